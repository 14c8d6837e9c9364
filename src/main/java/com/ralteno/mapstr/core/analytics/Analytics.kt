/*
 * Keeps a process-wide list of analytics providers and fans each event, error, user property and
 * user ID out to the providers that handle it. Providers must be added with putProvider before any
 * call; until then every dispatch reaches nobody. Each provider is picked by interface
 * (PropertyManager, AnalyticsUserIdHandler, FacebookAnalytics), so one registration can serve
 * several kinds of call. A separate in-memory Bundle lets callers record and read back per-event
 * values without sending them. When mIsDisabled is true, most entry points only write a debug log.
 */
package com.ralteno.mapstr.core.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import com.android.billingclient.api.SkuDetails

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.user.model.NotificationSettings
import com.ralteno.mapstr.utils.helpers.Tools

import io.branch.referral.Branch
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Date

object Analytics {
    /**
     * Dispatch follows insertion order, and nothing removes entries, so adding the same provider
     * twice makes it receive every call twice.
     */
    private val mProviders: ArrayList<AnalyticsProvider> = ArrayList()
    /**
     * When set, send, the property updates and setUserId only debug-log their input; logPurchase,
     * record and getRecord ignore this flag.
     */
    private var mIsDisabled = false
    private const val TAG = "Analytics"

    fun initializeLoggers(context: Context) {
        // The default FirebaseApp must exist before FirebaseCrashlytics.getInstance(), which is
        // why the app is initialized first.
        FirebaseApp.initializeApp(context)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Branch.getAutoInstance(context)
    }

    fun putProvider(provider: AnalyticsProvider) : Analytics {
        // Returning the object lets registrations chain, as in
        // Analytics.putProvider(a).putProvider(b).
        mProviders.add(provider)
        return this
    }

    fun send(eventType: Event.Type) = send(Event(eventType))

    fun send(event: Event) {
        // While disabled, the event is neither sent nor passed to MapLog.log, only to the debug
        // log.
        if (mIsDisabled) MapLog.d(TAG, event.toString())
        else {
            for (provider in mProviders) {
                provider.send(event)
            }

            MapLog.log(event.toString())
        }
    }

    /** Errors go to every provider; each decides whether it reports them. */
    fun send(error: Throwable) {
        if (mIsDisabled) MapLog.d(TAG, error.toString())
        else mProviders.forEach { it.send(error) }
    }

    /** Store purchases are logged as purchases only by providers that know them (Facebook). */
    fun logPurchase(sku: SkuDetails, productName: String, authorName: String) {
        mProviders.filterIsInstance<FacebookAnalytics>().forEach { it.logPurchase(sku, productName, authorName) }
    }

    /** For Java callers that reach the object the older way. */
    @JvmStatic
    fun getInstance(): Analytics = this

    /**
     * Only providers that implement PropertyManager receive property updates; other providers are
     * skipped silently.
     */
    fun updateProperties(properties: List<Property>) {
        if (mIsDisabled) MapLog.d(TAG, "updated: $properties")
        else {
            mProviders.filterIsInstance<PropertyManager>().forEach { it.updateProperties(properties) }
        }
    }

    fun updateProperties(properties: Map<String, MapBundle>) {
        if (mIsDisabled) MapLog.d(TAG, "updated: $properties")
        else {
            mProviders.filterIsInstance<PropertyManager>().forEach { it.updateProperties(properties) }
        }
    }

    fun updateProperty(property: Property) {
        if (mIsDisabled) MapLog.d(TAG, "updated: $property")
        else {
            mProviders.filterIsInstance<PropertyManager>().forEach { it.updateProperty(property) }
        }
    }

    fun setUserId(userId: String) {
        if (mIsDisabled) MapLog.d(TAG, "setting user ID: $userId")
        else {
            mProviders.filterIsInstance<AnalyticsUserIdHandler>().forEach { it.setUserId(userId) }
        }
    }

