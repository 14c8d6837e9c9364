/*
 * Collects user-account operations on top of Parse: profile lookups, per-user preference flags
 * stored on the ParseUser, Facebook linking, and server-side profile, alias and settings calls.
 * Three async styles coexist here. There are RxJava 3 Observables and Singles, a bridge to RxJava
 * 2, and Bolts Tasks whose outcome answer delivers to a Callback on the UI thread. Each preference
 * setter puts a value on the ParseUser and saves it in the background, and its getter reads the
 * same key constant with its own default.
 */
package com.ralteno.mapstr.data.services

import android.app.Activity
import android.location.Location
import bolts.Task
import com.facebook.AccessToken
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.user.model.NotificationSettings
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseGeoPoint
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import hu.akarnokd.rxjava3.bridge.RxJavaBridge

object UserServices {
    /**
     * Each subscription fetches the profile again. A fetch error, or a fetched profile with no
     * alias, ends in onError without emitting any item.
     */
    fun getCurrentUserAlias():Observable<String> = Observable.create { e ->
        if (CurrentUser.parseUser() != null) {
            CurrentUser.getUserProfile()!!.fetchInBackground(GetCallback<ParseObject> { userOrError, error ->
                if (error != null) e.onError(error)
                else {
                    val mapUserProfile = userOrError as MapUserProfile?
                    if (mapUserProfile?.alias != null) {
                        e.onNext(mapUserProfile.alias!!)
                        e.onComplete()
                    } else
                        e.onError(Throwable("getCurrentUserAlias can't receive MapUserProfile"))
                }
            })
        } else {
            // Without a signed-in Parse user nothing is fetched, and subscribers receive only this
            // error.
            e.onError(Throwable("getCurrentUserAlias with null current user"))
        }
    }

    /** getCurrentUserAlias for the callers still on RxJava 2. */
    fun loadCurrentUserAliasInBackground(): io.reactivex.Observable<String> =
        RxJavaBridge.toV2Observable(getCurrentUserAlias())

    /** The profile of a user, by the user's objectId. */
    @JvmStatic
    fun getMapUserProfile(userId: String): Task<MapUserProfile> =
        Task.callInBackground { MapUserProfile.getFrom(userId = userId).blockingGet() }

    @JvmStatic
    fun getMapUserProfile(userId: String, callback: Callback<MapUserProfile>) {
        // Runs the Task overload and lets answer route its profile or its error to the callback on
        // the UI thread.
        answer(getMapUserProfile(userId), callback)
    }

    /** A profile by its own objectId. */
    @JvmStatic
    fun retrieveUserProfileById(profileId: String?, callback: Callback<MapUserProfile>) {
        // blockingGet waits inside Task.callInBackground, so the calling thread is not blocked. A
        // null profileId is passed on as is.
        answer(Task.callInBackground { MapUserProfile.getFrom(userProfileId = profileId).blockingGet() }, callback)
    }

    /** Cloud "checkEmailValidity" {email}: the address to use; a different one is a suggested correction. */
    @JvmStatic
    fun checkEmailValidity(email: String, callback: Callback<String>) {
        // The cloud call blocks inside the background task. A thrown ParseException faults the
        // task and reaches callback.failure.
        answer(Task.callInBackground { ParseCloud.callFunction<String>("checkEmailValidity", hashMapOf("email" to email)) }, callback)
    }

    /**
     * The continuation runs on Task.UI_THREAD_EXECUTOR, so exactly one of failure(error) or
     * success(result) is called on the main thread. The result can be null.
     */
    private fun <T> answer(task: Task<T>, callback: Callback<T>) {
        task.continueWith({ if (it.isFaulted) callback.failure(it.error) else callback.success(it.result) }, Task.UI_THREAD_EXECUTOR)
    }

    /** Whether new places get proximity alerts; on unless the user turned it off. */
    @JvmStatic
    fun getProximityAlertsByDefault(parseUser: ParseUser?): Boolean =
        parseUser == null || !parseUser.has(KEY_PROXIMITY_BY_DEFAULT) || parseUser.getBoolean(KEY_PROXIMITY_BY_DEFAULT)

    @JvmStatic
    fun setProximityAlertsByDefault(parseUser: ParseUser, enabled: Boolean) {
        // Writes the key that getProximityAlertsByDefault reads. The save has no callback, so a
        // failed save goes unreported while the local value stays set.
        parseUser.put(KEY_PROXIMITY_BY_DEFAULT, enabled)
        parseUser.saveInBackground()
    }

    @JvmStatic
    fun setPlacePrivateByDefault(parseUser: ParseUser, isPrivate: Boolean) {
        // Writes the key that getPlacePrivateByDefault reads, and the save is fire-and-forget in
        // the same way.
        parseUser.put(KEY_PRIVATE_BY_DEFAULT, isPrivate)
        parseUser.saveInBackground()
    }

