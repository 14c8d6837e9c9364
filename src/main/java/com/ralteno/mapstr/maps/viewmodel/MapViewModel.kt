package com.ralteno.mapstr.maps.viewmodel

import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.GoogleMap
import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.places.PlaceBookingService.ServiceTag
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.model.Itinerary
import com.ralteno.mapstr.maps.utils.MutablePlaceFilter
import com.ralteno.mapstr.maps.utils.PlaceFilter
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.ralteno.mapstr.utils.helpers.Tools
import kotlinx.coroutines.launch

/**
 * The map shown on one map screen: which map, which of its places pass the filters, the tag list
 * of the left drawer with its counts, the selected place and the camera's state.
 */
class MapViewModel : ViewModel() {
    val tagsListItem: MutableLiveData<List<LeftDrawerListItem<MapTag>>> = MutableLiveData()
    val displayedMap: MutableLiveData<MapData> = MutableLiveData()
    /** The places of the displayed map that pass the filters, as drawn on the map and listed. */
    val displayedPlaces: MutableLiveData<List<MapPlace>> = MutableLiveData()
    val selectedMarker: MutableLiveData<ClusterItemMarker?> = MutableLiveData()
    val selectedItinerary: MutableLiveData<Itinerary?> = MutableLiveData()
    val location: MutableLiveData<Location> = MutableLiveData()
    val lastZoom: MutableLiveData<Float> = MutableLiveData()
    val googleMap: MutableLiveData<GoogleMap> = MutableLiveData()
    val followUser: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

    /** Where the last selection came from ("map", "list"...), for the place sheet's analytics. */
    var selectedFrom: String = "map"
        private set
    var selectedWithHighDetail: Boolean = false
        private set
    /** Whether the camera should go to the last selected place (a pick in the list). */
    var moveCameraToSelection: Boolean = false
        private set

    private var pinSize = 1.0
    private val filter = MutablePlaceFilter()
    val placeFilter: PlaceFilter get() = filter

    var currentlyOpenPlaceCount: Int = 0
        private set
    var unseenPlaceCount: Int = 0
        private set
    var toTryPlaceCount: Int = 0
        private set
    var alreadyTriedPlaceCount: Int = 0
        private set
    /** How many places offer each booking service; a service no place offers is absent. */
    var placeByServiceCount: Map<ServiceTag, Int> = emptyMap()
        private set
    var placeCount: Int = 0

    fun postDisplayedMap(context: Context, map: MapData) {
        MapLog.log("MapViewModel postDisplayedMap")
        onNewMap(context, map)
        displayedMap.postValue(map)
        refreshTags(map, tagOrderFor(context, map))
        refreshDisplayedPlaces(map)
    }

    fun setDisplayedMap(context: Context, map: MapData) {
        MapLog.log("MapViewModel setDisplayedMap")
        onNewMap(context, map)
        // Direct assignment is synchronous, unlike postDisplayedMap. Observers see the map before
        // the tags are refreshed.
        displayedMap.value = map
        refreshTags(map, tagOrderFor(context, map))
        refreshDisplayedPlaces(map)
    }

    /** Another map than the one shown starts with no filter and its own pin size. */
    private fun onNewMap(context: Context, map: MapData) {
        val previous = displayedMap.value
        if (previous == null || previous.owner?.userId != map.owner?.userId || previous.source != map.source) {
            filter.resetFilters()
            filter.setTagFilterMode(Preferences(context).tagsSort.toFilterMode())
            selectedMarker.postValue(null)
        }
        pinSize = if (isMyMap(map)) CurrentUser.getPinSize() else map.pinSize
    }

    // Another user's map ignores the local preference. It uses its custom order (3) when one
    // exists, otherwise place count (2).
    private fun tagOrderFor(context: Context, map: MapData): Int =
        if (isMyMap(map)) Preferences(context).tagsOrder
        else if (map.customTagOrder.isNotEmpty()) 3 else 2

    val isCurrentUserMap: Boolean
        @JvmName("getIsCurrentUserMap")
        get() = isMyMap(displayedMap.value)

