package com.ralteno.mapstr.navigation.data

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.navigation.model.UberNavigationResult
import com.ralteno.mapstr.navigation.model.UberPrice
import io.reactivex.rxjava3.core.Observable

/** Ride estimates from the Uber price API. */
class UberNavigationProvider {

    /** The ride with the lowest low estimate; ties keep the first one listed. */
    fun getBetterUberPrice(from: LatLng, to: LatLng): Observable<UberPrice> {
        val url = NavigationApi.setting(R.string.uber_base_url) +
            "/v1/estimates/price?start_latitude=${from.latitude}&start_longitude=${from.longitude}" +
            "&end_latitude=${to.latitude}&end_longitude=${to.longitude}"
        val headers = mapOf("Authorization" to "Token " + NavigationApi.setting(R.string.uber_server_token))
        return NavigationApi.get(url, UberNavigationResult::class.java, headers).map { result ->
            result.prices?.minByOrNull { it.lowEstimate } ?: throw IllegalStateException("No ride offered")
        }
    }
}
