/*
 * Turns a list of StoreSection objects into one flat RecyclerView list, where each section
 * supplies `size` consecutive rows. Assigning `items` recomputes the total row count but sends no
 * change notification itself. For each position, getItemAt finds the section that covers it and
 * asks that section for the entry at the local index. getItemViewType returns that entry's type
 * ordinal, onCreateViewHolder builds the holder class for that ordinal, and onBindViewHolder casts
 * the holder back to that class and fills it. The casts in binding only hold while the create and
 * bind branches map each type to the same holder class.
 */
package com.ralteno.mapstr.store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.databinding.StoreCarouselViewBinding
import com.ralteno.mapstr.databinding.StoreSectionAuthorBinding
import com.ralteno.mapstr.databinding.StoreSectionBannerBinding
import com.ralteno.mapstr.databinding.StoreSectionButtonBinding
import com.ralteno.mapstr.databinding.StoreSectionPlaceFeaturedBinding
import com.ralteno.mapstr.databinding.StoreSectionVideoFeaturedBinding
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.section.BaseCarouselViewHolder
import com.ralteno.mapstr.store.ui.section.StoreAuthorView
import com.ralteno.mapstr.store.ui.section.StoreBannerView
import com.ralteno.mapstr.store.ui.section.StoreButtonView
import com.ralteno.mapstr.store.ui.section.StoreCoverSmallView
import com.ralteno.mapstr.store.ui.section.StoreCoverView
import com.ralteno.mapstr.store.ui.section.StoreFullFeaturedMap
import com.ralteno.mapstr.store.ui.section.StoreFullFeaturedProfile
import com.ralteno.mapstr.store.ui.section.StoreHeaderView
import com.ralteno.mapstr.store.ui.section.StoreMapCarouselView
import com.ralteno.mapstr.store.ui.section.StoreMapFeatureView
import com.ralteno.mapstr.store.ui.section.StoreMapItemView
import com.ralteno.mapstr.store.ui.section.StoreParagraphView
import com.ralteno.mapstr.store.ui.section.StorePlaceCarousel
import com.ralteno.mapstr.store.ui.section.StorePlaceFeatureView
import com.ralteno.mapstr.store.ui.section.StoreSmallPlaceActionCarouselView
import com.ralteno.mapstr.store.ui.section.StoreSmallPlaceCarouselView
import com.ralteno.mapstr.store.ui.section.StoreTitleView
import com.ralteno.mapstr.store.ui.section.StoreVideoFeatureView
import com.ralteno.mapstr.store.ui.section.StoreWideView
import com.ralteno.mapstr.utils.graphic.Graphic

/**
 * Many branches cast `owner` to StoreFragment, so those section types throw ClassCastException
 * when the adapter is built with any other StoreContentFragment. `storeActivity` is used only by
 * the button holder and for converting dp to pixels.
 */
