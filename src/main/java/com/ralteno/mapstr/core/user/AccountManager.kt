package com.ralteno.mapstr.core.user

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser
import com.parse.coroutines.suspendGet
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.SessionInfo
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Who is signed in: log in, sign up (e-mail or Facebook), switch between the accounts saved on
 * this device, sign out, delete the account. Each account signed in here is saved as a session
 * (DBManager) so the switcher can come back to it.
 */
object AccountManager {

    /** Facebook permissions asked at sign-up. */
    val FACEBOOK_PERMISSIONS = listOf("public_profile", "email")

    /** No saved account could take over from the one that left. */
    class NoAccountLeftException : Exception("No other account saved on this device")

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // region Log in / sign up

    /** Logs in with the e-mail as user name. */
    @JvmStatic
    fun login(email: String, password: String, callback: Callback<Account>) {
        logInAs(email.trim().lowercase(), email.trim(), password, callback)
    }

    /** Sign-up stores the name in lower case, but a profile edit keeps the typed case, so that is tried next. */
    private fun logInAs(name: String, typedName: String, password: String, callback: Callback<Account>) {
        ParseUser.logInInBackground(name, password) { user, e ->
            if (e?.code == ParseException.OBJECT_NOT_FOUND && name != typedName) logInAs(typedName, typedName, password, callback)
            else if (e != null || user == null) callback.failure(e ?: ParseException(ParseException.OBJECT_NOT_FOUND, "No user"))
            else {
                rememberSession(user, CONNECT_EMAIL)
                Analytics.send(Event(Event.Type.Login, "method", "email"))
                callback.success(accountOf(user, Account.Type.Email, false))
            }
        }
    }

    /**
     * Creates the user (user name and e-mail alike, lower case). The server gives it its profile
     * with these names.
     */
    @JvmStatic
    fun signUp(email: String?, password: String?, firstName: String?, lastName: String?, callback: Callback<Account>) {
        if (email.isNullOrBlank() || password.isNullOrEmpty()) {
            callback.failure(IllegalArgumentException("E-mail and password are required"))
            return
        }
        val address = email.trim().lowercase()
        val user = ParseUser()
        user.username = address
        user.email = address
        user.setPassword(password)
        firstName?.let { user.put(MapUserProfile.KEY_FIRST_NAME, it) }
        lastName?.let { user.put(MapUserProfile.KEY_LAST_NAME, it) }
        user.signUpInBackground { e ->
            if (e != null) callback.failure(e)
            else {
                rememberSession(user, CONNECT_EMAIL)
                sendSignup("email")
                callback.success(accountOf(user, Account.Type.Email, true))
            }
        }
    }

    /** Cloud "isExistingUser" {email}: whether an account uses this e-mail. */
    @JvmStatic
    fun isExistingUser(email: String, callback: Callback<Boolean>) {
        ParseCloud.callFunctionInBackground<Any?>("isExistingUser", hashMapOf("email" to email.trim().lowercase())) { result, e ->
            if (e != null) callback.failure(e) else callback.success(result == true)
        }
    }

    /** Logs in with Facebook; a user seen for the first time is created (account.newUser). */
    @JvmStatic
    fun signUpOnFacebook(activity: Activity, callback: Callback<Account>) {
        ParseFacebookUtils.logInWithReadPermissionsInBackground(activity, FACEBOOK_PERMISSIONS) { user, e ->
            onFacebookUser(user, e, callback)
        }
    }

    /**
     * The same for the account switcher, which adds an account (loginName, as known on this
     * device) next to the signed-in one.
     */
    @JvmStatic
    fun signUpOnFacebookWebView(activity: Activity, loginName: String?, callback: Callback<Account>) {
        MapLog.log("AccountManager: Facebook login for ${loginName ?: "a new account"}")
        signUpOnFacebook(activity, callback)
    }

    private fun onFacebookUser(user: ParseUser?, e: ParseException?, callback: Callback<Account>) {
        if (e != null || user == null) {
            callback.failure(e ?: ParseException(ParseException.OTHER_CAUSE, "Facebook login cancelled"))
            return
        }
        rememberSession(user, CONNECT_FACEBOOK)
        if (user.isNew) sendSignup("facebook")
        else Analytics.send(Event(Event.Type.Login, "method", "facebook"))
        callback.success(accountOf(user, Account.Type.Facebook, user.isNew).apply {
            facebookToken = AccessToken.getCurrentAccessToken()
        })
    }

    /** The Signup event carries the method and the creation date recorded at launch. */
    private fun sendSignup(method: String) {
        Analytics.record(Event.Type.Signup, "has_signed_up", MapBundle(true))
        Analytics.send(Event(Event.Type.Signup, mapOf(
            "method" to MapBundle(method),
            "creation_date" to Analytics.getRecord(Event.Type.Signup, "creation_date")
        )))
    }

