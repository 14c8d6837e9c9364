package com.ralteno.mapstr.share

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.UUID

/** The signed-in app of the tests: sign-up, launch, waiting, and what a user does on MainActivity's screens (find a text, tap it, tap a tab). */
object SignedInApp {

    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Lets the main thread run its frames and posted work for a moment. */
    fun settle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    /** Settles the main thread until read() has a value (the back end answers on other threads). */
    fun <T : Any> waitForValue(what: String, seconds: Int = 25, read: () -> T?): T {
        var value: T? = null
        waitFor(what, seconds) { settle(); value = read(); value != null }
        return value!!
    }

    fun signUp(name: String): ParseUser {
        ParseUser.logOut()
        return ParseUser().apply { username = "$name-${UUID.randomUUID()}"; setPassword("secret-password"); signUp() }
    }

    /** A new user of the e-mail log-in (user name and e-mail alike), with fields sent at sign-up (first name...). */
    fun signUpByEmail(name: String, vararg fields: Pair<String, Any>): ParseUser {
        ParseUser.logOut()
        val email = "$name${System.nanoTime()}@mail.example"
        return ParseUser().apply {
            username = email; this.email = email; setPassword("secret-password"); fields.forEach { (key, value) -> put(key, value) }; signUp()
        }
    }

    /** The device is at this position, with the location permission granted. */
    /** Fills the sign-up form shown in [screen] and sends it. */
    fun submitSignUpForm(screen: View, email: String, firstName: String, lastName: String) {
        screen.findViewById<EditText>(R.id.signup_credential_email).setText(email)
        screen.findViewById<EditText>(R.id.signup_credential_password).setText("secret-password")
        screen.findViewById<EditText>(R.id.signup_name_first).setText(firstName)
        screen.findViewById<EditText>(R.id.signup_name_last).setText(lastName)
        screen.findViewById<View>(R.id.signup_credential_button).performClick()
    }

    /** On the alias screen: waits until the referral code was checked, then taps go. */
    fun confirmAliasAfterReferralCheck(screen: () -> View) {
        waitFor("the referral code check") {
            screen().findViewById<View>(R.id.referral_tick).visibility == View.VISIBLE &&
                screen().findViewById<View>(R.id.referral_progress).visibility == View.GONE
        }
        screen().findViewById<View>(R.id.go).performClick()
    }

    fun standAt(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; accuracy = 5f })
    }

    /** MainActivity, with the network permission the system grants at install (Robolectric does not). */
    fun launch(): ActivityController<MainActivity> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** The screen the navigation graph shows. */
    fun screen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    fun <T : View> find(activity: MainActivity, id: Int): T? = screen(activity)?.view?.findViewById(id)

    /** The shown view whose text contains text, under root. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString()?.contains(text) == true) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun waitForText(activity: MainActivity, text: String): View =
        waitForValue("\"$text\"") { find(activity.window.decorView, text) }

    /** Taps the view, or the nearest ancestor that reacts to a tap. */
    fun tap(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        checkNotNull(target) { "nothing to tap at $view" }.performClick()
        settle()
    }

    fun tapText(activity: MainActivity, text: String) = tap(waitForText(activity, text))

    /** Taps the bottom bar's tab labelled label (the bar is drawn by Compose). */
    fun tapTab(activity: MainActivity, label: String) {
        val node = waitForValue("the tab $label") {
            composeRoots(activity.window.decorView).firstNotNullOfOrNull { root ->
                nodes(root.semanticsOwner.rootSemanticsNode).firstOrNull { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                        node.config.getOrNull(SemanticsActions.OnClick) != null
                }
            }
        }
        node.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        settle()
    }

    fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}

/** Server data only the server (master key) writes: a venue owner's place, a user's run count... */
object ServerData {
    fun update(className: String, id: String, fields: Map<String, Any?>) {
        val path = if (className == "_User") "users/$id" else "classes/$className/$id"
        val app = RuntimeEnvironment.getApplication()
        val connection = java.net.URL(app.getString(R.string.parse_server_url) + path).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id))
        connection.setRequestProperty("X-Parse-Master-Key", "mapstr-local-master")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(org.json.JSONObject(fields).toString().toByteArray()) }
        check(connection.responseCode == 200) { connection.errorStream?.bufferedReader()?.readText() ?: "HTTP ${connection.responseCode}" }
    }
}

/** Every text shown under a view. */
fun View.texts(): List<String> = when (this) {
    is android.widget.TextView -> listOf(text.toString())
    is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
