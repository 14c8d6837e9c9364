package com.ralteno.mapstr.core.navigation

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ralteno.mapstr.R

/**
 * A routing app found on the device (or offered although missing, with isInstalled false): its
 * package and which provider it is.
 */
class RouteProvider @JvmOverloads constructor(
    val packageName: String?,
    val provider: Provider,
    val isInstalled: Boolean = true
) {

    /** The kinds of route a provider can be chosen for. */
    enum class Type {
        TAXI, TRANSIT, DRIVING, WALK;

        fun getIcon(context: Context): Drawable? =
            ContextCompat.getDrawable(context, android.R.drawable.ic_menu_directions)
    }

    /**
     * The routing apps the app knows. value is what Preferences stores; NOT_SET (-1) is what it
     * reads when no favourite was ever saved, NONE a choice of no app.
     */
    enum class Provider(val value: Int, val marketPackageName: String?) {
        NOT_SET(-1, null),
        NONE(0, null),
        GMAPS(1, "com.google.android.apps.maps"),
        CITYMAPPER(2, "com.citymapper.app.release"),
        UBER(3, "com.ubercab"),
        LYFT(4, "me.lyft.android"),
        KAPTEN(5, "fr.chauffeurprive"),
        WAZE(6, "com.waze"),
        MAPPY(7, "com.ndrive.mi9"),
        NAVIGON(8, "com.navigon.navigator_select"),
        TRANSIT(9, "com.thetransitapp.droid"),
        YANDEX(10, "ru.yandex.yandexmaps"),
        MOOVIT(11, "com.tranzmate");

        /** The card colour behind the provider in the navigation sheet. */
        @get:ColorRes
        val color: Int
            get() = R.color.map_primary

        /** The app's own icon when installed, else the generic maps icon. */
        fun getItemIcon(context: Context): Drawable? {
            marketPackageName?.let { packageName ->
                try {
                    return context.packageManager.getApplicationIcon(packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    // not installed: generic icon below
                }
            }
            return ContextCompat.getDrawable(context, R.drawable.gmaps_icon)
        }

        companion object {
            /** The provider stored under value; NOT_SET for anything unknown. */
            fun get(value: Int): Provider = values().firstOrNull { it.value == value } ?: NOT_SET

            /**
             * The provider behind an activity, matched on the text of its ActivityInfo (package
             * and class). The first match wins; Uber's food app is not a routing app. NONE when
             * nothing matches.
             */
            fun fromSupportedProvider(activityName: String): Provider = when {
                activityName.contains("com.citymapper.app") -> CITYMAPPER
                activityName.contains("google.android.maps.MapsActivity") -> GMAPS
                activityName.contains("me.lyft.android") -> LYFT
                activityName.contains("com.ndrive.mi9") -> MAPPY
                activityName.contains("com.navigon") -> NAVIGON
                activityName.contains("com.ubercab") && !activityName.contains("eats") -> UBER
                activityName.contains("com.thetransitapp.droid") -> TRANSIT
                activityName.contains("com.waze") -> WAZE
                activityName.contains("ru.yandex.yandexmaps") -> YANDEX
                activityName.contains("com.moovit") || activityName.contains("com.tranzmate") -> MOOVIT
                activityName.contains("fr.chauffeurprive") -> KAPTEN
                else -> NONE
            }
        }
    }
}
