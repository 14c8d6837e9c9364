package com.ralteno.mapstr.user

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J32: the Profile tab shows the user's name and alias from the server; its edit button opens the
 * profile edit, whose save reaches the server and the profile shown again.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theProfileShowsTheUserAndItsEditIsSaved() {
        val email = "profile${System.nanoTime()}@mail.example"
        ParseUser().apply {
            username = email; this.email = email; setPassword("secret-password")
            put("firstName", "Ann"); put("lastName", "Lee")
        }.signUp()
        val profile = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalProfileFragment())
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!.requireView()

        waitFor("the name") { screen().findViewById<TextView>(R.id.full_name).text.toString() == "Ann Lee" }
        assertEquals("@${profile.alias}", screen().findViewById<TextView>(R.id.alias).text.toString())

        screen().findViewById<View>(R.id.edit_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.editProfileFragment, activity.navController.currentDestination?.id)
        screen().findViewById<EditText>(R.id.fragment_edit_profile_first_name_input).setText("Anna")
        screen().findViewById<EditText>(R.id.fragment_edit_profile_biography_input).setText("Coffee places")
        waitFor("the save button") { screen().findViewById<View>(R.id.fragment_edit_profile_toolbar_save_button).isEnabled }
        screen().findViewById<View>(R.id.fragment_edit_profile_toolbar_save_button).performClick()

        waitFor("the profile again") { activity.navController.currentDestination?.id == R.id.profileFragment }
        val saved = profile.fetch<MapUserProfile>()
        assertEquals(listOf("Anna", "Lee", "Coffee places"), listOf(saved.firstName, saved.lastName, saved.description))
        waitFor("the new name shown") { screen().findViewById<TextView>(R.id.full_name).text.toString() == "Anna Lee" }
    }
}
