package com.ralteno.mapstr.onboarding

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3: an existing account logs in by e-mail from the onboarding and the app opens on its map. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anExistingAccountLogsInByEmailAndOpensItsMap() {
        val email = "login${System.nanoTime()}@mail.example"
        ParseUser().apply { username = email; this.email = email; setPassword("secret-password") }.signUp()
        ParseUser.logOut()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalLoginFragment())
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val form = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        form.findViewById<EditText>(R.id.login_credential_email).setText(email)
        form.findViewById<EditText>(R.id.login_credential_password).setText("secret-password")
        form.findViewById<View>(R.id.login_credential_button).performClick()

        waitFor("the session") { ParseUser.getCurrentUser()?.email == email }
        waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
    }
}