    /**
     * Holds values written by record; nothing in this object forwards it to providers.
     */
    private val mBundle = Bundle()
    /**
     * The key is the event type's string joined to key, so a type printing "X" with key "count"
     * gives "Xcount". Doubles and lists reach putLong, so MapBundle(2.7) is stored as 2 and a list
     * as 0.
     */
    fun record(eventType: Event.Type, key: String, value: MapBundle?) {
        if (value == null) mBundle.putString(eventType.toString() + key, null)
        else {
            if (value.baseType == String::class.java) mBundle.putString(eventType.toString() + key, value.stringValue)
            else if (value.baseType == Boolean::class.java) mBundle.putBoolean(eventType.toString() + key, value.booleanValue)
            else if (value.baseType == Date::class.java) mBundle.putSerializable(eventType.toString() + key, value.dateValue)
            else mBundle.putLong(eventType.toString() + key, value.numberValue)
        }
    }

    /**
     * A key that was never recorded, or was recorded as null, gives an untyped bundle whose
     * baseValue is Date(0); a stored Long comes back as a Long-typed bundle.
     */
    fun getRecord(type: Event.Type, key: String) : MapBundle {
        return MapBundle.newMapBundle(mBundle.get(type.toString() + key))
    }

    fun setUserProperties(context: Context) {
        // With no parsed user, nothing is sent; objectId must be non-null or the !! throws.
        val user = CurrentUser.parseUser() ?: return

        setUserId(user.objectId!!)
        CurrentUser.updateCurrentUserLogsInBackground(context)
        CurrentUser.getABTest().updateAnalyticsProperties()

        // Read on the calling thread before the profile request, then combined with profile fields
        // once the Single succeeds on the io scheduler; a failure is only debug-logged.
        val totalPlacesCount = CurrentUser.getTotalPlacesCount()
        CurrentUser.getUserProfileFromSingle()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { MapLog.d(TAG, it.toString()) },
                        onSuccess = {
                            updateProperties(mapOf(
                                "total_places_count" to MapBundle(totalPlacesCount),
                                "places_count" to MapBundle(it.placesCount),
                                "type" to MapBundle(it.type),
                                "followees_count" to MapBundle(it.followeesCount),
                                "followers_count" to MapBundle(it.followersCount),
                                Property.Type.Premium.toString() to MapBundle(it.isClubMember),
                                Property.Type.RunCount.toString() to MapBundle(CurrentUser.getRunCount()),
                                Property.Type.PublicAccount.toString() to MapBundle(it.accountType == MapUserProfile.AccountType.PUBLIC),
                            Property.Type.CreationDate.toString() to MapBundle(it.createdAt)
                            ))
                        }
                )
    }

    fun setAnalyticsProperty(notificationSettings: NotificationSettings) {
        val allSettings = notificationSettings.sections.flatMap { it.content }
        // Each setting becomes "push_settings_<key>"; if two settings share a key, the later one
        // wins in toMap.
        val propertyMap = allSettings.map { Pair("push_settings_" + it.key, MapBundle(it.enabled)) }.toMap().toMutableMap()
        propertyMap["notifications"] = MapBundle(notificationSettings.enabled)
        updateProperties(propertyMap)
    }

    fun sendSortingAnalytics(context: Context) {
        val tagsOrder = Preferences(context).tagsOrder
        // Additive sorting is reported as "or" and any other mode as "and"; for order,
        // SORT_COUNT_DESC maps to "usage", SORT_CUSTOM to "custom" and every other value to
        // "name".
        Event(
                Event.Type.PremiumTagOrderChanged,
                "filter", if (Preferences(context).tagsSort == Preferences.TagsSort.Additive) "or" else "and",
                "order", if (tagsOrder == Tools.SORT_COUNT_DESC) "usage" else if (tagsOrder == Tools.SORT_CUSTOM) "custom" else "name"
        ).apply { send(this) }
    }

    /**
     * Only the first grant result is read, and an empty array counts as not accepted. Request
     * codes outside 100–104 send no event.
     */
    fun sendPermissionAnalytics(requestCode: Int, grantResults: IntArray) {
        val attribute = mutableMapOf<String, MapBundle>()
        when (requestCode) {
            100 -> { // GPS
                attribute["accepted"] = MapBundle(grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
                send(Event(Event.Type.PermGps, attribute))
            }
            101 -> { // Photo
                attribute["accepted"] = MapBundle(grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
                send(Event(Event.Type.PermPhoto, attribute))
            }
            102, 103 -> { // Storage
                attribute["accepted"] = MapBundle(grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
                send(Event(Event.Type.PermStorage, attribute))
            }
            104 -> { // Contact
                attribute["accepted"] = MapBundle(grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
                send(Event(Event.Type.PermContact, attribute))
            }
        }
    }
}
