/*
 * Builds a Map from the result of the server function "loadMap", queried either by user id or by a
 * MapInfo's map id. Each path first settles the owner profile, then turns the raw result's "tags"
 * and "places" lists into the map's tags and places and runs its coherence checks.
 */
package com.ralteno.mapstr.newArch

import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.Map
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.utils.helpers.ParseObservable
import io.reactivex.Observable

object LoadMapObservable {

    fun fromMapUserProfile(userId: String): Observable<Map> {
        val userProfile: MapUserProfile?
        if (CurrentUser.getUserProfile() != null && userId == CurrentUser.getUserProfile()?.userId) {
            userProfile = CurrentUser.getUserProfile()!!
        } else {
            val userProfileTask = UserServices.getMapUserProfile(userId)
            userProfileTask.waitForCompletion()
            userProfile = userProfileTask.result
        }
        return ParseObservable.callFunction("loadMap", mapOf("users" to listOf(userId)))
                .map { mapRawResultToMap(it, userProfile!!) }
    }

    fun fromMapInfo(mapInfo: MapInfo) : Observable<Map> {
        val mapId = mapInfo.mapId!!
        return ParseObservable.callFunction("loadMap", mapOf("maps" to listOf(mapId)))
                .map { mapRawResultToMap(it, mapInfo.author!!) }
    }

    private fun mapRawResultToMap(result: kotlin.collections.Map<String, Any>, owner: MapUserProfile) : Map {
        val map = Map.create(owner)
        // Entries that are not MapTag are dropped; if the key is missing or not a list, the cast
        // throws inside map and the Observable reports an error.
        map.mapTags = (result["tags"] as List<*>).filterIsInstance<MapTag>().toMutableList()
        map.mapPlaces = (result["places"] as List<*>).filterIsInstance<MapPlace>().toMutableList()

        map.checkPlacesCoherence()
        map.checkTagsCoherence()
        map.checkPlacesCoherence()
        map.checkTagsCoherence()

        return map
    }
}
