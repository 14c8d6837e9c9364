/*
 * Builds filter arguments for a "loadMap" cloud function call and turns its map-shaped result into
 * a MapData, and both overloads share that conversion through MapData.from.
 */
package com.ralteno.mapstr.data.parse

import bolts.Task
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.services.CloudServices
import java.util.Date

object MapServices {
    class MapData(val tags: List<MapTag>, val place: List<MapPlace>, val pinSize: Double, val orderedTags: List<MapTag>?) {
        companion object {
            /**
             * pinSize falls back to 1.0 and orderedTags to an empty list when absent, while tags
             * and places must be present or the cast to a non-null list throws.
             */
            fun from(data: Map<String, Any?>): MapData {
                return MapData(
                        data["tags"] as List<MapTag>,
                        data["places"] as List<MapPlace>,
                        data["pinSize"] as Double? ?: 1.0,
                        data["orderedTags"] as List<MapTag>? ?: emptyList()
                )
            }
        }
    }

    fun loadMap(userIds: List<String>?, tagIds: List<String>?, placesIds: List<String>?, createdAfter: Date?, updatedAfter: Date?): Task<MapData> {
        val filter = HashMap<String, Any>()
        // Null or empty id lists and null dates are left out of the filter rather than sent as
        // empty values.
        userIds?.takeIf { it.isNotEmpty() }?.let { filter["users"] = it }
        tagIds?.takeIf { it.isNotEmpty() }?.let { filter["tags"] = it }
        placesIds?.takeIf { it.isNotEmpty() }?.let { filter["places"] = it }
        createdAfter?.let { filter["sinceDate"] = it }
        updatedAfter?.let { filter["syncDate"] = it }
        return CloudServices.call<Any>("loadMap", filter)
                .onSuccess { MapData.from(it.result as Map<String, Any?>) }
    }

    fun loadMap(mapInfo: MapInfo): Task<MapData> {
        // Throws if the map has no id; otherwise the request filters by that single map.
        val mapId = mapInfo.mapId!!
        return CloudServices.call<Any>("loadMap", hashMapOf("maps" to listOf(mapId)))
                .onSuccess { MapData.from(it.result as Map<String, Any?>) }
    }
}
