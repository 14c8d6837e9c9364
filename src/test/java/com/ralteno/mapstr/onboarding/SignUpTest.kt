/*
 * A referrer account is signed up first and its referral code read. After a logout and a switch of
 * the default locale, the app launches onto the sign-up screen. The form is submitted with a
 * unique e-mail, the alias screen is checked, and the referral field is revealed and filled. The
 * test then waits for the friend-discovery screen and for the server to credit the referral.
 */
package com.ralteno.mapstr.onboarding

import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.parse.ParseUser
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * A new user signs up by e-mail (no error shown before they try), is welcomed by first name on
 * the alias screen, opens the referral field (French locale, hidden until asked for), enters a
 * friend's referral code, and Go takes them on to the friend discovery.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Test
    fun aNewUserSignsUpChoosesAnAliasWithAReferralCodeAndGoesOn() {
        val referrer = SignedInApp.signUpByEmail("referrer")
        // fetch reloads the user from the server, so referralCode is read from the saved account.
        // The !! fails the test if it has none.
        val code = referrer.fetch().getString("referralCode")!!
        ParseUser.logOut()
        Locale.setDefault(Locale.FRANCE)

        val activity = SignedInApp.launch().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSignUpFragment())
        // Idling the main looper completes the navigation before the sign-up view is read.
        shadowOf(Looper.getMainLooper()).idle()
        fun screen() = SignedInApp.screen(activity)!!.requireView()
        assertNull(SignedInApp.find(screen(), activity.getString(R.string.signup_error_text)))

        // The password field hides what is typed.
        assertTrue(screen().findViewById<EditText>(R.id.signup_credential_password).transformationMethod is PasswordTransformationMethod)

        // nanoTime makes the address unique to this run, so the sign-up cannot clash with an
        // account made earlier.
        val email = "new${System.nanoTime()}@mail.example"
        SignedInApp.submitSignUpForm(screen(), email, "Janet", "Doeson")

        waitFor("the alias screen") { activity.navController.currentDestination?.id == R.id.setAliasFragment }
        waitFor("the welcome by first name") {
            screen().findViewById<TextView>(R.id.welcome_alias).text.contains("Janet")
        }
        assertFalse(screen().findViewById<View>(R.id.referral_code).isShown)
        SignedInApp.tapText(activity, activity.getString(R.string.referral_button))
        assertTrue(screen().findViewById<View>(R.id.referral_code).isShown)
        screen().findViewById<EditText>(R.id.referral_code).setText(code)
        // Passing ::screen lets the helper re-read the current view on each use rather than hold a
        // view captured now.
        SignedInApp.confirmAliasAfterReferralCheck(::screen)

        waitFor("the friend discovery") {
            activity.navController.currentDestination?.id in
                setOf(R.id.discoverFriendFragment, R.id.discoverNoFriendFragment)
        }
        val user = ParseUser.getCurrentUser().fetch()
        assertEquals(email, user.email)
        // Each poll re-fetches the user, since only a fetch brings in the server's value of
        // referralCredit.
        waitFor("the referral registered") { ParseUser.getCurrentUser().fetch().getInt("referralCredit") == 1 }
        assertTrue(referrer.objectId == ParseUser.getCurrentUser().getParseUser("referredBy")?.objectId)
    }
}
