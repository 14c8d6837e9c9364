/*
 * Shows the splash layout, records in analytics whether the launch was referred, and then either
 * reports an incompatible device in a dialog or starts the Init task with this activity as its
 * argument. The task is kept in a field so that onPause and onResume can pass the lifecycle on to
 * its pause and resume.
 */
package com.ralteno.mapstr.controllers

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.crashlytics.android.Crashlytics
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.App
import com.ralteno.mapstr.core.Init
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle

class SplashActivity : Activity() {

    private var mInitTask: Init? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.splash_activity)

        // extract how app was opened to record in analytics
        var isReferred = false
        // A launch counts as referred when the intent has categories but none is the launcher one.
        // A null intent or null category set gives null rather than false, so that case falls
        // through to the deep-link check.
        if (intent?.categories?.contains(Intent.CATEGORY_LAUNCHER) == false) {
            isReferred = true
        } else {
            // Check if activity is launched via deep link
            val host = intent?.data?.host ?: ""
            if (host.contains("links.example")) {
                isReferred = true
            }
        }

        Analytics.record(Event.Type.AppLaunched, "referred", MapBundle(isReferred))

        start()
    }

    private fun start() {
        val app = application as App?
        if (app != null && !app.isCompatibleWithCurrentDevice) {
            Crashlytics.logException(Throwable("Incompatible device"))

            val msg = "Mapstr only works if it was installed from Google Play Store"
            AlertDialog.Builder(this).setMessage(msg).create().show()
        } else {
            mInitTask = Init()
            // On the thread-pool executor this task runs in parallel with other AsyncTasks,
            // instead of queuing behind them on the default serial executor.
            mInitTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this)
        }
    }

    override fun onPause() {
        mInitTask?.pause()
        super.onPause()
    }

    override fun onResume() {
        mInitTask?.resume()
        super.onResume()
    }
}
