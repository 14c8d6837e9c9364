/*
 * Binds one place as a store list row: it fills the title, address and image, draws a marker in
 * the booking colour and routes taps to the owning StoreFragment. The owner must call refresh for
 * each bind, because every view and the click listener are set again on each call.
 */
package com.ralteno.mapstr.store.ui.section

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.StorePurchaseItemBinding
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

class StorePlaceItemView(
    private val binding: StorePurchaseItemBinding,
    private val currentDestination: StoreDestination,
    private val owner: StoreFragment,
    private val type: StoreSection.Type
) : RecyclerView.ViewHolder(binding.root) {
    fun refresh(item: MapPlace) {
        binding.storeMapItemTitle.text = item.name
        binding.storeMapItemAddressCount.text = item.address
        // These visibility flags are set on every refresh because the holder can be reused for
        // another place, so a row never keeps a previous state.
        binding.storeMapItemAddButton.isVisible = true
        binding.storeMapItemAuthor.isVisible = false
        binding.storeMapItemBuy.isVisible = false

        binding.storeMapItemImage.setImageFromURL(item.mainPhoto)
        // The marker bitmap is built from the place's icon name with a single booking colour, and
        // it is rebuilt on every bind.
        binding.storeMapItemMarker.setImageBitmap(
            Graphic.getMarkerBitmap(
                binding.root.context,
                item.getIconName(binding.root.context),
                listOf(ContextCompat.getColor(binding.root.context, R.color.booking)),
                false, 1.0
            )
        )
        // The listener is replaced on each bind so that a tap reports this holder's current item
        // together with the section type value given at construction.
        binding.root.setOnClickListener {
            owner.viewPlace(item, type.value)
        }
    }
}
