/*
 * Shows the first place of a section as a large featured card with a background image, an optional
 * title, the place's name and address, and a coloured marker. A tap hands that place to the owning
 * fragment.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.StoreSectionPlaceFeaturedBinding
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

class StorePlaceFeatureView(
    private val binding: StoreSectionPlaceFeaturedBinding,
    private val owner: StoreContentFragment
) : RecyclerView.ViewHolder(binding.root) {

    fun refresh(section: StoreSection) {
        // When the section has no places, the method returns without touching any view.
        section.contentAsPlace.firstOrNull()?.let { selectedPlace ->
            if (section.imageURL.isNullOrBlank()) {
                binding.storePlaceItemBackground.setImageFromURL(selectedPlace.mainPhoto)
            } else {
                binding.storePlaceItemBackground.setImageFromURL(section.imageURL)
            }
            section.title.let {
                // A null or empty title hides the view, so no empty gap is left above the name.
                if (it.isNullOrEmpty()) {
                    binding.storePlaceItemTitle.visibility = View.GONE
                } else {
                    binding.storePlaceItemTitle.visibility = View.VISIBLE
                    binding.storePlaceItemTitle.text = section.title
                }
            }
            binding.storePlaceItemName.text = selectedPlace.name
            binding.storePlaceItemAddress.text = selectedPlace.address
            // The marker is drawn from the place's icon name with one colour taken from the
            // `booking` resource.
            binding.storePlaceItemMarker.setImageBitmap(
                Graphic.getMarkerBitmap(
                    binding.root.context,
                    selectedPlace.getIconName(binding.root.context),
                    listOf(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.booking
                        )
                    ),
                    false,
                    1.0
                )
            )
            binding.root.setOnClickListener {
                // The type passed is always FEATURED_PLACE, whatever type the section itself
                // carries.
                owner.viewPlace(selectedPlace, StoreSection.Type.FEATURED_PLACE.value)
            }
        }
    }
}