    fun isCurrentUserMap(): Boolean = isMyMap(displayedMap.value)

    fun requireDisplayedMap(): MapData =
        displayedMap.value ?: throw IllegalStateException("MapViewModel: no map displayed")

    fun doesContainsCustomOrder(): Boolean =
        displayedMap.value?.customTagOrder?.isNotEmpty() == true

    fun refreshTags(sortMode: Int) {
        refreshTags(displayedMap.value, sortMode)
    }

    fun refreshTags(context: Context) {
        refreshTags(displayedMap.value, Preferences(context).tagsOrder)
    }

    /**
     * Selects a place (null clears the selection). from says where the pick was made, e.g.
     * "list"; moveCamera asks the map to go to the place.
     */
    fun setSelectedMarker(
        marker: ClusterItemMarker?,
        from: String = "map",
        highDetailActive: Boolean = false,
        moveCamera: Boolean = false
    ) {
        selectedFrom = from
        selectedWithHighDetail = highDetailActive
        moveCameraToSelection = moveCamera
        selectedMarker.postValue(marker)
    }

    fun setZoom(zoomLevel: Float) {
        if (zoomLevel != lastZoom.value)
            lastZoom.postValue(zoomLevel)
    }

    fun setPinSize(size: Double) {
        pinSize = size
    }

    fun getPinSize(): Double = pinSize

    // region Filters

    fun resetFilters() {
        filter.resetFilters()
        refreshDisplayedPlaces()
    }

    fun toggleOpenedFilter() {
        filter.onlyOpened = !filter.onlyOpened
        refreshDisplayedPlaces()
    }

    fun toggleNewFilter() {
        filter.onlyNew = !filter.onlyNew
        refreshDisplayedPlaces()
    }

    fun toggleFilterTag(serviceTag: ServiceTag) {
        if (!filter.serviceTagEnabled.remove(serviceTag)) filter.serviceTagEnabled.add(serviceTag)
        refreshDisplayedPlaces()
    }

    /** To try and tried exclude each other: choosing one drops the other. */
    fun toggleToTryFilter() {
        filter.tryMode = if (filter.tryMode == PlaceFilter.FilterTryMode.TO_TRY) PlaceFilter.FilterTryMode.NO_FILTER
        else PlaceFilter.FilterTryMode.TO_TRY
        refreshDisplayedPlaces()
    }

    fun toggleAlreadyTriedFilter() {
        filter.tryMode = if (filter.tryMode == PlaceFilter.FilterTryMode.TRIED) PlaceFilter.FilterTryMode.NO_FILTER
        else PlaceFilter.FilterTryMode.TRIED
        refreshDisplayedPlaces()
    }

    fun setTagFilterActive(tagName: String, active: Boolean) {
        if (active) filter.addTagFilter(tagName) else filter.removeTagFilter(tagName)
        refreshDisplayedPlaces()
    }

    /** AND: a place must have every selected tag; OR: any of them. */
    fun changeFilteringMode(mode: MutablePlaceFilter.FilterMode) {
        filter.setTagFilterMode(mode)
        refreshDisplayedPlaces()
    }

    /** Orders the drawer's tags (0 by name, 2 by place count, 3 custom); kept for one's own map. */
    fun changeSortMode(context: Context, sortMode: Int) {
        if (isCurrentUserMap()) Preferences(context).tagsOrder = sortMode
        refreshTags(sortMode)
    }

    /** Searches the list: a place matches on its name, address or note. */
    fun setSearchText(text: String) {
        filter.setStringMatch(text)
        refreshDisplayedPlaces()
    }

    /** The places of the map that pass the filters, deleted places left out. */
    suspend fun filteredPlaces(map: MapData? = displayedMap.value): List<MapPlace> =
        filter.filter(map?.mapPlaces?.toList() ?: emptyList())

    fun refreshDisplayedPlaces() {
        refreshDisplayedPlaces(displayedMap.value)
    }

