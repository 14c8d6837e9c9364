/*
 * Holds the map or list display choice, read from preferences at creation, and a small in-memory
 * cache of map data keyed by owner objectId. setDisplayMode logs an analytics event, saves the
 * choice, then updates the LiveData.
 */
package com.ralteno.mapstr.maps.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.maps.ui.PlacesListAdapter
import com.ralteno.mapstr.maps.ui.PlacesListFragment

class UserMapScreenViewModel(application: Application) : AndroidViewModel(application) {

    enum class DisplayMode {
        MAP,
        LIST
    }

    var mapViewSavedData: Bundle? = null
    val displayMode = MutableLiveData<DisplayMode>()
    private val mapCache = ArrayList<MapCache>()

    init {
        displayMode.value = if (Preferences(application).wasInListMode()) {
            DisplayMode.LIST
        } else {
            DisplayMode.MAP
        }
    }

    fun setDisplayMode(mode: DisplayMode) {
        val preferences = Preferences(getApplication())
        // Any sort other than DATE is reported as distance, and any list display other than
        // COLLAPSED as large.
        val event = Event(
            Event.Type.SwitchMapList,
            "action", if (mode == DisplayMode.LIST) "list" else "map",
            "list_order", if (preferences.listSortMode == PlacesListFragment.SortMode.DATE) "date" else "distance",
            "list_view", if (preferences.listDisplayMode == PlacesListAdapter.DisplayMode.COLLAPSED) "small" else "large"
        )
        Analytics.send(event)
        preferences.setWasInListMode(mode == DisplayMode.LIST)
        displayMode.value = mode
    }

    fun toggleDisplayMode() {
        setDisplayMode(if (displayMode.value == DisplayMode.LIST) DisplayMode.MAP else DisplayMode.LIST)
    }

    fun cacheMap(newCache: MapCache) {
        // With the limit of 2, [A, B] loses index 0 and becomes [B]; adding C gives [B, C], so the
        // oldest entry goes.
        while (mapCache.size >= MAX_CACHE_COUNT) { mapCache.removeAt(mapCache.size - 2) }
        mapCache.add(newCache)
    }

    /**
     * Caching does not replace an existing entry for the same owner, so duplicates can exist. This
     * returns the earlier one, while deleteCache removes them all; entries with a null owner never
     * match.
     */
    fun getMapCache(mapObjectId: String) : MapCache? {
        return mapCache.firstOrNull { it.mapData.owner?.objectId == mapObjectId }
    }

    fun deleteCache(mapObjectId: String) {
        mapCache.removeAll { it.mapData.owner?.objectId == mapObjectId }
    }

    companion object {
        private const val MAX_CACHE_COUNT = 2
    }
}
