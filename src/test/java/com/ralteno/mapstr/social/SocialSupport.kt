package com.ralteno.mapstr.social

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.search.SearchFriendsFragment
import com.ralteno.mapstr.share.SignedInApp
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** What the social jobs' tests share: users made on the local server, and waiting on it. */
object SocialSupport {

    /** A user made on the server as another device would: its ids and its session. */
    class Other(val userId: String, val profileId: String, val alias: String, val sessionToken: String)

    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Signs a new user up and stays signed in as it (the app's user). */
    fun signUpHere(name: String): ParseUser =
        ParseUser().apply { username = "$name-${UUID.randomUUID()}"; setPassword("secret-password") }.also { it.signUp() }

    /** A new user of another device: signed up through the REST API, so this device's session stays. */
    fun otherUser(name: String): Other {
        val user = rest("users", null, JSONObject().put("username", "$name-${UUID.randomUUID()}").put("password", "secret-password"))
        val token = user.getString("sessionToken")
        val me = rest("users/me", token, null)
        val profileId = me.getJSONObject("userProfile").getString("objectId")
        val profile = rest("classes/MAPUserProfile/$profileId", token, null)
        return Other(user.getString("objectId"), profileId, profile.optString("alias"), token)
    }

    /** A cloud function called by another device; its answer's "result". */
    fun call(other: Other, function: String, params: JSONObject): Any? =
        rest("functions/$function", other.sessionToken, params).opt("result")

    fun rest(path: String, sessionToken: String?, body: JSONObject?, method: String = if (body == null) "GET" else "POST"): JSONObject {
        val app = RuntimeEnvironment.getApplication()
        val connection = URL(app.getString(R.string.parse_server_url) + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id))
        connection.setRequestProperty("Content-Type", "application/json")
        sessionToken?.let { connection.setRequestProperty("X-Parse-Session-Token", it) }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val ok = connection.responseCode in 200..299
        val text = (if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
        check(ok) { "$method $path: ${connection.responseCode} $text" }
        return JSONObject(text)
    }

    /** The pushes the local server sent to a user (stubs/parse-server/push.js), oldest first. */
    fun pushesTo(userId: String): List<JSONObject> {
        val outbox = File("stubs/parse-server/run/push-outbox.log")
        if (!outbox.exists()) return emptyList()
        return outbox.readLines().filter { it.isNotBlank() }.map { JSONObject(it).getJSONObject("data") }
            .filter { it.optString("receiver_user_id") == userId }
    }

    /** MainActivity started for the signed-in user, once it shows their map (the splash is done). */
    fun startMainActivity(): org.robolectric.android.controller.ActivityController<MainActivity> {
        val controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the user's map") { controller.get().navController.currentDestination?.id == R.id.userMapScreenFragment }
        return controller
    }

    /** The screen MainActivity shows. */
    fun MainActivity.screen(): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** A view of the screen MainActivity shows, once that screen is up. */
    fun MainActivity.view(id: Int): View {
        var found: View? = null
        waitFor("the view ${resources.getResourceEntryName(id)}") {
            found = runCatching { screen().view?.findViewById<View>(id) }.getOrNull()
            found != null
        }
        return found!!
    }

    /** The signed-in user and other follow each other (a private profile's request is accepted by its owner). */
    fun befriend(other: Other) {
        val myProfileId = rest("users/me", ParseUser.getCurrentUser().sessionToken, null)
            .getJSONObject("userProfile").getString("objectId")
        val meToOther = ParseCloud.callFunction<Map<String, Any?>>("followProfile", hashMapOf("profileId" to other.profileId))
        val otherToMe = call(other, "followProfile", JSONObject().put("profileId", myProfileId)) as JSONObject
        if (meToOther["type"] == "request") call(other, "acceptRequest", JSONObject().put("profileId", myProfileId))
        if (otherToMe.optString("type") == "request") ParseCloud.callFunction<Any>("acceptRequest", hashMapOf("profileId" to other.profileId))
    }

    /** On the add-friend screen: taps search, types alias and returns that user's result row. */
    fun MainActivity.userSearchRow(alias: String): View {
        SignedInApp.tap(view(R.id.search_button))
        val search = SignedInApp.waitForValue("the user search") {
            supportFragmentManager.fragments.filterIsInstance<SearchFriendsFragment>().firstOrNull()?.view
        }
        search.findViewById<EditText>(R.id.search_text).setText(alias)
        val results = search.findViewById<RecyclerView>(R.id.recycler)
        return SignedInApp.waitForValue("$alias's row") {
            results.measure(0, 0); results.layout(0, 0, 1080, 1920)
            (0 until results.childCount).map { results.getChildAt(it) }.firstOrNull { SignedInApp.find(it, "@$alias") != null }
        }
    }
}
