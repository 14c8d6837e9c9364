package com.ralteno.mapstr.core

import android.app.Application

import com.facebook.FacebookSdk
import com.parse.Parse
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Answers
import com.ralteno.mapstr.core.analytics.BatchAnalytics
import com.ralteno.mapstr.core.analytics.Clevertap
import com.ralteno.mapstr.core.analytics.FacebookAnalytics
import com.ralteno.mapstr.core.analytics.Firebase
import com.ralteno.mapstr.core.analytics.GoogleAnalytics
import com.ralteno.mapstr.core.system.Env
import com.ralteno.mapstr.data.ParseClasses
import com.ralteno.mapstr.data.local.DBManager
import dagger.hilt.android.HiltAndroidApp
import io.branch.referral.Branch
import io.branch.referral.network.LocalBranchRemoteInterface

/**
 * The Application: starts the back end (Parse, at the server the settings name), the local store and
 * the analytics providers before any screen.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    /** The app only runs when the Play Store installed it. */
    val isCompatibleWithCurrentDevice: Boolean
        get() = packageManager.getInstallerPackageName(packageName) == PLAY_STORE

    override fun onCreate() {
        super.onCreate()
        ParseClasses.register()
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .build()
        )
        Env.init(this)
        DBManager.init(this)
        // Firebase has no project configured here, so its start may fail; that stops no screen (as in MapLog).
        runCatching { Analytics.initializeLoggers(this) }
        // Started by the Facebook library's own manifest provider on a device; no manifest merge here.
        FacebookSdk.sdkInitialize(this)
        Analytics.putProvider(com.ralteno.mapstr.core.analytics.Parse())
            .putProvider(Firebase(this))
            .putProvider(FacebookAnalytics(this))
            .putProvider(BatchAnalytics())
            .putProvider(Clevertap(this))
            .putProvider(Answers())
            .putProvider(GoogleAnalytics(this))
        // Branch's links come from the local replacement of its service (the setting branch_api_url).
        // MainActivity starts the session itself with the link it was opened with (DeepLinkHandler);
        // Branch sends it once the activity's intent (the link's click id) is read.
        // No Play Store here: Branch does not ask for the install referrer (its library is only loaded).
        Branch.setPlayStoreReferrerCheckTimeout(0)
        Branch.getAutoInstance(this, getString(R.string.branch_key))
            ?.setBranchRemoteInterface(LocalBranchRemoteInterface(this, getString(R.string.branch_api_url)))
    }

    companion object {
        private const val PLAY_STORE = "com.android.vending"
    }
}
