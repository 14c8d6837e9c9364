/*
 * Builds a Distance Matrix request for one origin and one destination and passes it to
 * NavigationApi.get, which fetches and parses the answer. The result is the duration of the first
 * row's first element, in seconds.
 */
package com.ralteno.mapstr.navigation.data

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.navigation.RouteProvider
import com.ralteno.mapstr.navigation.model.GoogleMapNavigationResult
import io.reactivex.rxjava3.core.Observable

/** Travel times from the Google Distance Matrix web service. */
class GoogleMapNavigationProvider {

    /** The travel time in seconds from [from] to [to] with the mode of [type] (a taxi drives). */
    fun getTime(type: RouteProvider.Type, from: LatLng, to: LatLng): Observable<Int> {
        // The when must cover every RouteProvider.Type to compile, so a new type needs a mode
        // here. DRIVING and TAXI share the driving mode.
        val mode = when (type) {
            RouteProvider.Type.WALK -> "walking"
            RouteProvider.Type.TRANSIT -> "transit"
            RouteProvider.Type.DRIVING, RouteProvider.Type.TAXI -> "driving"
        }
        val url = StringBuilder(NavigationApi.setting(R.string.gmaps_directions_base_url))
            .append("distancematrix/json?origins=").append(from.latitude).append(",").append(from.longitude)
            .append("&destinations=").append(to.latitude).append(",").append(to.longitude)
            .append("&mode=").append(mode)
            .append("&key=").append(NavigationApi.setting(R.string.gmaps_directions_api_key))
        // An answer with no row, no element or no duration becomes an error, ending the Observable
        // the same way a failed request does.
        return NavigationApi.get(url.toString(), GoogleMapNavigationResult::class.java).map { result ->
            result.rows.firstOrNull()?.elements?.firstOrNull()?.duration?.value
                ?: throw IllegalStateException("No duration in the answer")
        }
    }
}
