package com.ralteno.mapstr.utils.parse

import android.app.Activity
import android.content.Intent
import bolts.Task
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseUser
import com.parse.SaveCallback
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Parse log-in with Facebook: the Facebook SDK's login screen gives an access token, which Parse
 * turns into a user (authData "facebook"). The activity that starts a login must hand its
 * onActivityResult here. Callbacks are called on the main thread, as Parse's own callbacks are.
 */
object ParseFacebookUtils {

    const val AUTH_TYPE = "facebook"

    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /** Opens Facebook's login; the Parse user (new or known) or the error reaches the callback. */
    fun logInWithReadPermissionsInBackground(activity: Activity, permissions: Collection<String>, callback: LogInCallback) {
        withFacebookToken(activity, permissions, { token -> logInInBackground(token, callback) }, { callback.done(null, it) })
    }

    /** Logs into Parse with a Facebook access token already obtained. */
    fun logInInBackground(accessToken: AccessToken, callback: LogInCallback) {
        ParseUser.logInWithInBackground(AUTH_TYPE, authData(accessToken)).continueWith<Unit>({
            callback.done(it.result, it.error as ParseException?)
        }, Task.UI_THREAD_EXECUTOR)
    }

    /** Links the user's account to Facebook after Facebook's login. */
    fun linkWithReadPermissionsInBackground(user: ParseUser, activity: Activity, permissions: Collection<String>, callback: SaveCallback) {
        withFacebookToken(activity, permissions, { token ->
            user.linkWithInBackground(AUTH_TYPE, authData(token)).continueWith<Unit>({
                callback.done(it.error as ParseException?)
            }, Task.UI_THREAD_EXECUTOR)
        }, { callback.done(it) })
    }

    fun isLinked(user: ParseUser?): Boolean = user?.isLinked(AUTH_TYPE) == true

    /** To call from the activity's onActivityResult; true when the result was Facebook's. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbackManager.onActivityResult(requestCode, resultCode, data)

    /** The authData Parse Server's Facebook adapter checks: user id, token and its expiry. */
    fun authData(token: AccessToken): Map<String, String> = mapOf(
        "id" to token.userId,
        "access_token" to token.token,
        "expiration_date" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(token.expires)
    )

    private fun withFacebookToken(
        activity: Activity,
        permissions: Collection<String>,
        onToken: (AccessToken) -> Unit,
        onError: (ParseException) -> Unit
    ) {
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginManager.unregisterCallback(callbackManager)
                onToken(result.accessToken)
            }

            override fun onCancel() {
                loginManager.unregisterCallback(callbackManager)
                onError(ParseException(ParseException.OTHER_CAUSE, "Facebook login cancelled"))
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(callbackManager)
                onError(ParseException(ParseException.OTHER_CAUSE, error.message ?: "Facebook login failed"))
            }
        })
        loginManager.logInWithReadPermissions(activity, permissions)
    }
}
