package com.ralteno.mapstr.data.places

import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import java.util.Date

/**
 * A followed profile's (or a published map's) copy of a place, as retrievePlaceFriends answers:
 * who saved it, their comment and their shared tags.
 */
class PodiumCommentWrapper(private val rawData: Map<String, Any?>) {
    val friend: IMapProfile? get() = rawData["friend"] as IMapProfile?
    val place: MapPlace? get() = rawData["place"] as MapPlace?
    val placeId: String? get() = place?.objectId
    val comment: String? get() = rawData["comment"] as String?
    val date: Date? get() = rawData["date"] as Date?
    val tags: List<MapTag> get() = (rawData["tags"] as List<*>?)?.filterIsInstance<MapTag>() ?: emptyList()

    /** The tag names joined, e.g. "Bars, Brunch". */
    val formattedTags: String get() = tags.joinToString(", ") { it.name }
}
