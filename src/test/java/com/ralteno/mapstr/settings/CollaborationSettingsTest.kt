package com.ralteno.mapstr.settings

import android.app.Application
import com.parse.ParseUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.settings.ui.CollaborationAddUserAdapter
import com.ralteno.mapstr.settings.viewmodel.CollaborationSettingsViewModel
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J23: adding a collaborator on the collaboration settings saves it on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollaborationSettingsTest {

    init {
        StoreFixtures.startParse()
    }

    @Test
    fun anInvitedCollaboratorIsSavedAndListed() {
        val friend: MapUserProfile = StoreFixtures.signUp()
        StoreFixtures.signUp()
        val viewModel = CollaborationSettingsViewModel()
        val adapter = CollaborationAddUserAdapter(viewModel)

        adapter.getActionObservable(CollaborationSettingsViewModel.Result(friend)).blockingAwait()
        viewModel.refresh()

        val contributors = StoreFixtures.await { viewModel.contributors.value }
        assertEquals(listOf(friend.objectId), contributors.map { it.profile!!.objectId })
        ParseUser.logOut()
    }
}
