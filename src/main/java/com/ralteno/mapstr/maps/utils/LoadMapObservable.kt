/*
 * Builds MapData by calling the "loadMap" cloud function through ParseServices and converting its
 * raw result map. fromMapUserProfile first resolves a user profile and then sends the user, sync
 * date and filters, while fromMapInfo sends one map id. Both paths end in mapRawResultToMap, which
 * reads the result fields and runs coherence checks.
 */
package com.ralteno.mapstr.maps.utils

import com.ralteno.mapstr.data.CollaborationOptions
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.parse.ParseFile
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

object LoadMapObservable {
    fun fromMapUserProfile(
        userId: String? = null,
        syncDate: Date? = null,
        filters: Map<String, Any?>? = null
    ): Single<MapData> {
        // The profile lookup runs on the io scheduler, and the cloud call starts only after a
        // profile is emitted.
        return requestMapUserProfileFrom(userId)
            .subscribeOn(Schedulers.io())
            .flatMap { mapUserProfile ->
                val params = mutableMapOf<String, Any?>().apply {
                    // Filters are put after "users" and "syncDate", so a filter with either key
                    // replaces that value.
                    if (!userId.isNullOrBlank()) put("users", listOf(userId))
                    syncDate?.let { put("syncDate", it) }
                    filters?.forEach { put(it.key, it.value) }
                }
                ParseServices
                    .callFunction<Map<String, Any?>>("loadMap", params)
                    .map { mapRawResultToMap(it, mapUserProfile, mapUserProfile) }
            }
    }

    @Suppress("UNCHECKED_CAST")
    fun fromMapInfo(mapInfo: MapInfo): Single<MapData> {
        // A null mapId throws here, when the method is called, before any Single exists.
        val mapId = mapInfo.mapId!!
        return ParseServices
            .callFunction<Map<String, Any?>>("loadMap", mapOf("maps" to listOf(mapId)))
            .map { mapRawResultToMap(it, mapInfo, mapInfo.author!!) }
    }

    private fun requestMapUserProfileFrom(userId: String?): Single<MapUserProfile> {
        // A null or matching userId reuses the signed-in profile. Any other id is fetched, and a
        // null id with no signed-in profile gives an error Single.
        CurrentUser.getUserProfile()?.also {
            if (userId == it.userId) return Single.just(it)
            if (userId == null) return Single.just(it)
        }

        return if (userId == null)
            Single.error(Throwable("LoadMapObservable.fromMapUserProfile null userId with null userProfile"))
        else
            MapUserProfile.getFrom(userId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapRawResultToMap(
        result: Map<String, Any?>,
        source: IMapProfile,
        owner: MapUserProfile
    ): MapData {
        // "tags" and "places" must be lists, and items of other types are dropped. A pinSize of 2
        // becomes 2.0, and a missing one becomes 1.0.
        val tagList = (result["tags"] as List<*>).filterIsInstance<MapTag>().toMutableList()
        val placeList = (result["places"] as List<*>).filterIsInstance<MapPlace>().toMutableList()
        val initialPinSize: Double = (result["pinSize"] as Number?)?.toDouble() ?: 1.0
        val collabFields = result["collaborative"] as Map<String, Any>?
        val collaborationOptions = CollaborationOptions.fromRawData(collabFields ?: mapOf())
        // A missing "orderedTags" gives an empty list.
        val orderedTags = ((result["orderedTags"] as List<*>?))?.filterIsInstance<MapTag>() ?: listOf()
        val vipToken: String? = result["vip_token"] as String?
        val parseFile = result["route"] as ParseFile?
        val track = parseFile?.data?.run { String(this) }
        return MapData(
            owner,
            source,
            placeList,
            tagList,
            orderedTags,
            pinSize = initialPinSize,
            collaborationOptions = collaborationOptions,
            vipToken = vipToken,
            track = track
        ).apply {
            // Both checks run on the new MapData before it is returned.
            checkPlacesCoherence()
            checkTagsCoherence()
        }
    }
}
