/*
 * Decides whether a MapPlace passes the new-only, open-only, icon and tag criteria, and a place
 * must pass all of them. Selected tags and icons are kept as duplicate-free lists that the add and
 * remove methods edit. filter only checks a place, while allow also edits those lists when a place
 * fails, so later checks see a changed selection. Tag matching follows tagMode, which is AND by
 * default, while icon matching only checks membership in selectedIcons. An empty selection of tags
 * or icons lets every place through for that criterion.
 */
package com.ralteno.mapstr.core.place

import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.Tools

class PlaceFilter {

    private val mObservers = ArrayList<MarkerUpdateObserver>()

    /**
     * addTagFilter keeps this list free of duplicates. The getter hands out the live list, so
     * callers see in-place edits but not the new list that resetTagFilter creates.
     */
    var selectedTags = ArrayList<String>()
        private set

    private var tagMode = FilterMode.AND

    var selectedIcons = ArrayList<String>()
        private set

    private var iconMode = FilterMode.OR

    var onlyNew: Boolean = false

    var onlyOpened: Boolean = false

    enum class FilterMode(var value: Int) {
        AND(0),
        OR(1)
    }

    /**
     * Returns this so calls can be chained; tagPass and allow both read the mode.
     */
    fun setTagFilterMode(mode: FilterMode): PlaceFilter {
        tagMode = mode
        return this
    }

    @Deprecated("")
    fun setIconFilterMode(mode: FilterMode): PlaceFilter {
        iconMode = mode
        return this
    }

    fun getTagFilterCount(): Int {
        return selectedTags.size
    }

    fun getIconFilterCount(): Int {
        return selectedIcons.size
    }

    fun addTagFilter(tagName: String) {
        if (!selectedTags.contains(tagName))
            selectedTags.add(tagName)
        Log.d("FILTER-ADD", selectedTags.toString())
    }

    fun removeTagFilter(tagName: String) {
        if (selectedTags.contains(tagName))
            selectedTags.remove(tagName)

        Log.d("FILTER-REMOVE", selectedTags.toString())
    }

    fun addIconFilter(iconName: String) {
        if (!selectedIcons.contains(iconName))
            selectedIcons.add(iconName)
    }

    fun removeIconFilter(iconName: String) {
        if (selectedIcons.contains(iconName))
            selectedIcons.remove(iconName)
    }

    /**
     * Clears both selections and turns off both flags, so filter then accepts every place.
     */
    fun resetFilters() {
        resetIconFilter()
        resetTagFilter()
        onlyNew = false
        onlyOpened = false
    }

    fun resetTagFilter() {
        // Assigns a new list instead of clearing the old one, so a list fetched earlier from
        // selectedTags keeps its old contents.
        selectedTags = ArrayList()
    }

    fun resetIconFilter() {
        selectedIcons = ArrayList()
    }

    interface MarkerUpdateObserver {
        fun onMarkerUpdated()
    }

    fun notifyMarkersUpdated() {
        for (observer in mObservers) {
            observer.onMarkerUpdated()
        }
    }

    /**
     * Returns the result of filter, but when a place fails it changes the selection before
     * returning false. In OR mode the place's first tag is added. In AND mode every selected tag
     * the place lacks is removed. The place's icon is added if the icon check failed. Example: in
     * AND mode with [cafe, wifi] and a place tagged only cafe, wifi is dropped and [cafe] is left.
     */
    fun allow(place: MapPlace): Boolean {
        return if (filter(place)) {
            true
        } else {

            when (tagMode) {
                FilterMode.OR -> {
                    if (place.tags.isNotEmpty()) addTagFilter(place.tags[0].name)
                }
                FilterMode.AND -> {
                    // Loops over a copy because removeTagFilter edits selectedTags during the
                    // loop, and iterating the live ArrayList would throw
                    // ConcurrentModificationException.
                    val selectedTagsClone : List<String> = ArrayList(selectedTags)
                    for (tag in selectedTagsClone) {
                        if (!place.tagsNames.contains(tag)) {
                            removeTagFilter(tag)
                        }
                    }
                }
            }

            if (!iconPass(place)) {
                addIconFilter(place.icon)
            }

            false
        }
    }

    /**
     * Public checks on a single name: an empty selection passes any name.
     */
    fun iconPass(iconName: String): Boolean {
        return selectedIcons.isEmpty() || selectedIcons.contains(iconName)
    }

    private fun iconPass(place: MapPlace): Boolean {
        return selectedIcons.isEmpty() || selectedIcons.contains(place.icon)
    }

    fun tagPass(tagName: String): Boolean {
        return selectedTags.isEmpty() || selectedTags.contains(tagName)
    }

    private fun tagPass(place: MapPlace): Boolean {
        // Passes at once with no selected tags; otherwise a place with no tags fails.
        var pass = selectedTags.isEmpty()
        if (!pass) {
            val tags = place.tags
            when (tagMode) {
                FilterMode.OR -> {
                    for (tag in tags) {
                        if (selectedTags.contains(tag.name)) {
                            pass = true
                            break
                        }
                    }
                }
                // Every selected tag must be among the place's tags. Selected [cafe, wifi] with
                // place tags [cafe] fails on wifi, whereas OR mode would pass on cafe.
                FilterMode.AND -> {
                    pass = true
                    for (tag in selectedTags) {
                        val tagExists = tags.any { it.name == tag }
                        if (!tagExists) {
                            pass = false
                            break
                        }
                    }
                }
            }
        }
        return pass
    }

    /**
     * Evaluated left to right with short-circuiting, so tagPass runs only when the flag and icon
     * checks pass.
     */
    fun filter(place: MapPlace) : Boolean {
        return (!onlyNew || place.isNew) && (!onlyOpened || place.isCurrentlyOpened) && iconPass(place) && tagPass(place)
    }
}
