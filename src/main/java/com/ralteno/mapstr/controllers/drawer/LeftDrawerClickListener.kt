package com.ralteno.mapstr.controllers.drawer

import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.maps.utils.MutablePlaceFilter

/**
 * What the tags drawer does when its rows and menus are used.
 */
interface LeftDrawerClickListener {
    val sortMode: Int
    fun onItemClicked(sectionType: DrawerAdapter.Section.Type, item: LeftDrawerListItem<MapTag>)
    fun onItemLongClicked(item: LeftDrawerListItem<MapTag>)
    fun onSortModeChange(newSortMode: Int)
    fun onFilteringModeChange(newFilteringMode: MutablePlaceFilter.FilterMode)
}
