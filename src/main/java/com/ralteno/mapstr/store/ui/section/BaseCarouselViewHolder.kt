/*
 * Shows one store carousel section: a title, a horizontal list and an optional "see more" link.
 * Tapping the link logs an analytics event, then asks the owning fragment to open the linked
 * article. Subclasses fill the list and override getSectionType, so the opened article is tagged
 * with their section kind. refresh must run on every bind because it resets the link's visibility
 * and listener.
 */
package com.ralteno.mapstr.store.ui.section

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration

open class BaseCarouselViewHolder(context: Context, private val owner: StoreContentFragment, private val currentDestination: StoreDestination, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.store_section_carousel_title)
    private val seeMore: TextView = view.findViewById(R.id.store_section_carousel_see_more)
    val listView: RecyclerView = view.findViewById(R.id.store_section_carousel_list)

    init {
        // Converts 15dp to pixels for this screen; at density 2.0 that is 30px, truncated to Int
        // for the decoration.
        val marginInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.resources.displayMetrics)
        listView.addItemDecoration(HorizontalMarginItemDecoration(marginInPx.toInt()))
    }

    /**
     * openArticle receives UNKNOWN unless a subclass overrides this.
     */
    open fun getSectionType(): StoreSection.Type = StoreSection.Type.UNKNOWN

    open fun refresh(section: StoreSection) {
        val link = section.more
        if (link != null) {
            seeMore.isVisible = true
            seeMore.isClickable = true
            seeMore.setOnClickListener {
                Analytics.send(Event(Event.Type.StoreSeeMoreTapped, "from", currentDestination.value, "from_name", owner.fromName()))
                // fromName is read at tap time, not at bind time; a null section title is passed
                // as an empty string.
                owner.openArticle(currentDestination, owner.fromName(), getSectionType(), section.title ?: "", link)
            }
        } else {
            // Holders are recycled, so the listener and clickability must be cleared, or a link
            // from an earlier section would stay tappable.
            seeMore.setOnClickListener(null)
            seeMore.isClickable = false
            seeMore.isVisible = false
        }
    }
}