class StoreSectionAdapter(
    private val storeActivity: FragmentActivity,
    private val owner: StoreContentFragment,
    private val currentDestination: StoreDestination,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cached total row count across all sections, returned by getItemCount so the per-section
     * sizes are not summed on every layout pass.
     */
    private var size: Int = 0

    var items: List<StoreSection> = emptyList()
        set(value) {
            field = value
            // Reset before summing so that assigning a new list replaces the old count instead of
            // adding to it. For example, sections of size 1, 3 and 2 give 6 rows, and an empty
            // list gives 0.
            size = 0
            value.forEach {
                size += it.size
            }
        }

    /**
     * `viewType` is a StoreSection.Type ordinal produced by getItemViewType. Every branch inflates
     * with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: RecyclerView.ViewHolder = when (viewType) {
            StoreSection.Type.BANNER.ordinal -> {
                val binding =
                    StoreSectionBannerBinding.inflate(inflater, parent, false).apply {}

                StoreBannerView(owner as StoreFragment, binding)
            }

            StoreSection.Type.BUTTON.ordinal -> {
                val binding =
                    StoreSectionButtonBinding.inflate(inflater, parent, false).apply {}

                StoreButtonView(storeActivity, binding)
            }

            StoreSection.Type.TITLE.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_title, parent, false)

                StoreTitleView(itemView)
            }

            // COVER, both map carousel sizes, the wide horizontal carousel and the fallback all
            // inflate store_section_carousel, and the holder class decides how that layout is
            // used.
            StoreSection.Type.COVER.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_carousel, parent, false)

                StoreCoverView(parent.context, owner, currentDestination, itemView)
            }

            StoreSection.Type.COVER_SMALL.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_small_cover, parent, false)

                StoreCoverSmallView(parent.context, owner, currentDestination, itemView)
            }

            StoreSection.Type.FEATURED_MAP.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_map_featured, parent, false)

                StoreMapFeatureView(owner, currentDestination, itemView)
            }

            StoreSection.Type.FEATURED_PLACE.ordinal -> {
                val binding =
                    StoreSectionPlaceFeaturedBinding.inflate(inflater, parent, false).apply {}

                StorePlaceFeatureView(binding, owner)
            }

            StoreSection.Type.FEATURED_VIDEO.ordinal -> {
                val binding =
                    StoreSectionVideoFeaturedBinding.inflate(inflater, parent, false).apply {}

                StoreVideoFeatureView(owner as StoreFragment, binding)
            }

            StoreSection.Type.FULL_FEATURED_PROFILE.ordinal -> {
                val binding = StoreCarouselViewBinding.inflate(inflater, parent, false).apply {}

                StoreFullFeaturedProfile(owner as StoreFragment, binding)
            }

            StoreSection.Type.FULL_FEATURED_MAP.ordinal -> {
                val binding = StoreCarouselViewBinding.inflate(inflater, parent, false).apply {}

                StoreFullFeaturedMap(owner as StoreFragment, binding)
            }

            StoreSection.Type.FULL_FEATURED_PLACE.ordinal -> {
                val binding = StoreCarouselViewBinding.inflate(inflater, parent, false).apply {}

                // StorePlaceCarousel also serves CAROUSEL_MEDIUM_PLACES further down, and the type
                // argument tells the two variants apart.
                StorePlaceCarousel(owner as StoreFragment, binding, StoreSection.Type.FULL_FEATURED_PLACE)
            }

            StoreSection.Type.HEADER.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_header, parent, false)

                StoreHeaderView(itemView)
            }

            StoreSection.Type.AUTHOR.ordinal -> {
                val binding =
                    StoreSectionAuthorBinding.inflate(inflater, parent, false).apply {}

                StoreAuthorView(owner as StoreFragment, binding)
            }

            StoreSection.Type.PARAGRAPH.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_paragraph, parent, false)

                StoreParagraphView(itemView)
            }

            // The medium and small map carousels share StoreMapCarouselView, which receives its
            // own type as an argument, and onBindViewHolder binds both through a single branch.
            StoreSection.Type.CAROUSEL_MEDIUM.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_carousel, parent, false)
                StoreMapCarouselView(owner, currentDestination, StoreSection.Type.CAROUSEL_MEDIUM, itemView)
            }

            StoreSection.Type.CAROUSEL_SMALL.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_carousel, parent, false)
                StoreMapCarouselView(owner, currentDestination, StoreSection.Type.CAROUSEL_SMALL, itemView)
            }

            StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_carousel, parent, false)

                StoreWideView(owner, currentDestination, StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL, itemView)
            }

            // This row displays a single map. The holder is handed CAROUSEL_WIDE_VERTICAL and the
            // value of owner.fromName(), and onBindViewHolder passes it the section's first
            // content element.
            StoreSection.Type.CAROUSEL_WIDE_VERTICAL_ITEM.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.store_section_wide_verticlal_item, parent, false)
                StoreMapItemView(owner as StoreFragment, currentDestination, owner.fromName(), StoreSection.Type.CAROUSEL_WIDE_VERTICAL, itemView)
            }

            StoreSection.Type.CAROUSEL_SMALL_PLACES.ordinal -> {
                val binding = StoreCarouselViewBinding.inflate(inflater, parent, false).apply {}

                StoreSmallPlaceCarouselView(owner as StoreFragment, binding)
            }
            StoreSection.Type.CAROUSEL_SMALL_PLACES_ACTION.ordinal -> {
                val binding = StoreCarouselViewBinding.inflate(inflater, parent, false).apply {}

                StoreSmallPlaceActionCarouselView(owner as StoreFragment, binding)
            }
            StoreSection.Type.CAROUSEL_MEDIUM_PLACES.ordinal -> {
                val binding = StoreCarouselViewBinding.inflate(inflater, parent, false).apply {}

                // The medium place carousel is the only branch that resizes the inflated view: it
                // sets the list height to 200dp, converted to pixels for the activity's screen
                // density.
                binding.list.updateLayoutParams { height = Graphic.dpToPx(storeActivity, 200f) }

                StorePlaceCarousel(owner as StoreFragment, binding, StoreSection.Type.CAROUSEL_MEDIUM_PLACES)
            }

            // SUBTITLE reuses StoreTitleView with its own layout, so it is bound exactly like
            // TITLE by setting titleView's text.
            StoreSection.Type.SUBTITLE.ordinal -> {
                val itemView = inflater.inflate(R.layout.store_section_subtitle, parent, false)

                StoreTitleView(itemView)
            }

            else -> {
                // Any ordinal without a dedicated branch falls back to a plain
                // BaseCarouselViewHolder on the carousel layout. onBindViewHolder has no branch
                // that fills such holders unless their type appears there.
                val itemView = inflater.inflate(R.layout.store_section_carousel, parent, false)

                BaseCarouselViewHolder(parent.context, owner, currentDestination, itemView)
            }
        }

        return view
    }

    override fun getItemCount(): Int {
        return size
    }

    /**
     * The section is looked up again from the position, and its type selects the cast. Each cast
     * matches the class that onCreateViewHolder created for the same ordinal, and the two `when`
     * blocks must be kept in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItemAt(position)

        when (item.type) {
            StoreSection.Type.BANNER -> {
                (holder as StoreBannerView).refresh(item)
            }
            StoreSection.Type.BUTTON -> {
                (holder as StoreButtonView).refresh(item)
            }
            StoreSection.Type.TITLE -> {
                (holder as StoreTitleView).titleView.text = item.title
            }

            StoreSection.Type.COVER -> {
                (holder as StoreCoverView).refresh(item)
            }
            StoreSection.Type.COVER_SMALL -> {
                (holder as StoreCoverSmallView).refresh(item)
            }
            StoreSection.Type.SUBTITLE -> {
                (holder as StoreTitleView).titleView.text = item.title
            }

            StoreSection.Type.FEATURED_MAP -> {
                (holder as StoreMapFeatureView).refresh(item)
            }
            StoreSection.Type.FEATURED_PLACE -> {
                (holder as StorePlaceFeatureView).refresh(item)
            }
            StoreSection.Type.FEATURED_VIDEO -> {
                (holder as StoreVideoFeatureView).refresh(item)
            }
            StoreSection.Type.FULL_FEATURED_PROFILE -> {
                (holder as StoreFullFeaturedProfile).refresh(item)
            }
            StoreSection.Type.FULL_FEATURED_MAP -> {
                (holder as StoreFullFeaturedMap).refresh(item)
            }
            // Both place carousel types were created as StorePlaceCarousel, so they can share one
            // refresh call.
            StoreSection.Type.FULL_FEATURED_PLACE, StoreSection.Type.CAROUSEL_MEDIUM_PLACES -> {
                (holder as StorePlaceCarousel).refresh(item)
            }

            StoreSection.Type.HEADER -> {
                // Only a first content element that is a String is shown. When content is null or
                // empty, or its first element is not a String, a recycled header keeps whatever
                // text it had before.
                item.content?.getOrNull(0)?.let {
                    if (it is String) {
                        (holder as StoreHeaderView).textView.text = it
                    }
                }
            }
            StoreSection.Type.AUTHOR -> {
                (holder as StoreAuthorView).refresh(item)
            }
            StoreSection.Type.PARAGRAPH -> {
                (holder as StoreParagraphView).refresh(item)
            }
            StoreSection.Type.CAROUSEL_SMALL, StoreSection.Type.CAROUSEL_MEDIUM -> {
                (holder as StoreMapCarouselView).refresh(item)
            }
            StoreSection.Type.CAROUSEL_SMALL_PLACES -> {
                (holder as StoreSmallPlaceCarouselView).refresh(item)
            }
            StoreSection.Type.CAROUSEL_SMALL_PLACES_ACTION -> {
                (holder as StoreSmallPlaceActionCarouselView).refresh(item)
            }
            StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL -> {
                (holder as StoreWideView).refresh(item)
            }
            StoreSection.Type.CAROUSEL_WIDE_VERTICAL_ITEM -> {
                // The spacer is made visible on every bind, so a recycled row never keeps a hidden
                // spacer.
                holder.itemView.findViewById<View>(R.id.store_purchase_item_space).visibility = View.VISIBLE
                // The first content element is cast straight to MapInfo, so any other type throws.
                // When content is null or empty, refresh is skipped and the holder keeps its
                // previous map.
                item.content?.getOrNull(0)?.also {
                    (holder as StoreMapItemView).refresh(it as MapInfo)
                }
            }

            else -> {}
        }
    }

    /**
     * The ordinal is used as the view type, so rows of the same StoreSection.Type share one
     * recycled holder pool.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return item.type.ordinal
    }

    // Maps a flat adapter position to the item inside the section that contains it.
    private fun getItemAt(position: Int): StoreSection {
        // For each section index, the sizes of sections 0 through idx are summed from scratch to
        // get the exclusive end position of that section.
        items.forEachIndexed {idx, _ ->
            var length = 0

            (0..idx).forEach {
                length += items[it].size
            }

            // The first section whose end passes `position` is the one that contains it. Zero-size
            // sections add nothing, so they never match on their own.
            if (length > position) {
                // The local index is position minus the section's start, where the start is length
                // minus that section's size. For sizes 1, 3 and 2 and position 2, index 0 gives a
                // length of 1, which does not pass 2. Index 1 gives a length of 4, so getItem
                // receives 2 - 4 + 3 = 1.
                return items[idx].getItem(position - length + items[idx].size)
            }
        }
        // Reached when `position` is not below the total of all section sizes, which includes
        // every position when there are no sections.
        throw IndexOutOfBoundsException()
    }
}