    @JvmStatic
    fun updateLastKnownLocation(location: Location) {
        // Only latitude and longitude are kept. Accuracy, altitude and time are dropped.
        CurrentUser.updateLastKnownLocation(ParseGeoPoint(location.latitude, location.longitude))
    }

    private const val KEY_PROXIMITY_BY_DEFAULT = "defaultProximityAlert"
    private const val KEY_PRIVATE_BY_DEFAULT = "defaultPrivacyPrivate"

    /**
     * Check if the user is Facebook or not
     */
    fun isFacebookUser(): Boolean {
        // Looks only at the Facebook SDK's current access token. If that session has ended, this
        // returns false.
        return AccessToken.getCurrentAccessToken() != null
    }

    /**
     * Links the signed-in account to Facebook (Facebook's login first); success once Parse saved
     * the link, failure with its cause otherwise.
     */
    @JvmStatic
    fun linkFacebook(activity: Activity?, callback: Callback<Void>) {
        val user = ParseUser.getCurrentUser()
        // Both checks run before Facebook is involved, so the failure is reported at once on the
        // calling thread.
        if (activity == null || user == null) {
            callback.failure(IllegalStateException("No activity or no signed-in user to link"))
            return
        }
        // Success is passed as null because the callback type is Void.
        ParseFacebookUtils.linkWithReadPermissionsInBackground(user, activity, AccountManager.FACEBOOK_PERMISSIONS) { e ->
            if (e != null) callback.failure(e) else callback.success(null)
        }
    }

    fun updateProfile(lastName: String? = null,
                      firstName: String? = null,
                      email: String? = null,
                      picture: ParseFile? = null,
                      description: String? = null,
                      website: String? = null): Single<Any> {
        // Names and email are sent only when non-empty, but description and website are sent
        // whenever they are non-null. For example, updateProfile(firstName = "", website = "")
        // sends only website = "".
        val params = mutableMapOf<String, Any?>()

        if (!lastName.isNullOrEmpty())
            params["lastName"] = lastName
        if (!firstName.isNullOrEmpty())
            params["firstName"] = firstName
        if (!email.isNullOrEmpty())
            params["email"] = email
        if (picture != null)
            params["picture"] = picture
        if (description != null)
            params["description"] = description
        if (website != null)
            params["website"] = website

        return ParseServices.callFunction("updateProfile", params)
    }

    fun getParseUser(parseObjectId: String): ParseUser? {
        val userQuery = ParseUser.getQuery()
        var user: ParseUser? = null
        try {
            // This query blocks the calling thread. If the user is not found or the query fails,
            // the stack trace is printed and null is returned.
            user = userQuery.get(parseObjectId)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return user
    }

    fun getPlacePrivateByDefault(parseUser: ParseUser): Boolean {
        return try {
            // Parse's getBoolean returns false for a missing key, and any exception also returns
            // false, so the default is public.
            parseUser.getBoolean(KEY_PRIVATE_BY_DEFAULT)
        } catch (exception: Exception) {
            return false
        }
    }

    fun askForNewAlias(newAlias: String): Single<String> {
        val params = mapOf("alias" to newAlias)
        // The server's reply is discarded, and success emits the requested alias itself.
        return ParseServices.callFunction<Any>("askForNewAlias", params).map { newAlias }
    }

    fun isAliasAvailable(alias: String):Single<String> {
        val params = mapOf("alias" to alias)
        return ParseServices.callFunction("validateAlias", params)
    }

    fun setPublicAccount( isPublic: Boolean, removeFollowers: Boolean): Single<MapUserProfile> {
        val params = mapOf<String, Any?>(
                "public" to isPublic,
                "removeFollowers" to removeFollowers
        )
        return ParseServices.callFunction("askForPublicAccount", params)
    }

    fun checkCurrentUserEmailUsage(): Single<Int> {
        val params = HashMap<String, Any>()
        // The code stays 200 unless the result is a HashMap whose "code" is an Int. For example,
        // {code: 409} gives 409, while {code: "409"} or a plain string gives 200.
        return ParseServices.callFunction<Any>("checkCurrentUserEmailUsage", params).map {
            var emailStatus = 200
            if (it is HashMap<*, *>)
                if (it["code"] is Int)
                    emailStatus = it["code"] as Int
            emailStatus
        }
    }

    fun getNotificationSettings() : Single<NotificationSettings> {
        val params = mapOf<String, Any>()
        // The raw result map is converted by NotificationSettings.fromRawData, and any conversion
        // error fails the Single.
        return ParseServices.callFunction<Map<String, Any>>("getNotificationSettings", params).map {
            NotificationSettings.fromRawData(it)
        }
    }
}
