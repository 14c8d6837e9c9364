/*
 * Scans the device for supported routing apps, keeps the user's favourite provider for each travel
 * type as LiveData, and turns a chosen provider into a deep-link intent. `init` must run first: it
 * fills `supportedInstalledApps`, which `getDefault`, `getTypedProviders` and `launchNavigation`
 * all read, and until then they see an empty list. Favourites are read from `Preferences` once per
 * ViewModel and written back through `updateFavoriteProviders`. `launchNavigation` logs an
 * analytics event, then either opens the store page for an uninstalled provider or hands off to a
 * per-provider launcher that builds a URI from the optional origin and destination.
 */
package com.ralteno.mapstr.navigation.viewmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.navigation.RouteProvider
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.CITYMAPPER
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.GMAPS
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.KAPTEN
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.LYFT
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.MAPPY
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.MOOVIT
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.NONE
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.NOT_SET
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.UBER
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.WAZE
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider.YANDEX
import com.ralteno.mapstr.core.navigation.RouteProvider.Type
import com.ralteno.mapstr.core.navigation.RouteProvider.Type.DRIVING
import com.ralteno.mapstr.core.navigation.RouteProvider.Type.TAXI
import com.ralteno.mapstr.core.navigation.RouteProvider.Type.WALK
import com.ralteno.mapstr.core.system.Env
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.utils.helpers.Tools
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Because this is a ViewModel, the scanned app list and the favourites outlive configuration
 * changes such as rotation, so `init` does not rescan each time.
 */
class NavigationProviderViewModel : ViewModel() {

    // Supported routing apps found on the device, plus uninstalled fallbacks
    private var supportedInstalledApps : List<RouteProvider> = emptyList()

    // Route provider user selected
    val favoriteTaxi = MutableLiveData<RouteProvider.Provider>()
    /**
     * Each favourite is set through `value`, so it must be written on the main thread, as
     * `MutableLiveData.setValue` requires.
     */
    val favoriteTransit = MutableLiveData<RouteProvider.Provider>()
    val favoriteDriving = MutableLiveData<RouteProvider.Provider>()
    val favoriteWalk = MutableLiveData<RouteProvider.Provider>()

    // Load the preferences and initialize the providers
    fun init(context: Context) {
        // A null taxi favourite means `init` has not run yet. All four favourites are set together
        // below, so checking one is enough, and later calls skip both the preference read and the
        // app scan.
        if (favoriteTaxi.value == null) {
            // This must run before the `getDefault` calls below, because the TAXI default depends
            // on whether KAPTEN is in the scanned list.
            refreshSupportedInstalledApps(context)

            val pref = Preferences(context)
            var taxi = pref.favouriteTaxiProvider
            var transit = pref.favouriteTransitProvider
            var driving = pref.favouriteDriveProvider
            var walk = pref.favouriteWalkProvider
            // NOT_SET means the user never picked a provider, so the type default is used instead.
            // For example, with no stored taxi choice and no KAPTEN entry, taxi becomes UBER.
            taxi = if (taxi == NOT_SET) getDefault(TAXI) else taxi
            transit = if (transit == NOT_SET) getDefault(Type.TRANSIT) else transit
            driving = if (driving == NOT_SET) getDefault(DRIVING) else driving
            walk = if (walk == NOT_SET) getDefault(WALK) else walk

            favoriteTaxi.value = taxi
            favoriteTransit.value = transit
            favoriteDriving.value = driving
            favoriteWalk.value = walk
        }
    }

    /**
     * If the provider is not in the scanned list, `routeProvider` is null and nothing is launched,
     * though the analytics event has already been sent.
     */
    fun launchNavigation(activity: FragmentActivity, provider : Provider, providerType: Type, place: MapPlace, from: LatLng?, to: LatLng?) {
        Analytics.send(Event(Event.Type.RouteManager, "app_category", providerType.toString(), "app_name", provider.name))

        // If several matched activities map to the same provider, the list can hold more than one
        // entry for it, and the first one wins.
        val routeProvider = supportedInstalledApps.firstOrNull { it.provider == provider}
        routeProvider?.let {
            // Uninstalled entries open the store instead of navigating. KAPTEN is the exception:
            // it is dispatched anyway with `isInstalled` false, so `launchKapten` builds its web
            // link.
            if (!routeProvider.isInstalled && routeProvider.provider != Provider.KAPTEN) {
                val appName = provider.marketPackageName
                try {
                    // The `market:` scheme is handled by the Play Store app. If no activity
                    // handles it, `ActivityNotFoundException` triggers the https store page
                    // instead.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appName"))
                    activity.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appName"))
                    activity.startActivity(intent)
                }

            } else {
                dispatchNavigation(activity, routeProvider, providerType, place, from, to)
            }
        }
    }

