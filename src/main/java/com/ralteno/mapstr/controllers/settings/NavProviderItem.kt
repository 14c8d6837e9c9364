package com.ralteno.mapstr.controllers.settings

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.ralteno.mapstr.core.navigation.RouteProvider

/** One row of the navigation provider settings: a routing app and whether it is the chosen one. */
class NavProviderItem(
    val routeProvider: RouteProvider,
    val providerName: String,
    val providerIcon: Drawable?,
    var checked: Boolean = false
) {
    companion object {
        /** The rows of providerList, named by the installed app's label (else the provider's name). */
        fun getProviderItems(context: Context, providerList: List<RouteProvider>): List<NavProviderItem> =
            providerList.map { routeProvider ->
                val label = routeProvider.packageName?.let { packageName ->
                    try {
                        context.packageManager.run { getApplicationLabel(getApplicationInfo(packageName, 0)).toString() }
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }
                NavProviderItem(routeProvider, label ?: routeProvider.provider.name.lowercase().replaceFirstChar { it.uppercase() },
                    routeProvider.provider.getItemIcon(context))
            }
    }
}
