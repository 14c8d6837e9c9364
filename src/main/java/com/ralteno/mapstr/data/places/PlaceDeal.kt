package com.ralteno.mapstr.data.places

/** An offer attached to a place ("deal" on the server), which the user can activate once. */
class PlaceDeal(private val rawData: Map<String, Any?>) {
    val id: String? get() = rawData["id"] as String?
    val title: String? get() = rawData["title"] as String?
    val description: String? get() = rawData["description"] as String?
}
