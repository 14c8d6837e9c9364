/*
 * Shows a horizontal carousel of place cards with a photo, tags, name, address and a count of
 * users. StoreSmallPlaceCarouselView configures the list once, and refresh installs a new Adapter
 * over the section's places. The Adapter inflates one ViewHolder per visible card and binds it by
 * position. Tapping a card calls StoreFragment.viewPlace with the CAROUSEL_SMALL_PLACES type
 * value.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.StoreCarouselViewBinding
import com.ralteno.mapstr.databinding.StorePlaceSmallViewBinding
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

class StoreSmallPlaceCarouselView(
    private val parentFragment: StoreFragment,
    private val binding: StoreCarouselViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The decoration and layout manager are set up once per holder, so repeated refreshes do not
     * add more margins.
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
        binding.list.updateLayoutParams<ViewGroup.LayoutParams> {
            // This carousel is 192dp tall, converted to pixels with the current density.
            height = Graphic.dpToPx(binding.root.context, 192f)
        }
        binding.list.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Each call replaces the adapter, so the items shown are always those of the section passed in
     * last.
     */
    fun refresh(storeSection: StoreSection) {
        binding.list.adapter = Adapter(parentFragment, storeSection.contentAsPlace)
    }

    private class Adapter(
        private val parentFragment: StoreFragment,
        private val items: List<MapPlace>
    ) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = StorePlaceSmallViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(parentFragment, binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class ViewHolder(
        private val parentFragment: StoreFragment,
        private val binding: StorePlaceSmallViewBinding
    )
        : RecyclerView.ViewHolder(binding.root) {
        /**
         * The tag list is configured once when the holder is created. After that, bind only swaps
         * in the current place's tags through TagAdapter.refresh.
         */
        init {
            TagAdapter.setup(TagAdapter.Type.HORIZONTAL, binding.tagList)
        }
        fun bind(item: MapPlace) {
            binding.picture.setImageFromURL(item.mainPhoto)
            TagAdapter.refresh(binding.tagList, item.tags)
            binding.name.text = item.name

            binding.address.text = item.address
            // usersCount is passed twice: first as the quantity that picks the plural form, then
            // as the number placed into it. For example, 3 picks the form for 3 and shows 3.
            binding.userCount.text = binding.root.context.resources.getQuantityString(R.plurals.added_by_i_user, item.usersCount, item.usersCount)

            // The listener is replaced on every bind so that a recycled card opens its current
            // place.
            binding.root.setOnClickListener {
                parentFragment.viewPlace(item, StoreSection.Type.CAROUSEL_SMALL_PLACES.value)
            }
        }
    }
}
