/*
 * Shows a place's free-text description as a place sheet module. The module is enabled only when
 * the description is non-empty, and its view holder copies the text into the layout on each bind.
 */
package com.ralteno.mapstr.placesheet.module

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.BottomSheetModuleDescriptionBinding

class PlaceSheetDescriptionModule : PlaceSheetModule() {

    /**
     * An empty description string hides the module for that place.
     */
    override fun isEnabledFor(mapPlace: MapPlace) = mapPlace.description.isNotEmpty()

    override fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder {
        return DescriptionViewHolder(BottomSheetModuleDescriptionBinding.inflate(inflater, container, false))
    }

    class DescriptionViewHolder(private val binding: BottomSheetModuleDescriptionBinding): ViewHolder(binding.root) {

        override fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean) {
            binding.description.text = place.description
        }
    }
}
