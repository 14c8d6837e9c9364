/*
 * Shows a section's places as a horizontally scrolling list of cards. The outer holder configures
 * its inner RecyclerView once at construction. Each `refresh` installs a new private adapter over
 * the section's places. That adapter inflates card holders that display a place and forward taps
 * to the fragment with the section type.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.StoreCarouselViewBinding
import com.ralteno.mapstr.databinding.StorePlaceFeaturedViewBinding
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.HorizontalCarouselAdapter
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

class StorePlaceCarousel(
    private val parentFragment: StoreFragment,
    private val binding: StoreCarouselViewBinding,
    private val type: StoreSection.Type
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once per holder, not per bind, so the decoration is added a single time even when the
     * holder is recycled across sections.
     */
    init {
        binding.list.addItemDecoration(
            HorizontalMarginItemDecoration(
                Graphic.dpToPx(
                    parentFragment.requireContext(),
                    16f
                )
            )
        )
        binding.list.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun refresh(storeSection: StoreSection) {
        // A new adapter on every bind discards the previous section's list state and items rather
        // than updating them in place.
        binding.list.adapter = Adapter(parentFragment, type, storeSection.contentAsPlace)
    }

    private class Adapter(
        private val parentFragment: StoreFragment,
        private val type: StoreSection.Type,
        private val items: List<MapPlace>
    ) : HorizontalCarouselAdapter<ViewHolder>(
        parentFragment.requireActivity(),
        Graphic.dpToPx(parentFragment.requireContext(), 16f)
    ) {

        /**
         * Every card uses the same layout, so `viewType` is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            parentFragment,
            type,
            StorePlaceFeaturedViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The base carousel adapter's bind runs first, before the card is filled with the
            // place's data.
            super.onBindViewHolder(holder, position)
            holder.bind(items[position])
        }

        /**
         * Read from the list given at construction; an empty list shows no cards.
         */
        override fun getItemCount() = items.count()
    }

    private class ViewHolder(
        private val parentFragment: StoreFragment,
        private val type: StoreSection.Type,
        private val binding: StorePlaceFeaturedViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The icon drawable is chosen from the place's icon name, and a tap calls `viewPlace` with
         * the string value of the section type this carousel was created for.
         */
        fun bind(place: MapPlace) {
            binding.apply {
                title.text = place.name
                address.text = place.address
                pinIcon.setImageDrawable(
                    Graphic.getIconDrawable(
                        root.context,
                        place.getIconName(root.context)
                    )
                )
                picture.setImageFromURL(place.mainPhoto)
                root.setOnClickListener {
                    parentFragment.viewPlace(place, type.value)
                }
            }
        }
    }
}