    private fun refreshDisplayedPlaces(map: MapData?) {
        viewModelScope.launch {
            displayedPlaces.value = filteredPlaces(map)
        }
    }

    // endregion

    private fun refreshTags(map: MapData?, sortMode: Int) {
        val tagNameToTagMapTagMap: HashMap<String, LeftDrawerListItem<MapTag>> = HashMap()

        if (map == null) {
            MapLog.log("MapViewModel refreshTags displayedMap=null")
        }

        // Counters restart on every refresh and count the places that are not deleted.
        var unseen = 0
        var open = 0
        var toTry = 0
        var tried = 0
        val byService = HashMap<ServiceTag, Int>()
        placeCount = 0
        map?.mapPlaces
            ?.filter { !it.isDeleted }
            ?.forEach { mapPlace ->
                placeCount++
                // The to-try tag has its own row, so it is not listed with the user's tags.
                mapPlace.tagsToDisplay.forEach { tag ->
                    val name = tag.name
                    if (name.isNotEmpty()) {
                        // Tags are merged by name, so the first tag object seen for a name is the
                        // one shown, and its count grows once per place.
                        val foundTagsMap = tagNameToTagMapTagMap[name]
                        if (foundTagsMap != null) {
                            foundTagsMap.inc()
                        } else {
                            tagNameToTagMapTagMap[name] = LeftDrawerListItem.create(name, 1, true, tag)
                        }
                    }
                }
                if (mapPlace.isNew) unseen++
                if (mapPlace.isCurrentlyOpened) open++
                if (mapPlace.isToTry) toTry++ else tried++
                mapPlace.services.mapNotNull { it.liveTagType }.distinct().forEach {
                    byService[it] = (byService[it] ?: 0) + 1
                }
            }
        unseenPlaceCount = unseen
        currentlyOpenPlaceCount = open
        toTryPlaceCount = toTry
        alreadyTriedPlaceCount = tried
        placeByServiceCount = byService

        val tagList = ArrayList(tagNameToTagMapTagMap.values)
        // A null map still posts an empty list, which clears the drawer.
        val finalTagList = if (map == null) emptyList() else sortTags(map, tagList, sortMode)
        tagsListItem.postValue(finalTagList)
    }

    companion object {
        /**
         * Returns false when no user profile is loaded.
         */
        private fun isMyMap(map: MapData?): Boolean {
            return CurrentUser.getUserProfile()
                ?.let { map?.owner?.userId == it.userId } ?: false
        }

        // Sort modes: 0 alphabetical, 2 by place count, 3 custom order (by place count when no order is set)
        internal fun sortTags(
            map: MapData,
            tagList: MutableList<LeftDrawerListItem<MapTag>>,
            sortMode: Int
        ): MutableList<LeftDrawerListItem<MapTag>> {
            // Other modes, such as 1, leave the list in HashMap order.
            when (sortMode) {
                Tools.SORT_ALPHABETIC ->
                    tagList.sortWith { lhs, rhs ->
                        StringUtils.stripAccents(lhs.name)
                            .compareTo(StringUtils.stripAccents(rhs.name), ignoreCase = true)
                    }
                Tools.SORT_COUNT_DESC ->
                    tagList.sortWith { lhs, rhs -> rhs.count - lhs.count }
                Tools.SORT_CUSTOM -> {
                    // For the user's own map, the order comes from CurrentUser rather than the map
                    // object.
                    val customTagsOrder = if (isMyMap(map)) CurrentUser.getCustomTagsOrder() else map.customTagOrder
                    if (customTagsOrder.isNotEmpty()) {
                        // Tags missing from the custom order sort first, keeping their relative
                        // order. With order [B, A] and tags A, B, C, the result is C, B, A.
                        val tagIdToIndexMap = customTagsOrder.withIndex().associateBy({ it.value.objectId }, { it.index })
                        return tagList.sortedBy { tagIdToIndexMap[it.`object`.objectId] }.toMutableList()
                    } else {
                        tagList.sortWith { lhs, rhs -> rhs.count - lhs.count }
                    }
                }
            }
            return tagList
        }
    }
}
