/*
 * Runs the log-back flow across two launches on one fresh device id. The first launch signs up by
 * e-mail, waits until the account has saved its googleAccountId, and logs out from the settings
 * screen. The second launch skips the intro, finds the account on the log-back list, enters its
 * password, and must land on the map as that same user. The view and tap helpers wait for a view
 * to exist before touching it.
 */
package com.ralteno.mapstr.onboarding

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/**
 * Log back: an account used on this device and logged out is listed on the log-back screen
 * the next time the app starts; tapping it and typing its password logs back in.
 */
@RunWith(RobolectricTestRunner::class)
class LogBackTest {

    /** A view of the screen shown, once that screen is up. */
    private fun <T : View> MainActivity.view(id: Int): T {
        waitFor("the view ${resources.getResourceEntryName(id)}") { SignedInApp.find<T>(this, id) != null }
        return SignedInApp.find(this, id)!!
    }

    private fun MainActivity.tap(id: Int) = view<View>(id).performClick()

    @Test
    fun theDevicesAccountIsListedAndLogsBackIn() {
        val app = RuntimeEnvironment.getApplication()
        // With a random ANDROID_ID, no account from another test has been used on this device. The
        // list's first row should therefore be this test's account.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-${UUID.randomUUID()}")
        val user = SignedInApp.signUpByEmail("logback")
        val first = SignedInApp.launch().get()
        waitFor("the user's map") { first.navController.currentDestination?.id == R.id.userMapScreenFragment }
        waitFor("the device saved on the account") {
            // Requires googleAccountId to be both set and not dirty, meaning no unsaved local
            // change, before the logout below.
            ParseUser.getCurrentUser()?.let { !it.isDirty("googleAccountId") && it.getString("googleAccountId") != null } == true
        }

        // Log out from the settings.
        first.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        first.tap(R.id.fragment_settings_account_disconnect)
        waitFor("the log-in choice") { first.navController.currentDestination?.id == R.id.chooseLoginSignUpFragment }
        assertEquals(null, ParseUser.getCurrentUser())

        // The app starts again: past the intro, the log-back screen lists the account.
        val activity = SignedInApp.launch().get()
        waitFor("the intro") { activity.navController.currentDestination?.id == R.id.onBoardingIntroFragment }
        activity.tap(R.id.skip_button)
        waitFor("the log-back screen") { activity.navController.currentDestination?.id == R.id.logBackDeviceFragment }
        val list = activity.view<RecyclerView>(R.id.log_back_list)
        // RecyclerView binds its rows only after layout, so the test polls until position 0 has a
        // view holder.
        waitFor("the account listed") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(user.email, row.findViewById<TextView>(R.id.log_back_entry_method).text.toString())
        row.performClick()

        waitFor("the password screen") { activity.navController.currentDestination?.id == R.id.logBackEmailFragment }
        // The password must be the one the account was signed up with; LoginTest logs in with the
        // same value.
        activity.view<EditText>(R.id.log_back_email_password).setText("secret-password")
        activity.tap(R.id.login_back_email_button)
        waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        // Equal objectIds show the log-back reopened the same account rather than creating a new
        // one.
        assertEquals(user.objectId, ParseUser.getCurrentUser()?.objectId)
    }
}
