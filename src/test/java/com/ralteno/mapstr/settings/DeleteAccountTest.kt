/*
 * Signs up by e-mail, opens settings in MainActivity under Robolectric and drives the
 * delete-account dialog, which wants the alias typed before it deletes. The test waits for the
 * dialog's subtitle to carry the alias, types it, and waits for the button to become clickable
 * before clicking it. Afterwards the app must be back at the log-in choice, with no current Parse
 * user, the old credentials refused and the profile gone on the server.
 */
package com.ralteno.mapstr.settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseException
import com.parse.ParseUser
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.settings.ui.DeleteAccountDialogFragment
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings' delete row, once the alias is typed, deletes the account on the server. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    @Test
    fun theDeleteRowDeletesTheAccountAndItsProfile() {
        val email = SignedInApp.signUpByEmail("delete").email
        // The profile is fetched before launch so that its alias and objectId are still at hand
        // after the deletion.
        val profile = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()
        val activity = SignedInApp.launch().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<View>(R.id.fragment_settings_data_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is a child of the nav host's fragment manager; single fails if zero or
        // several of them are there.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DeleteAccountDialogFragment>().single()
        val view = dialog.requireView()
        waitFor("the alias to type") { view.findViewById<TextView>(R.id.subtitle).text.contains(profile.alias!!) }
        view.findViewById<EditText>(R.id.username_input).setText(profile.alias)
        val delete = view.findViewById<TextView>(R.id.delete_button)
        // The wait shows that typing the matching alias made the button clickable.
        waitFor("the delete button") { delete.isClickable }
        assertEquals(activity.getString(R.string.delete_my_account), delete.text.toString())
        assertTrue(delete.isShown)
        delete.performClick()

        waitFor("the way back to log in") {
            activity.navController.currentDestination?.id == R.id.chooseLoginSignUpFragment
        }
        assertNull(ParseUser.getCurrentUser())
        // Parse answers a log-in with unknown credentials with OBJECT_NOT_FOUND, so the deleted
        // user's log-in must fail with that code.
        val refused = runCatching { ParseUser.logIn(email, "secret-password") }.exceptionOrNull() as ParseException
        assertEquals(ParseException.OBJECT_NOT_FOUND, refused.code)
        assertEquals(0, com.parse.ParseQuery.getQuery(MapUserProfile::class.java)
            .whereEqualTo("objectId", profile.objectId).count())
    }
}