    /**
     * Saves the choices first, then mirrors them into the LiveData so observers update without
     * rereading preferences.
     */
    fun updateFavoriteProviders(context: Context, driveProvider: Provider, taxiProvider: Provider, transitProvider: Provider, walkProvider : Provider) {
        Preferences(context).updateFavouriteNavProviders(driveProvider, taxiProvider, transitProvider, walkProvider)
        favoriteTaxi.value = taxiProvider
        favoriteDriving.value = driveProvider
        favoriteTransit.value = transitProvider
        favoriteWalk.value = walkProvider
    }

    /**
     * The `when` covers every `Type` without an `else`, so adding a `Type` forces a new branch
     * here. For TAXI, a missing KAPTEN entry gives false through the elvis operator, which selects
     * UBER.
     */
    fun getDefault(providerType: Type) : Provider {
        return when (providerType) {
            TAXI -> {
                val installed = supportedInstalledApps.lastOrNull { it.provider == KAPTEN}?.isInstalled ?: false
                if (!installed) UBER else KAPTEN
            }
            DRIVING -> GMAPS
            Type.TRANSIT -> CITYMAPPER
            WALK -> GMAPS
        }
    }

    /**
     * `LinkedHashMap` keeps the insertion order WALK, DRIVING, TAXI, TRANSIT when callers iterate.
     * All four keys are always present, even when their list is empty. GMAPS is added to three
     * categories. `Provider.TRANSIT` is a provider value, separate from `Type.TRANSIT`. NONE and
     * NOT_SET are dropped by the empty `else`.
     */
    fun getTypedProviders(): Map<Type, List<RouteProvider>> {
        val result = LinkedHashMap<Type, List<RouteProvider>>()
        val walkProviders = mutableListOf<RouteProvider>()
        val drivingProviders = mutableListOf<RouteProvider>()
        val taxiProviders = mutableListOf<RouteProvider>()
        val transitProviders = mutableListOf<RouteProvider>()

        for (app in supportedInstalledApps) {
            when (app.provider) {
                GMAPS -> {
                    walkProviders.add(app)
                    drivingProviders.add(app)
                    transitProviders.add(app)
                }
                WAZE, MAPPY, YANDEX -> drivingProviders.add(app)
                UBER, KAPTEN, LYFT -> taxiProviders.add(app)
                MOOVIT, Provider.TRANSIT, CITYMAPPER -> transitProviders.add(app)
                else -> {}
            }
        }

        result[WALK] = walkProviders
        result[DRIVING] = drivingProviders
        result[TAXI] = taxiProviders
        result[Type.TRANSIT] = transitProviders

        return result
    }

    private fun refreshSupportedInstalledApps(context: Context) {
        // Each result's `activityInfo` string is matched by `Provider.fromSupportedProvider`, and
        // anything it maps to NONE is skipped.
        val intents = Env.getInstalledApps(context)
        val values = mutableListOf<RouteProvider>()
        var hasCityMapper = false
        var hasUber = false
        for (intent in intents) {
            val intentString = intent.activityInfo.toString()
            val provider = Provider.fromSupportedProvider(intentString)
            if (provider != NONE) {
                values.add(RouteProvider(intent.activityInfo.packageName, provider))
                if (provider == CITYMAPPER)
                    hasCityMapper = true
                else if (provider == UBER)
                    hasUber = true
            }
        }

        // CITYMAPPER and UBER are always offered. When they were not found, they are added with a
        // null package and a false flag, which `launchNavigation` turns into a store redirect.
        if (!hasCityMapper)
            values.add(RouteProvider(null, CITYMAPPER, false))
        if (!hasUber)
            values.add(RouteProvider(null, UBER, false))
        supportedInstalledApps = values
    }

