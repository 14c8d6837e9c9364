/*
 * Both methods turn a LatLng and a radius into the same "region" parameter map, which holds a
 * ParseGeoPoint center and the radius as "distance". Each passes that map with a function name to
 * ParseServices.callFunction and returns the result as an RxJava Single. getPodiumAsync also sends
 * "fastMode" and returns the raw result maps as they arrive. searchStoreAround wraps each result
 * map in a MapInfoSuggestion.
 */
package com.ralteno.mapstr.data.services

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.controllers.podium.PodiumMapSuggestionFragment
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.parse.ParseGeoPoint
import io.reactivex.rxjava3.core.Single

object PodiumService {
    /**
     * Get the podium users's places around given coordinates and within the given radius.
     */
    fun getPodiumAsync(center: LatLng, radius: Double): Single<List<HashMap<String, Any?>>> {
        val geoPointLocation = ParseGeoPoint(center.latitude, center.longitude)
        val params = mapOf(
                "region" to mapOf(
                        "center" to geoPointLocation,
                        "distance" to radius
                ),
                "fastMode" to 1
        )

        return ParseServices.callFunction("retrieveFriendsPodium", params)
    }

    fun searchStoreAround(center: LatLng, radius: Double): Single<List<PodiumMapSuggestionFragment.MapInfoSuggestion>> {
        val geoPointLocation = ParseGeoPoint(center.latitude, center.longitude)
        val params = mapOf(
                "region" to mapOf(
                        "center" to geoPointLocation,
                        "distance" to radius
                )
        )

        // Each result map becomes exactly one MapInfoSuggestion, in the same order, so an empty
        // result list gives an empty suggestion list.
        return ParseServices.callFunction<List<Map<String, Any>>>("searchStoreAround", params).map { result -> result.map { PodiumMapSuggestionFragment.MapInfoSuggestion(it) } }
    }

}
