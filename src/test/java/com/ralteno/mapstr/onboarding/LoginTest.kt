/*
 * Creates an account, logs it out, launches the app and navigates straight to the login screen
 * through the global action. It then fills and submits the e-mail form. It waits first for the
 * Parse session to carry that e-mail, then for the map destination.
 */
package com.ralteno.mapstr.onboarding

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.parse.ParseUser
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An existing account logs in by e-mail from the onboarding and the app opens on its map. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun anExistingAccountLogsInByEmailAndOpensItsMap() {
        val email = SignedInApp.signUpByEmail("login").email
        // Logging out first makes the launch start without a session, so the form has to do the
        // log-in.
        ParseUser.logOut()
        val activity = SignedInApp.launch().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalLoginFragment())
        // Idling the main looper lets the navigation finish, so screen() returns the login
        // fragment with its view.
        shadowOf(Looper.getMainLooper()).idle()

        val form = SignedInApp.screen(activity)!!.requireView()
        form.findViewById<EditText>(R.id.login_credential_email).setText(email)
        form.findViewById<EditText>(R.id.login_credential_password).setText("secret-password")
        form.findViewById<View>(R.id.login_credential_button).performClick()

        waitFor("the session") { ParseUser.getCurrentUser()?.email == email }
        waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
    }
}
