/*
 * Keeps user-set place criteria in mutable fields and applies them to a place list. Callers set it
 * up through the setters, the tag add and remove methods or resetFilters, then call the suspending
 * filter. That call runs on the default dispatcher and keeps only places that pass every predicate
 * method. PlaceFilter exposes a read-only view of part of this state.
 */
package com.ralteno.mapstr.maps.utils

import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.PlaceBookingService
import com.ralteno.mapstr.utils.helpers.Tools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MutablePlaceFilter : PlaceFilter {

    interface MarkerUpdateObserver {
        fun onMarkerUpdated()
    }

    enum class FilterMode(var value: Int) {
        AND(0),
        OR(1)
    }

    override var onlyNew = false
    override var onlyOpened = false
    private var selectedTags = ArrayList<String>()
    private var tagMode: FilterMode = FilterMode.AND
    var serviceTagEnabled: MutableSet<PlaceBookingService.ServiceTag> = mutableSetOf()
    override var tryMode: PlaceFilter.FilterTryMode = PlaceFilter.FilterTryMode.NO_FILTER
    var containString: String = ""

    override val isTagFilterEmpty: Boolean
        get() = selectedTags.isEmpty()
    override fun contains(service: PlaceBookingService.ServiceTag) = serviceTagEnabled.contains(service)
    override val hasServiceTag: Boolean
        get() = serviceTagEnabled.isNotEmpty()

    fun setStringMatch(string: String) { containString = string }
    /**
     * Returns this so the mode can be set in a chained call.
     */
    fun setTagFilterMode(mode: FilterMode): MutablePlaceFilter {
        tagMode = mode
        return this
    }
    /**
     * Tags are kept unique, so the single remove in removeTagFilter clears a tag fully.
     */
    fun addTagFilter(tagName: String) { if (!selectedTags.contains(tagName)) selectedTags.add(tagName) }
    fun removeTagFilter(tagName: String) { if (selectedTags.contains(tagName)) selectedTags.remove(tagName) }
    /**
     * The tag list and the service set are replaced with new collections rather than cleared, so a
     * reference to serviceTagEnabled taken earlier keeps its old contents.
     */
    fun resetFilters() {
        resetTagFilter()
        serviceTagEnabled = mutableSetOf()
        onlyNew = false
        onlyOpened = false
        containString = ""
        tryMode = PlaceFilter.FilterTryMode.NO_FILTER
    }
    private fun resetTagFilter() { selectedTags = ArrayList() }
    /**
     * The checks are joined with && in this order, so a deleted place is dropped before any other
     * predicate runs.
     */
    suspend fun filter(places: List<MapPlace>) : List<MapPlace> = withContext(Dispatchers.Default) {
        places.filter { !it.isDeleted && hasGoodToTryMode(it) && hasRightServices(it) && (!onlyNew || it.isNew) && (!onlyOpened || it.isCurrentlyOpened) && tagPass(it) && hasRightName(it) }
    }

    /**
     * Services match by any: with services {A} enabled, a place whose services carry tags B and A
     * passes.
     */
    internal fun hasRightServices(place: MapPlace) : Boolean {
        if (serviceTagEnabled.isEmpty()) return true
        return place.services.any { serviceTagEnabled.contains(it.liveTagType) }
    }

    internal fun hasRightName(place: MapPlace) : Boolean {
        // A blank string, even one of only spaces, turns the text search off. Otherwise "pizza"
        // passes a place whose name, address or user comment contains "Pizza", since case is
        // ignored.
        if (containString.isBlank()) return true
        if (place.name.contains(containString, ignoreCase = true)) return true
        if (place.address.contains(containString, ignoreCase = true)) return true
        if (place.userComment.contains(containString, ignoreCase = true)) return true
        return false
    }

    // AND: every selected tag must be on the place; OR: at least one of them
    internal fun tagPass(place: MapPlace) : Boolean {
        // With no tag selected every place passes; otherwise a place with null or empty tags fails.
        if (selectedTags.isEmpty()) return true
        if (Tools.isNullOrEmpty(place.tags)) return false
        val tags = place.tags
        return when (tagMode) {
            FilterMode.AND -> selectedTags.all { tags.any { tags -> tags.name == it } }
            FilterMode.OR -> tags.any { selectedTags.contains(it.name) }
        }
    }

    /**
     * TRIED accepts every place that is not flagged to try.
     */
    internal fun hasGoodToTryMode(place: MapPlace) : Boolean {
        return when (tryMode) {
            PlaceFilter.FilterTryMode.NO_FILTER ->  true
            PlaceFilter.FilterTryMode.TO_TRY -> place.isToTry
            PlaceFilter.FilterTryMode.TRIED -> !place.isToTry
        }
    }
}
