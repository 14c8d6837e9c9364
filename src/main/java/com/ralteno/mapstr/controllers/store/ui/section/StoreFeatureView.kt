/*
 * Renders a featured store section using the map-item layout inherited from StoreMapItemView,
 * topped by the section's own title.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.view.View
import android.widget.TextView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.data.store.StoreSection

class StoreFeatureView(
    activity: StoreActivity,
    owner: StoreSectionFragment,
    currentDestination: StoreDestination,
    clickListener: StoreSectionAdapter.ClickListener,
    view: View
) : StoreMapItemView(activity, owner, currentDestination, StoreSection.Type.FEATURED, clickListener, view) {
    private val title = view.findViewById<TextView>(R.id.store_section_featured_title)

    /**
     * The title is always set. Only the first map entry is passed to the inherited refresh. Null
     * or empty content leaves the previously bound map item in place.
     */
    fun refresh(section: StoreSection) {
        title.text = section.title
        section.contentAsMapInfo?.firstOrNull()?.let {
            refresh(it)
        }
    }
}
