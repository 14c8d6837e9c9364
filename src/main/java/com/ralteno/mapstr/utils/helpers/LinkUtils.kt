package com.ralteno.mapstr.utils.helpers

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.ralteno.mapstr.MainActivity

object LinkUtils {

    fun open(mainActivity: MainActivity, url: String) {
        when {
            url.startsWith("http") -> {
                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mainActivity, Uri.parse(url))
            } else -> {
                mainActivity.handlePath(url.removePrefix("mapstr://"))
            }
        }

    }


}
