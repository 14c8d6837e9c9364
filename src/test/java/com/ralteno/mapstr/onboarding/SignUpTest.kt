package com.ralteno.mapstr.onboarding

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J2: a new user signs up by e-mail, is welcomed by first name on the alias screen, enters a
 * friend's referral code, and Go takes them on to the friend discovery.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aNewUserSignsUpChoosesAnAliasWithAReferralCodeAndGoesOn() {
        val referrer = ParseUser().apply {
            username = "referrer${System.nanoTime()}@mail.example"; email = username; setPassword("secret-password")
        }
        referrer.signUp()
        val code = referrer.fetch().getString("referralCode")!!
        ParseUser.logOut()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSignUpFragment())
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!.requireView()

        val email = "new${System.nanoTime()}@mail.example"
        screen().findViewById<EditText>(R.id.signup_credential_email).setText(email)
        screen().findViewById<EditText>(R.id.signup_credential_password).setText("secret-password")
        screen().findViewById<EditText>(R.id.signup_name_first).setText("Janet")
        screen().findViewById<EditText>(R.id.signup_name_last).setText("Doeson")
        screen().findViewById<View>(R.id.signup_credential_button).performClick()

        waitFor("the alias screen") { activity.navController.currentDestination?.id == R.id.setAliasFragment }
        waitFor("the welcome by first name") {
            screen().findViewById<TextView>(R.id.welcome_alias).text.contains("Janet")
        }
        screen().findViewById<View>(R.id.referral_button).performClick()
        screen().findViewById<EditText>(R.id.referral_code).setText(code)
        waitFor("the referral code check") {
            screen().findViewById<View>(R.id.referral_tick).visibility == View.VISIBLE &&
                screen().findViewById<View>(R.id.referral_progress).visibility == View.GONE
        }
        screen().findViewById<View>(R.id.go).performClick()

        waitFor("the friend discovery") {
            activity.navController.currentDestination?.id in
                setOf(R.id.discoverFriendFragment, R.id.discoverNoFriendFragment)
        }
        val user = ParseUser.getCurrentUser().fetch()
        assertEquals(email, user.email)
        waitFor("the referral registered") { ParseUser.getCurrentUser().fetch().getInt("referralCredit") == 1 }
        assertTrue(referrer.objectId == ParseUser.getCurrentUser().getParseUser("referredBy")?.objectId)
    }
}
