package com.ralteno.mapstr.data.places

import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import java.util.Date

/**
 * A followed profile's (or a published map's) copy of a place, as retrievePlaceFriends answers:
 * who saved it, their comment and the names of their tags.
 */
class PodiumCommentWrapper(private val rawData: Map<String, Any?>) {
    val friend: IMapProfile? get() = rawData["friend"] as IMapProfile?
    val place: MapPlace? get() = rawData["place"] as MapPlace?
    val placeId: String? get() = place?.objectId
    val comment: String? get() = rawData["comment"] as String?
    val date: Date? get() = rawData["date"] as Date?
    val tags: List<String> get() = (rawData["tags"] as List<*>?)?.filterIsInstance<String>() ?: emptyList()

    /** The tag names joined, e.g. "Bars, Brunch". */
    val formattedTags: String get() = tags.joinToString(", ")
}
