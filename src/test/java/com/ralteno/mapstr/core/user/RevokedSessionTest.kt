package com.ralteno.mapstr.core.user

import android.os.Looper
import com.parse.ParseUser
import com.ralteno.mapstr.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * When the server has revoked the session, coming back to the app leads to the log-in
 * choice, and none of the calls that then fail ("Invalid session token") goes unhandled.
 */
@RunWith(RobolectricTestRunner::class)
class RevokedSessionTest {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun aRevokedSessionLeadsBackToLogInWithoutUnhandledErrors() {
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { synchronized(unhandled) { unhandled.add(it) } }
        SignedInApp.signUp("revoked")
        val controller = SignedInApp.launch()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        // Another device signs this session out: the server forgets it, this device still holds it.
        val logout = URL(activity.getString(R.string.parse_server_url) + "logout").openConnection() as HttpURLConnection
        logout.requestMethod = "POST"
        logout.setRequestProperty("X-Parse-Application-Id", activity.getString(R.string.parse_application_id))
        logout.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().sessionToken)
        assertEquals(200, logout.responseCode)

        controller.pause().resume()
        waitFor("the log-in choice") { activity.navController.currentDestination?.id == R.id.chooseLoginSignUpFragment }
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Throwable>(), synchronized(unhandled) { unhandled.toList() })
    }
}
