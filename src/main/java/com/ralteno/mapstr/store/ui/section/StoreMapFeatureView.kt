/*
 * Shows a featured-map section: an optional title above a single map item, whose binding is
 * inherited from StoreMapItemView.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.View
import android.widget.TextView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.store.ui.StoreFragment

class StoreMapFeatureView(
    owner: StoreContentFragment,
    currentDestination: StoreDestination,
    view: View
) : StoreMapItemView(
    owner as StoreFragment,
    currentDestination,
    owner.fromName(),
    StoreSection.Type.FEATURED_MAP,
    view
    ) {
    private val title: TextView = view.findViewById(R.id.store_section_featured_title)

    fun refresh(section: StoreSection) {
        // A null or empty title hides the view so no blank gap remains; any other title is shown
        // again.
        if (section.title.isNullOrEmpty()) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = section.title
        }
        // Only the first map is bound; an empty content list leaves the item showing whatever it
        // showed before.
        section.contentAsMap.firstOrNull()?.also { refresh(it) }
    }

}
