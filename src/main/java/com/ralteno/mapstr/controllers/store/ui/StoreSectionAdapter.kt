/*
 * Shows a store page as one flat RecyclerView list built from StoreSection entries, each covering
 * a run of adapter positions given by its size. Assigning items recomputes the total count.
 * getItemViewType and onBindViewHolder both resolve a flat position to the entry inside the
 * section that covers it. That entry's type ordinal picks the holder class and layout in
 * onCreateViewHolder, and binding casts the holder back to the class picked for the same type, so
 * these two switches must stay in step.
 */
package com.ralteno.mapstr.controllers.store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.section.BaseCarouselViewHolder
import com.ralteno.mapstr.controllers.store.ui.section.StoreAuthorView
import com.ralteno.mapstr.controllers.store.ui.section.StoreBannerView
import com.ralteno.mapstr.controllers.store.ui.section.StoreCoverSmallView
import com.ralteno.mapstr.controllers.store.ui.section.StoreCoverView
import com.ralteno.mapstr.controllers.store.ui.section.StoreFeatureView
import com.ralteno.mapstr.controllers.store.ui.section.StoreHeaderView
import com.ralteno.mapstr.controllers.store.ui.section.StoreMapCarouselView
import com.ralteno.mapstr.controllers.store.ui.section.StoreMapItemView
import com.ralteno.mapstr.controllers.store.ui.section.StoreParagraphView
import com.ralteno.mapstr.controllers.store.ui.section.StoreTitleView
import com.ralteno.mapstr.controllers.store.ui.section.StoreWideView
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.store.StoreSection