    /**
     * The `else` branch covers NONE and NOT_SET and only shows an error toast.
     */
    private fun dispatchNavigation(activity: FragmentActivity, routeProvider : RouteProvider, asType: Type, place: MapPlace, from: LatLng?, to: LatLng?) {
        when (routeProvider.provider) {
            GMAPS -> launchGoogleMaps(activity, from, to, asType)
            UBER -> launchUber(activity, place, from, to)
            LYFT -> launchLyft(activity, from, to)
            CITYMAPPER -> launchCityMapper(activity, place, to)
            MAPPY -> launchMappy(activity, to)
            WAZE -> launchWaze(activity, to)
            Provider.TRANSIT -> launchTransit(activity, from, to)
            KAPTEN -> launchKapten(activity, routeProvider.isInstalled, from, to)
            YANDEX -> launchYandex(activity, from, to)
            MOOVIT -> launchMoovit(activity, place, from, to)
            else -> Tools.toast(activity, activity.getString(R.string.an_error_occurred_please_try_again_later))
        }
    }

    /**
     * When installed, the app scheme is opened directly. Otherwise a web link carrying the same
     * deep link as a parameter is opened. Pickup follows the trailing `?` straight away. For
     * example, from (48.8, 2.3) to (48.9, 2.4) gives
     * `…order?pickup[latitude]=48.8&pickup[longitude]=2.3&dropoff[latitude]=48.9&dropoff[longitude]=2.4&product=standard&source=…`.
     */
    private fun launchKapten(activity: FragmentActivity, isInstalled: Boolean, from: LatLng?, to: LatLng?) {
        val url = if (isInstalled) StringBuilder("chauffeur-p://order?") else StringBuilder("https://app.adjust.com/ADJUST_TRACKER_TOKEN?" +
                "deeplink=chauffeur-p://order?")
        if (from != null) {
            url.append("pickup[latitude]=").append(from.latitude)
                    .append("&pickup[longitude]=").append(from.longitude)
        }
        if (to!= null) {
            url.append("&dropoff[latitude]=").append(to.latitude)
                    .append("&dropoff[longitude]=").append(to.longitude)
        }
        url.append("&product=standard")
                .append("&source=sampleapp")
        startActivityFromUri(activity, url.toString())
    }

    /**
     * The destination parameters open the query with `?`. The place name is appended as-is,
     * without URL encoding.
     */
    private fun launchMoovit(activity: FragmentActivity, mapPlace: MapPlace, from: LatLng?, to: LatLng?) {
        val url = StringBuilder("moovit://directions")
        if (to != null) {
            url.append("?dest_lat=")
                    .append(to.latitude)
                    .append("&dest_lon=")
                    .append(to.longitude)
        }
        url.append("&dest_name=").append(mapPlace.name)
        if (from != null) {
            url.append("&orig_lat=").append(from.latitude)
                    .append("&orig_lon=").append(from.longitude)
        }
        url.append("&partner_id=").append("Sampleapp")
        startActivityFromUri(activity, url.toString())
    }

    /**
     * The origin opens the query with `?`, and the destination parameters follow with `&`.
     */
    private fun launchYandex(activity: FragmentActivity, from: LatLng?, to: LatLng?) {
        val url = StringBuilder("yandexmaps://build_route_on_map")
        if (from != null) {
            url.append("?lat_from=").append(from.latitude)
                    .append("&lon_from=").append(from.longitude)
        }
        if (to != null) {
            url.append("&lat_to=").append(to.latitude)
                    .append("&lon_to=").append(to.longitude)
        }
        startActivityFromUri(activity, url.toString())
    }

    /**
     * Both coordinates are sent as `lat,lon` pairs.
     */
    private fun launchTransit(activity: FragmentActivity, from: LatLng?, to: LatLng?) {
        val url = StringBuilder("transit://directions")
        if (from != null) {
            url.append("?from=").append(from.latitude).append(",").append(from.longitude)
        }
        if (to != null) {
            url.append("&to=").append(to.latitude).append(",").append(to.longitude)
        }
        startActivityFromUri(activity, url.toString())
    }

    /**
     * Only the destination is used. `navigate=yes` is appended whether or not coordinates were
     * given.
     */
    private fun launchWaze(activity: FragmentActivity, to: LatLng?) {
        val url = StringBuilder("waze://")
        if (to != null) {
            url.append("?ll=")
                    .append(to.latitude)
                    .append(",")
                    .append(to.longitude)
        }
        url.append("&navigate=yes")
        startActivityFromUri(activity, url.toString())
    }

