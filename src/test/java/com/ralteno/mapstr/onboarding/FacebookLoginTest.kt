package com.ralteno.mapstr.onboarding

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.facebook.FacebookActivity
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * J3 Facebook: the log-in screen's Facebook button opens Facebook's login (the SDK's
 * FacebookActivity); its web dialog is answered by the local Facebook stand-in's OAuth page, and
 * the token it gives logs the user into Parse, whose Facebook adapter checks it against the Graph
 * stand-in; the app goes on.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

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
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalLoginFragment())
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.login_facebook_button).performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
        // Started for a result by the app, with the network the app's manifest asks for.
        shadowOf(activity.application).grantPermissions(Manifest.permission.INTERNET)
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java, started.intent)
        shadowOf(facebook.get()).setCallingActivity(ComponentName(activity, MainActivity::class.java))
        facebook.setup()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: error(
            "no login dialog; Facebook's screen answered ${shadowOf(facebook.get()).resultCode}: " +
                shadowOf(facebook.get()).resultIntent?.extras?.keySet()?.joinToString { key ->
                    "$key=${shadowOf(facebook.get()).resultIntent?.extras?.get(key)}"
                })
        val webView = webViewIn(dialog.window!!.decorView)!!
        val redirect = standInRedirect(activity, "fbconnect://success")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(facebook.get())
        assertTrue(facebook.get().isFinishing)
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)

        waitFor("the Facebook session") { ParseFacebookUtils.isLinked(ParseUser.getCurrentUser()) }
        waitFor("the app after log-in") {
            activity.navController.currentDestination?.id in setOf(R.id.setAliasFragment, R.id.userMapScreenFragment)
        }
    }
}
