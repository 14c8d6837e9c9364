package com.ralteno.mapstr.onboarding

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.facebook.FacebookActivity
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Facebook: from the log-in choice, the log-in screen's Facebook button opens Facebook's login
 * (the SDK's FacebookActivity), which hands over to the Facebook app; that app's answer is what the
 * Facebook stand-in's OAuth page gives. The token logs the user into Parse, whose Facebook adapter
 * checks it against the Graph stand-in, and LoginController takes the user on.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {

    /** A view of the screen shown, once that screen is up. */
    private fun <T : View> MainActivity.view(id: Int): T {
        waitFor("the view ${resources.getResourceEntryName(id)}") { SignedInApp.find<T>(this, id) != null }
        return SignedInApp.find(this, id)!!
    }

    private fun MainActivity.tap(id: Int) = view<View>(id).performClick()

    /** Where the stand-in's OAuth page sends the browser back to, with the token. */
    private fun standInRedirect(activity: MainActivity, redirectUri: String): String {
        val graph = activity.getString(R.string.facebook_graph_url)
        val page = URL("${graph}dialog/oauth?redirect_uri=$redirectUri").openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        return page.getHeaderField("Location").also { page.disconnect() }
    }

    @Test
    fun theFacebookButtonLogsInWithTheTokenFacebookGives() {
        ParseUser.logOut()
        // A device of its own: no account was used on it yet, so the intro leads to the log-in choice.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-${UUID.randomUUID()}")
        val activity = SignedInApp.launch().get()
        waitFor("the intro") { activity.navController.currentDestination?.id == R.id.onBoardingIntroFragment }
        activity.tap(R.id.skip_button)
        waitFor("the log-in choice") { activity.navController.currentDestination?.id == R.id.chooseLoginSignUpFragment }
        activity.tap(R.id.onboarding_choose_signin_button)
        waitFor("the log-in screen") { activity.navController.currentDestination?.id == R.id.loginFragment }
        activity.tap(R.id.login_facebook_button)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java, started.intent)
        shadowOf(facebook.get()).setCallingActivity(ComponentName(activity, MainActivity::class.java))
        facebook.setup()
        waitFor("Facebook's login") { shadowOf(facebook.get()).peekNextStartedActivityForResult() != null }
        // Facebook's login goes to the Facebook app (its ProxyAuth screen); that screen's answer is
        // what the stand-in's OAuth page gives: the token, its lifetime and the signed request.
        val proxyAuth = shadowOf(facebook.get()).nextStartedActivityForResult
        assertEquals("com.facebook.katana", proxyAuth.intent.component?.packageName)
        val answer = Intent()
        Uri.parse(standInRedirect(activity, "fbconnect://success")).fragment!!.split("&")
            .map { it.split("=", limit = 2) }.forEach { (key, value) -> answer.putExtra(key, value) }
        shadowOf(facebook.get()).receiveResult(proxyAuth.intent, Activity.RESULT_OK, answer)
        waitFor("Facebook's login to finish") { facebook.get().isFinishing }

        val result = shadowOf(facebook.get())
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)

        waitFor("the Facebook session") { ParseFacebookUtils.isLinked(ParseUser.getCurrentUser()) }
        waitFor("the alias screen or the user's map") {
            activity.navController.currentDestination?.id in setOf(R.id.setAliasFragment, R.id.userMapScreenFragment)
        }
        assertTrue(ParseUser.getCurrentUser().sessionToken != null)
    }
}
