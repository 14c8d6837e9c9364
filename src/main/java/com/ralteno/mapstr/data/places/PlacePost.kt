package com.ralteno.mapstr.data.places

import java.util.Date

/** One of the last posts about a place ("lastPosts" on the server): an article or a review. */
class PlacePost(private val rawData: Map<String, Any?>) {
    val title: String? get() = rawData["title"] as String?
    val subtitle: String? get() = rawData["subtitle"] as String?
    val photo: String? get() = rawData["photo"] as String?
    /** The in-app path the post opens, with the label of its button. */
    val path: String? get() = rawData["path"] as String?
    val pathLabel: String? get() = rawData["pathLabel"] as String?
    val date: Date? get() = rawData["date"] as Date?
}
