/*
 * Sends app logging to Crashlytics and logcat. log writes a breadcrumb to both, exception records
 * a throwable to Crashlytics only, and any Crashlytics failure is swallowed by runCatching.
 */
package com.ralteno.mapstr.log

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

object MapLog {
    private const val TAG = "Log"

    @JvmStatic
    fun d(message: String) {
       d("---------", message)
    }

    @JvmStatic
    fun log(toLog : String) {
        // Logging never fails the caller, even where Firebase has not been started.
        runCatching { FirebaseCrashlytics.getInstance().log(toLog) }
        Log.i(TAG, "CrashlyticsLog 3.1.6(525) " + toLog)
    }

    @JvmStatic
    fun exception(e: Throwable) {
        // As in log, a Crashlytics failure is dropped silently and nothing reaches logcat.
        runCatching { FirebaseCrashlytics.getInstance().recordException(e) }
    }

    @JvmStatic
    fun d(tag: String, message: String) {
    }
}
