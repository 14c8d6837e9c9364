package com.ralteno.mapstr.navigation.data

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.navigation.model.CityMapperCoverResult
import com.ralteno.mapstr.navigation.model.CityMapperNavigationResult
import com.ralteno.mapstr.navigation.model.ComaSeparatedLatLng
import io.reactivex.rxjava3.core.Observable

/** Coverage and transit travel times from the Citymapper web API. */
class CityMapperNavigationProvider {

    private val baseUrl get() = NavigationApi.setting(R.string.citymapper_base_url)
    private val key get() = NavigationApi.setting(R.string.citymapper_key)

    /** Whether Citymapper covers the area of [position]; only the first point answered decides. */
    fun isCovered(position: LatLng): Observable<Boolean> {
        val url = "$baseUrl/api/1/singlepointcoverage/?coord=${ComaSeparatedLatLng(position)}&key=$key"
        return NavigationApi.get(url, CityMapperCoverResult::class.java).map { result ->
            result.points?.firstOrNull()?.covered == true
        }
    }

    /** The travel time in minutes, as Citymapper writes it. */
    fun getTime(from: LatLng, to: LatLng): Observable<String> {
        val url = "$baseUrl/api/1/traveltime/?startcoord=${from.latitude}%2C${from.longitude}" +
            "&endcoord=${to.latitude}%2C${to.longitude}&key=$key"
        return NavigationApi.get(url, CityMapperNavigationResult::class.java).map { result ->
            result.duration ?: throw IllegalStateException("No travel time in the answer")
        }
    }
}