    /**
     * Only the destination is used. This launcher calls `startActivity` itself rather than going
     * through `startActivityFromUri`, so a missing handler throws to the caller instead of being
     * ignored.
     */
    private fun launchMappy(activity: FragmentActivity, to: LatLng?) {
        val url = StringBuilder("mi9://navigateTo")
        if (to != null) {
            url.append("?lat=")
                    .append(to.latitude)
                    .append("&lon=")
                    .append(to.longitude)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url.toString())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    private fun launchLyft(activity: FragmentActivity, from: LatLng?, to: LatLng?) {
        // `id=lyft` always opens the query, so every optional parameter after it starts with `&`.
        val url = StringBuilder("lyft://")
        url.append("?id=lyft")
        if (from != null) {
            url.append("&pickup[latitude]=").append(from.latitude)
                    .append("&pickup[longitude]=").append(from.longitude)
        }
        if (to != null) {
            url.append("&destination[latitude]=").append(to.latitude)
                    .append("&destination[longitude]=").append(to.longitude)
        }
        startActivityFromUri(activity, url.toString())
    }

    /**
     * Uses an https link, so a browser can open it when no app claims it. The comma between
     * coordinates is written pre-encoded as `%2C`.
     */
    private fun launchCityMapper(activity: FragmentActivity, mapPlace: MapPlace, to: LatLng?) {
        val url = StringBuilder()
        url.append("https://citymapper.com/directions?endcoord=")
        if (to != null) {
            url.append(to.latitude).append("%2C").append(to.longitude)
        }
        try {
            // Name and address are URL-encoded as UTF-8. If either is null, the
            // `NullPointerException` is swallowed and the link is launched with whatever was
            // appended before the failure.
            url.append("&endname=").append(URLEncoder.encode(mapPlace.name, "utf-8"))
                    .append("&endaddress=").append(URLEncoder.encode(mapPlace.address, "utf-8"))
        } catch (e: UnsupportedEncodingException) {
            // Ignore
        } catch (e: NullPointerException) {
            // Ignore
        }
        startActivityFromUri(activity, url.toString())
    }

    /**
     * The client id is read from string resources and always leads the query, so the optional
     * pickup and dropoff parts start with `&`.
     */
    private fun launchUber(activity: FragmentActivity, mapPlace: MapPlace, from: LatLng?, to: LatLng?) {
        val resourcesUber = activity.resources
        val clientID = resourcesUber.getString(R.string.uber_client_id)
        val url = StringBuilder()
        url.append("uber://?client_id=").append(clientID)
        if (from != null) {
            url.append("&action=setPickup&pickup[latitude]=").append(from.latitude)
                    .append("&pickup[longitude]=").append(from.longitude)
        }
        if (to != null) {
            url.append("&dropoff[latitude]=").append(to.latitude)
                    .append("&dropoff[longitude]=").append(to.longitude)
        }
        try {
            // Nickname and address are URL-encoded as UTF-8 so spaces and symbols survive in the
            // query.
            url.append("&dropoff[nickname]=").append(URLEncoder.encode(mapPlace.name, "utf-8"))
                    .append("&dropoff[formatted_address]=").append(URLEncoder.encode(mapPlace.address, "utf-8"))
        } catch (e: UnsupportedEncodingException) {
            // Ignore
        }
        startActivityFromUri(activity, url.toString())
    }

    /**
     * The travel type picks the `dirflg` value: w for walking, d for driving and r for transit,
     * while TAXI adds none. For example, from (1.0, 2.0) to (3.0, 4.0) as WALK gives
     * `maps?saddr=1.0,2.0&daddr=3.0,4.0&dirflg=w`.
     */
    private fun launchGoogleMaps(activity: FragmentActivity, from: LatLng?, to: LatLng?, asType: Type) {
        val url = StringBuilder("http://maps.google.com/maps?")
        if (from != null) {
            url.append("saddr=").append(from.latitude).append(",").append(from.longitude)
        }
        if (to != null) {
            url.append("&daddr=").append(to.latitude).append(",").append(to.longitude)
        }
        when (asType) {
            WALK -> url.append("&dirflg=w")
            DRIVING -> url.append("&dirflg=d")
            Type.TRANSIT -> url.append("&dirflg=r")
            TAXI -> {}
        }
        val uri = Uri.parse(url.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The explicit component sends the intent straight to the Maps activity rather than to any
        // app that handles the URL. This call is not wrapped in a `try`, so if that activity
        // cannot be found the exception reaches the caller.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        activity.startActivity(intent)
    }

    /**
     * Shared launcher for the URI-based providers. It catches every exception, including
     * `ActivityNotFoundException`, so a link that no app handles fails silently.
     */
    private fun startActivityFromUri(activity: FragmentActivity, uri: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Ignore
        }

    }

}
