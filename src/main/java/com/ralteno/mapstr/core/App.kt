package com.ralteno.mapstr.core

import android.app.Application

import com.parse.Parse
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.ParseClasses
import dagger.hilt.android.HiltAndroidApp

/**
 * The Application: starts the back end (Parse, at the server the settings name) before any screen.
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
    }

    companion object {
        private const val PLAY_STORE = "com.android.vending"
    }
}
