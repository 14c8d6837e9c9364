package com.ralteno.mapstr.settings

import android.os.Looper
import com.parse.ParseUser
import com.ralteno.mapstr.core.system.SystemService
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.settings.data.ProfileService
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel.LiveFieldStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J32 rule: an alias another user has cannot be saved; a free one can. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    private fun signUp(name: String): ParseUser = ParseUser().apply {
        username = "$name${System.nanoTime()}@test.example"
        email = username
        setPassword("secret")
        signUp()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun aTakenAliasIsRefusedAndAFreeOneAccepted() {
        signUp("taken")
        val takenAlias = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>().alias!!
        ParseUser.logOut()
        val user = signUp("ann")
        val profile = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()
        val viewModel = EditProfileViewModel(ProfileService(), SystemService())
        viewModel.init(profile.alias!!, user.email)
        viewModel.canSave.observeForever { }

        viewModel.checkNewAlias(takenAlias)
        waitFor { viewModel.aliasStatus.value != LiveFieldStatus.LOADING }
        assertEquals(LiveFieldStatus.WRONG, viewModel.aliasStatus.value)
        assertEquals(false, viewModel.canSave.value)

        val newAlias = "ann_${System.nanoTime() % 100000000}"
        viewModel.checkNewAlias(newAlias)
        waitFor { viewModel.aliasStatus.value != LiveFieldStatus.LOADING }
        assertEquals(LiveFieldStatus.VALID, viewModel.aliasStatus.value)
    }
}
