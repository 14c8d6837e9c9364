package com.ralteno.mapstr.controllers.main

import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.GoogleMap
import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.Map
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.StringUtils

class MapViewModel : ViewModel() {
    val tagsListItem: MutableLiveData<List<LeftDrawerListItem<MapTag>>> = MutableLiveData()
    val displayedMap: MutableLiveData<Map> = MutableLiveData()
    val selectedMarker: MutableLiveData<ClusterItemMarker> = MutableLiveData()
    val location: MutableLiveData<Location> = MutableLiveData()
    val lastZoom: MutableLiveData<Float> = MutableLiveData()
    var pinSize = 1.0
    val googleMap: MutableLiveData<GoogleMap> = MutableLiveData()
    val followUser: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

    var currentlyOpenPlaceCount: Int = 0
        private set
    var unseenPlaceCount: Int = 0
        private set
    var placeCount: Int = 0

    fun postDisplayedMap(context: Context, map: Map) {
        Log.CrashlyticsLog("MapViewModel postDisplayedMap")
        val isMyMap = isMyMap(map)
        // postValue delivers the map later, but pinSize and the tag refresh use the argument now,
        // so they don't wait for displayedMap to update.
        pinSize = (if (isMyMap) CurrentUser.getPinSize() else map.pinSize).toDouble()
        displayedMap.postValue(map)
        val order = if (isMyMap) {
            Preferences(context).tagsOrder
        } else {
            // Another user's map ignores the local preference. It uses its custom order (3) when
            // one exists, otherwise place count (2).
            if (map.customTagOrder?.isNotEmpty() == true)
                3
            else
                2
        }
        refreshTags(map, order)
    }

    fun setDisplayedMap(context: Context, map: Map) {
        Log.CrashlyticsLog("MapViewModel setDisplayedMap")
        val isMyMap = isMyMap(map)
        pinSize = if (isMyMap) CurrentUser.getPinSize() else map.pinSize
        // Direct assignment is synchronous, unlike postDisplayedMap. Observers see the map before
        // the tags are refreshed.
        displayedMap.value = map
        val order = if (isMyMap) {
            Preferences(context).tagsOrder
        } else {
            if (map.customTagOrder?.isNotEmpty() == true)
                3
            else
                2
        }
        refreshTags(map, order)
    }

    val isCurrentUserMap: Boolean
        get() = isMyMap(displayedMap.value)

    fun doesContainsCustomOrder(): Boolean =
        displayedMap.value?.customTagOrder?.isNotEmpty() == true

    fun setPremiumTag() {
        tagsListItem.postValue(
            listOf(
                LeftDrawerListItem.create(
                    "",
                    1,
                    true,
                    MapTag.newPremium()
                )
            )
        )
    }

    fun refreshTags(sortMode: Int) {
        refreshTags(displayedMap.value, sortMode)
    }

    fun refreshTags(context: Context) {
        refreshTags(displayedMap.value, Preferences(context).tagsOrder)
    }

    fun setSelectedMarker(marker: ClusterItemMarker?) {
        selectedMarker.postValue(marker)
    }

    fun setZoom(zoomLevel: Float) {
        // This compares against the current value, which may not yet include an earlier pending
        // post.
        if (zoomLevel != lastZoom.value)
            lastZoom.postValue(zoomLevel)
    }

    private fun refreshTags(map: Map?, sortMode: Int) {
        val tagNameToTagMapTagMap: HashMap<String, LeftDrawerListItem<MapTag>> = HashMap()

        Log.CrashlyticsLog("MapViewModel refreshTags")

        if (map == null) {
            Log.CrashlyticsLog("MapViewModel loadTagsListItems displayedMap=null")
        }

        // Counters restart on every refresh. Only places that aren't deleted and have a non-null
        // tag list are counted, including for unseen and open totals.
        unseenPlaceCount = 0
        currentlyOpenPlaceCount = 0
        placeCount = 0
        map?.mapPlaces
            ?.filter { !it.isDeleted && it.tags != null }
            ?.forEach { mapPlace ->
                placeCount++
                mapPlace.tags?.forEach { tag ->
                    val name = tag.name
                    if (!name.isNullOrEmpty()) {
                        // Tags are merged by name, so the first tag object seen for a name is the
                        // one shown, and its count grows once per tag occurrence.
                        val foundTagsMap = tagNameToTagMapTagMap[name]

                        if (foundTagsMap != null) {
                            foundTagsMap.inc()
                            tagNameToTagMapTagMap[name] = foundTagsMap
                        } else {
                            val mapTagListItem = LeftDrawerListItem.create(
                                name,
                                1,
                                true,
                                tag
                            )
                            tagNameToTagMapTagMap[name] = mapTagListItem
                        }
                    }
                }
                if (mapPlace.isNew) {
                    unseenPlaceCount++
                }
                if (mapPlace.isCurrentlyOpened) {
                    currentlyOpenPlaceCount++
                }
            }

        val tagList = ArrayList(tagNameToTagMapTagMap.values)
        // A null map still posts an empty list, which clears the drawer.
        val finalTagList = if (map == null) emptyList() else sortTags(map, tagList, sortMode)

        Log.CrashlyticsLog("MapViewModel refreshTags done")
        tagsListItem.postValue(finalTagList)
    }

    companion object {
        /**
         * Returns false when no user profile is loaded.
         */
        private fun isMyMap(map: Map?): Boolean {
            return CurrentUser.getUserProfile()
                ?.let { map?.owner?.userId == it.userId } ?: false
        }

        // Sort modes: 0 alphabetical, 2 by place count, 3 custom order (by place count when no order is set)
        private fun sortTags(
            map: Map,
            tagList: MutableList<LeftDrawerListItem<MapTag>>,
            sortMode: Int
        ): MutableList<LeftDrawerListItem<MapTag>> {
            // Other modes, such as 1, leave the list in HashMap order.
            when (sortMode) {
                0 ->
                    tagList.sortWith(
                        Comparator { lhs, rhs ->
                            StringUtils.stripAccents(lhs.name)
                                .compareTo(StringUtils.stripAccents(rhs.name), ignoreCase = true)
                        }
                    )
                2 ->
                    tagList.sortWith(
                        Comparator { lhs, rhs ->
                            rhs.count - lhs.count
                        }
                    )
                3 -> {
                    // For the user's own map, the order comes from CurrentUser rather than the map
                    // object.
                    val customTagsOrder = if (isMyMap(map)) CurrentUser.getCustomTagsOrder() else map.customTagOrder
                    if (customTagsOrder.isNotEmpty()) {
                        // If an objectId appears twice, its last index wins.
                        val tagIdToIndexMap = customTagsOrder.withIndex().associateBy({ it.value.objectId }, { it.index })
                        // Tags missing from the custom order get a null key, so they sort first
                        // while keeping their relative order. For example, with order [B, A] and
                        // tags A, B, C, the result is C, B, A.
                        return tagList.sortedBy { tagIdToIndexMap[it.`object`.objectId] }.toMutableList()
                    } else {
                        tagList.sortWith(
                            Comparator { lhs, rhs ->
                                rhs.count - lhs.count
                            }
                        )
                    }
                }
            }
            return tagList
        }
    }
}