    private fun accountOf(user: ParseUser, type: Account.Type, newUser: Boolean) = Account(user.objectId).apply {
        accountType = type
        email = user.email
        firstName = user.getString(MapUserProfile.KEY_FIRST_NAME)
        lastName = user.getString(MapUserProfile.KEY_LAST_NAME)
        this.newUser = newUser
    }

    // endregion

    // region Sessions

    const val CONNECT_EMAIL = "email"
    const val CONNECT_FACEBOOK = "facebook"

    /** Saves the user's session for the switcher and as the last one used. */
    private fun rememberSession(user: ParseUser, connectWith: String) {
        val token = user.sessionToken ?: return
        val userId = user.objectId ?: return
        scope.launch {
            try {
                DBManager.saveSession(SessionInfo(userId, token, user.username, null, connectWith))
            } catch (e: Throwable) {
                MapLog.log("AccountManager: session not saved: ${e.message}")
            }
        }
    }

    /**
     * Signs in the most recently used account saved on this device other than the current one,
     * and tells the activity. A saved session the server refuses is dropped and the next is
     * tried. With none left the current user is signed out and NoAccountLeftException thrown.
     */
    suspend fun switchToNextAccount(activity: Activity) {
        val current = ParseUser.getCurrentUser()?.objectId
        val next = SessionSwitcher.switchToFirstValid(DBManager.getSessions(), current,
            become = { token -> ParseUser.becomeInBackground(token).suspendGet() },
            drop = { userId -> DBManager.deleteSession(userId) })
        if (next == null) {
            ParseUser.logOutInBackground().suspendGet()
            FriendsManager.reset()
            throw NoAccountLeftException()
        }
        Preferences(activity).lastSessionToken = next.token
        onUserConnected(activity)
    }

    /**
     * Lets the main screen reload for the new user (MainActivity.onUserConnected). Looked up by
     * name so that this class does not depend on the screen; a screen without it is recreated.
     */
    private fun onUserConnected(activity: Activity) {
        try {
            activity.javaClass.getMethod("onUserConnected", Boolean::class.javaPrimitiveType).invoke(activity, false)
        } catch (e: NoSuchMethodException) {
            activity.recreate()
        }
    }

    // endregion

    // region Sign out / delete

    /**
     * Signs the current user out of this device (session dropped, local data, relations and last
     * token forgotten) and starts the app again from its launcher.
     */
    @JvmStatic
    fun kickCurrentUser(activity: Activity?) = kickCurrentUser(activity, null)

    @JvmStatic
    fun kickCurrentUser(activity: Activity?, callback: Callback<Boolean>?) {
        val userId = ParseUser.getCurrentUser()?.objectId
        scope.launch {
            try {
                userId?.let { DBManager.deleteSession(it) }
            } catch (e: Throwable) {
                MapLog.log("AccountManager: session not deleted: ${e.message}")
            }
        }
        ParseUser.logOutInBackground { _ ->
            DBManager.clearDBInBackGround()
            FriendsManager.reset()
            activity?.let { Preferences(it).lastSessionToken = null }
            callback?.success(true)
            activity?.let { restart(it) }
        }
    }

    private fun restart(activity: Activity) {
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(launch)
        activity.finish()
    }

    /**
     * Cloud "deleteUserAndData" {userId}: the server deletes the user with its profile, places,
     * tags and relations. The session saved here goes too.
     */
    @JvmStatic
    fun deleteUserAndData(userId: String, callback: Callback<Any>) {
        ParseCloud.callFunctionInBackground<Any?>("deleteUserAndData", hashMapOf("userId" to userId)) { result, e ->
            if (e != null) {
                callback.failure(e)
                return@callFunctionInBackground
            }
            runBlocking(Dispatchers.IO) {
                try {
                    DBManager.deleteSession(userId)
                } catch (ignored: Throwable) {
                }
            }
            callback.success(result ?: true)
        }
    }

    // endregion

    /**
     * After a sign-up that came through a referral: follows the referred user's map (cloud
     * "followProfile" {profileId}), then forgets the referral.
     */
    @JvmStatic
    fun followReferralAndResetPreferences(activity: Activity) {
        val preferences = Preferences(activity)
        val referredUserId = preferences.lastReferredMapUserId
        preferences.clearReferral()
        if (referredUserId.isNullOrEmpty()) return
        MapUserProfile.getFrom(referredUserId, null, null)
            .flatMapCompletable { profile -> RelationshipServices.follow(profile.objectId) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onComplete = { FriendsManager.refreshRelations() },
                onError = { MapLog.log("AccountManager: referral not followed: ${it.message}") }
            )
    }
}
