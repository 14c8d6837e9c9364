package com.ralteno.mapstr.store

import android.app.Application
import android.os.Looper
import com.parse.Parse
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.ParseClasses
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * The store's server data is written by the server only (master key): the store tests write what
 * they need the same way, through the local server's REST API.
 */
object StoreFixtures {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    fun startParse() {
        ParseClasses.register()
        Parse.initialize(Parse.Configuration.Builder(app)
            .applicationId(app.getString(R.string.parse_application_id))
            .server(app.getString(R.string.parse_server_url))
            .build())
    }

    /** A new signed-in user and its profile. */
    fun signUp(): MapUserProfile {
        ParseUser.logOut()
        // As the app signs up: the e-mail address is the user name.
        val address = "store-${UUID.randomUUID()}@example.com"
        val user = ParseUser().apply { username = address; email = address; setPassword("secret") }
        user.signUp()
        return (user.fetch().getParseObject("userProfile") as MapUserProfile).fetch()
    }

    fun pointer(className: String, id: String) = JSONObject(mapOf("__type" to "Pointer", "className" to className, "objectId" to id))

    /** Creates a server-only record; returns its objectId. */
    fun create(className: String, fields: Map<String, Any?>): String =
        JSONObject(request("POST", "classes/$className", JSONObject(fields).toString())).getString("objectId")

    fun update(className: String, id: String, fields: Map<String, Any?>) {
        request("PUT", "classes/$className/$id", JSONObject(fields).toString())
    }

    /** Sets a value of the app's config (ParseConfig), as its back office would. */
    fun setConfig(name: String, value: Any?) {
        request("PUT", "config", JSONObject(mapOf("params" to mapOf(name to value))).toString())
    }

    /** A record as the server holds it. */
    fun get(className: String, id: String): JSONObject = JSONObject(request("GET", "classes/$className/$id", null))

    /** The records matching where (Parse's REST query), as the server holds them. */
    fun find(className: String, where: Map<String, Any?>): List<JSONObject> =
        JSONObject(request("GET", "classes/$className?where=" + java.net.URLEncoder.encode(JSONObject(where).toString(), "UTF-8"), null))
            .getJSONArray("results").let { results -> (0 until results.length()).map { results.getJSONObject(it) } }

    fun delete(className: String, id: String) {
        request("DELETE", "classes/$className/$id", null)
    }

    /** A master-key request to the local server's REST API; returns the answer's body. */
    fun request(method: String, path: String, body: String?): String {
        val connection = URL(app.getString(R.string.parse_server_url) + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id))
        connection.setRequestProperty("X-Parse-Master-Key", "mapstr-local-master")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /** Runs the main looper until read() has a value. */
    fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }
}
