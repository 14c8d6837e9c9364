package com.ralteno.mapstr.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.parse.ParseConfig
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.DatabaseConfigService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * What the back end's configuration (ParseConfig) decides about this install: whether it is too
 * old to run, and the event shown during onboarding; and whether this run follows an update.
 */
object AppConfigManager {

    /** The ParseConfig key naming the profile (objectId) of the event shown during onboarding. */
    const val ONBOARDING_EVENT_KEY = "onboardingEventProfileId"

    /** The install is older than the oldest version the back end still serves. */
    class UpdateNeededException(val versionCode: Long, val minimumVersionCode: Long) :
        Exception("Version $versionCode is older than the minimum $minimumVersionCode")

    @JvmStatic
    fun versionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * Completes when this version may run. Otherwise the store page of the app is opened and the
     * Completable fails with UpdateNeededException (the caller then closes the screen).
     * ParseConfig "androidMinimumVersionCode"; when it cannot be read, 525.
     */
    @JvmStatic
    fun checkUpdateNeeded(activity: Activity): Completable =
        DatabaseConfigService.getMinimumVersionCode().flatMapCompletable { minimum ->
            val current = versionCode(activity)
            if (current >= minimum) Completable.complete()
            else {
                openStorePage(activity)
                Completable.error(UpdateNeededException(current, minimum.toLong()))
            }
        }

    @JvmStatic
    fun checkUpdateNeeded(activity: Activity, callback: Callback<Void>) {
        checkUpdateNeeded(activity).subscribeBy(
            onComplete = { callback.success(null) },
            onError = { callback.failure(it) }
        )
    }

    private fun openStorePage(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    /**
     * True once on the first run after an update (never on the first run after install); the
     * version of this run is remembered either way.
     */
    @JvmStatic
    fun showWhatsNew(context: Context): Boolean {
        val preferences = Preferences(context)
        val last = preferences.lastRunVersion
        val current = versionCode(context).toInt()
        preferences.setLastRunVersion(current)
        return last in 0 until current
    }

    /**
     * The profile behind the event ParseConfig names under ONBOARDING_EVENT_KEY; success(null)
     * when there is none or it cannot be read.
     */
    @JvmStatic
    fun getCurrentEvent(context: Context, callback: Callback<MapUserProfile>) {
        ParseConfig.getInBackground { config, e ->
            val profileId = if (e == null) config?.getString(ONBOARDING_EVENT_KEY) else null
            if (profileId.isNullOrEmpty()) {
                callback.success(null)
                return@getInBackground
            }
            MapUserProfile.getFrom(null, profileId, null).subscribeBy(
                onSuccess = { callback.success(it) },
                onError = { callback.success(null) }
            )
        }
    }
}
