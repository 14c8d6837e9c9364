package com.ralteno.mapstr.navigation.data

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.navigation.model.KaptenNavigationResult
import com.ralteno.mapstr.navigation.model.KaptenPrice
import io.reactivex.rxjava3.core.Observable

/** Ride prices from the Kapten price API. */
class KaptenNavigationProvider {

    /** The ride with the lowest minimum price; ties keep the first one listed. */
    fun getBetterPrice(from: LatLng, to: LatLng): Observable<KaptenPrice> {
        val url = NavigationApi.setting(R.string.kapten_base_url) +
            "/v1/price?start_lat=${from.latitude}&start_lng=${from.longitude}" +
            "&end_lat=${to.latitude}&end_lng=${to.longitude}"
        val headers = mapOf("Authorization" to "Token " + NavigationApi.setting(R.string.kapten_key))
        return NavigationApi.get(url, KaptenNavigationResult::class.java, headers).map { result ->
            result.prices?.minByOrNull { it.minPrice } ?: throw IllegalStateException("No ride offered")
        }
    }
}