class StoreSectionAdapter(private val storeActivity: StoreActivity,
                          private val owner: StoreSectionFragment,
                          private val currentDestination: StoreDestination) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Total of all section sizes; it stays correct only because the items setter recomputes it, so
     * getItemCount never walks the list.
     */
    private var size = 0
    var items = listOf<StoreSection>()
        set(value) {
            field = value
            // Reset before summing so a new list does not add to the old count; for sizes 1, 3 and
            // 2 this ends at 6, and an empty list gives 0.
            size = 0

            for (i in items.indices) {
                this.size += items[i].size
            }
        }

    /**
     * The viewType arriving here is the ordinal returned by getItemViewType, so each branch must
     * build the holder class that onBindViewHolder later casts to for that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parent.run {
            LayoutInflater.from(parent.context).run {
                when (viewType) {
                    StoreSection.Type.BANNER.ordinal -> {
                        StoreBannerView(storeActivity, inflate(R.layout.store_section_banner, parent, false))
                    }
                    StoreSection.Type.TITLE.ordinal -> {
                        StoreTitleView(inflate(R.layout.store_section_title, parent, false))
                    }
                    StoreSection.Type.COVER.ordinal -> {
                        StoreCoverView(parent.context, owner, currentDestination, storeActivity.clickListener,
                                inflate(R.layout.store_section_carousel, parent, false))
                    }
                    StoreSection.Type.COVER_SMALL.ordinal -> {
                        StoreCoverSmallView(parent.context, owner, currentDestination, storeActivity.clickListener,
                                inflate(R.layout.store_section_small_cover, parent, false))
                    }
                    StoreSection.Type.FEATURED.ordinal -> {
                        StoreFeatureView(storeActivity, owner, currentDestination, storeActivity.clickListener, inflate(R.layout.store_section_featured, parent, false))
                    }
                    StoreSection.Type.HEADER.ordinal -> {
                        StoreHeaderView(inflate(R.layout.store_section_header, parent, false))
                    }
                    StoreSection.Type.AUTHOR.ordinal -> {
                        StoreAuthorView(storeActivity, inflate(R.layout.store_section_author, parent, false))
                    }
                    StoreSection.Type.PARAGRAPH.ordinal -> {
                        StoreParagraphView(inflate(R.layout.store_section_paragraph, parent, false))
                    }
                    StoreSection.Type.CAROUSEL_SMALL.ordinal -> {
                        StoreMapCarouselView(storeActivity, owner, currentDestination, StoreSection.Type.CAROUSEL_SMALL,
                                inflate(R.layout.store_section_carousel, parent, false)
                        )
                    }
                    StoreSection.Type.CAROUSEL_MEDIUM.ordinal -> {
                        StoreMapCarouselView(storeActivity, owner, currentDestination, StoreSection.Type.CAROUSEL_MEDIUM,
                                inflate(R.layout.store_section_carousel, parent, false)
                        )
                    }
                    StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL.ordinal -> {
                        StoreWideView(storeActivity, owner, currentDestination, StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL,
                                inflate(R.layout.store_section_carousel, parent, false)
                        )
                    }
                    // This holder is given CAROUSEL_WIDE_VERTICAL, not the
                    // CAROUSEL_WIDE_VERTICAL_ITEM type that selected this branch, and it inflates
                    // through a new LayoutInflater instead of the receiver.
                    StoreSection.Type.CAROUSEL_WIDE_VERTICAL_ITEM.ordinal -> {
                        StoreMapItemView(storeActivity, owner, currentDestination, StoreSection.Type.CAROUSEL_WIDE_VERTICAL, storeActivity.clickListener,
                                LayoutInflater.from(parent.context).inflate(R.layout.store_section_wide_verticlal_item, parent, false))
                    }
                    StoreSection.Type.SUBTITLE.ordinal -> {
                        StoreTitleView(inflate(R.layout.store_section_subtitle, parent, false))
                    }
                    else -> {
                        val v = inflate(R.layout.store_section_carousel, parent, false)
                        BaseCarouselViewHolder(parent.context, owner, currentDestination, storeActivity.clickListener, v)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return size
    }

    // Maps a flat adapter position to the item inside the section that contains it
    private fun getItemAt(position: Int): StoreSection {
        // start is the first flat position of section i. Example with sizes 1, 3, 2 and position
        // 2: section 0 fails (1 > 2 is false) and start becomes 1; section 1 passes (3 + 1 > 2),
        // so its item at index 1 is returned.
        var start = 0
        for (i in items.indices) {
            if (items[i].size + start > position) {
                return items[i].getItem(position - start)
            }
            start += items[i].size
        }
        // Reached when position is at or past the total size, e.g. position 6 for sizes 1, 3, 2.
        throw IndexOutOfBoundsException()
    }

    override fun onBindViewHolder(view: RecyclerView.ViewHolder, position: Int) {
        val item = getItemAt(position)
        // Dispatch uses the resolved entry's type, the same value getItemViewType returned for
        // this position, so each cast matches the holder built for that ordinal.
        when (item.type) {
            StoreSection.Type.BANNER -> (view as StoreBannerView).refresh(item)
            StoreSection.Type.TITLE -> (view as StoreTitleView).titleView.text = item.title
            StoreSection.Type.SUBTITLE -> (view as StoreTitleView).titleView.text = item.title
            StoreSection.Type.COVER -> (view as StoreCoverView).refresh(item)
            StoreSection.Type.COVER_SMALL -> (view as StoreCoverSmallView).refresh(item)
            StoreSection.Type.FEATURED -> (view as StoreFeatureView).refresh(item)
            StoreSection.Type.HEADER -> {
                // Only a String first content element is shown; with null content, empty content
                // or another element type, the text view keeps whatever a recycled binding left in
                // it.
                val headerTitle = item.content?.getOrNull(0)
                if (headerTitle is String) {
                    (view as StoreHeaderView).textView.text = headerTitle
                }
            }
            StoreSection.Type.AUTHOR -> (view as StoreAuthorView).refresh(item)
            StoreSection.Type.PARAGRAPH -> (view as StoreParagraphView).refresh(item)
            StoreSection.Type.CAROUSEL_SMALL,
            StoreSection.Type.CAROUSEL_MEDIUM ->  (view as StoreMapCarouselView).refresh(item)
            StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL ->  (view as StoreWideView).refresh(item)
            // The spacer is made visible on every bind of this type, so a recycled holder shows it
            // as well.
            StoreSection.Type.CAROUSEL_WIDE_VERTICAL_ITEM -> {
                view.itemView.findViewById<View>(R.id.store_purchase_item_space).apply {
                    visibility = View.VISIBLE
                }
                // With null or empty content no refresh call is made, and the holder keeps what it
                // last bound.
                item.content?.getOrNull(0)?.let {
                    (view as StoreMapItemView).refresh(it as MapInfo)
                }
            }
            else -> Unit
        }
    }

    /**
     * Walks the sections on each call, so the cost grows with the number of sections.
     */
    override fun getItemViewType(position: Int) = getItemAt(position).type.ordinal

    /**
     * Every callback is an empty open method, so a subclass overrides only the events it handles.
     */
    abstract class ClickListener {
        open fun onViewMap(mapInfo: MapInfo) {}
        open fun onClickMap(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, mapInfo: MapInfo) {}
        open fun onClickArticle(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, articleName: String, articleId: String) {}
        open fun onClickAuthor(from: StoreDestination, fromName: String?, author: MapUserProfile) {}
    }

}
