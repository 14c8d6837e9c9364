/*
 * Signs up a user by e-mail with a first and last name, opens the Profile screen, checks the name
 * and alias shown, then edits the first name and biography, saves, and checks both the server's
 * record and the screen again. The expected values come from the server: the profile is fetched
 * before the screens are opened, and fetched again after the save.
 */
package com.ralteno.mapstr.user

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Profile tab shows the user's name and alias from the server; its edit button opens the
 * profile edit, whose save reaches the server and the profile shown again.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun theProfileShowsTheUserAndItsEditIsSaved() {
        SignedInApp.signUpByEmail("profile", "firstName" to "Ann", "lastName" to "Lee")
        // The alias is read from this server copy, so the check at the alias label does not depend
        // on how the alias was chosen at sign-up.
        val profile = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()

        val activity = SignedInApp.launch().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalProfileFragment())
        // Idling the main looper runs the navigation, so the profile fragment and its view exist
        // before screen() reads them.
        shadowOf(Looper.getMainLooper()).idle()
        // A local function, so each call finds the fragment shown at that moment: after moving to
        // the edit screen and back, the same call reaches the new fragment's view.
        fun screen() = SignedInApp.screen(activity)!!.requireView()

        waitFor("the name") { screen().findViewById<TextView>(R.id.full_name).text.toString() == "Ann Lee" }
        // The label shows the alias with an "@" in front: the alias "ann" is shown as "@ann".
        assertEquals("@${profile.alias}", screen().findViewById<TextView>(R.id.alias).text.toString())

        screen().findViewById<View>(R.id.edit_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.editProfileFragment, activity.navController.currentDestination?.id)
        screen().findViewById<EditText>(R.id.fragment_edit_profile_first_name_input).setText("Anna")
        screen().findViewById<EditText>(R.id.fragment_edit_profile_biography_input).setText("Coffee places")
        // The click is made only once the save button reports it is enabled after the edits.
        waitFor("the save button") { screen().findViewById<View>(R.id.fragment_edit_profile_toolbar_save_button).isEnabled }
        screen().findViewById<View>(R.id.fragment_edit_profile_toolbar_save_button).performClick()

        waitFor("the profile again") { activity.navController.currentDestination?.id == R.id.profileFragment }
        val saved = profile.fetch<MapUserProfile>()
        // The last name was not touched and must stay "Lee"; the biography input is saved as the
        // profile's description.
        assertEquals(listOf("Anna", "Lee", "Coffee places"), listOf(saved.firstName, saved.lastName, saved.description))
        waitFor("the new name shown") { screen().findViewById<TextView>(R.id.full_name).text.toString() == "Anna Lee" }
    }
}
