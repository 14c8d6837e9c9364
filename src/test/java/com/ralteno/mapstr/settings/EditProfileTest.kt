/*
 * Checks EditProfileViewModel's alias validation against the back end, with no UI. Two e-mail
 * users are signed up so that the first one's alias is taken, and the second, left signed in,
 * builds the view model from its own alias and e-mail. Each checkNewAlias answers asynchronously,
 * so aliasStatus is polled until it leaves LOADING.
 */
package com.ralteno.mapstr.settings

import com.ralteno.mapstr.core.system.SystemService
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.settings.data.ProfileService
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel.LiveFieldStatus
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An alias another user has cannot be saved; a free one can. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    @Test
    fun aTakenAliasIsRefusedAndAFreeOneAccepted() {
        SignedInApp.signUpByEmail("taken")
        val takenAlias = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>().alias!!
        val user = SignedInApp.signUpByEmail("ann")
        val profile = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()
        val viewModel = EditProfileViewModel(ProfileService(), SystemService())
        viewModel.init(profile.alias!!, user.email)
        // The empty observer keeps canSave active, so its value is computed while the test reads
        // it.
        viewModel.canSave.observeForever { }

        viewModel.checkNewAlias(takenAlias)
        waitFor("the alias check") { viewModel.aliasStatus.value != LiveFieldStatus.LOADING }
        assertEquals(LiveFieldStatus.WRONG, viewModel.aliasStatus.value)
        assertEquals(false, viewModel.canSave.value)

        // nanoTime modulo 100000000 keeps the alias short and new for each run, for example
        // ann_12345678.
        val newAlias = "ann_${System.nanoTime() % 100000000}"
        viewModel.checkNewAlias(newAlias)
        waitFor("the alias check") { viewModel.aliasStatus.value != LiveFieldStatus.LOADING }
        assertEquals(LiveFieldStatus.VALID, viewModel.aliasStatus.value)
    }
}
