/*
 * Draws a place's itinerary file on a small map inside the place sheet that cannot be scrolled or
 * zoomed. The module is enabled only when the place has an itinerary file. Each view holder adds
 * its own map fragment to the sheet's child fragments, and bindView pushes the place and file into
 * LiveData. Once the map is ready, an observer tied to the sheet's view lifecycle clears the map
 * and draws the polylines returned by ItineraryHelper.
 */
package com.ralteno.mapstr.placesheet.module

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Polyline
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.BottomSheetModuleItineraryBinding
import com.ralteno.mapstr.placesheet.PlaceSheetFragment
import com.ralteno.mapstr.utils.helpers.ItineraryHelper
import com.parse.ParseFile

class PlaceSheetItineraryModule(private val parentFragment: PlaceSheetFragment) : PlaceSheetModule() {

    override fun isEnabledFor(mapPlace: MapPlace) = mapPlace.itineraryFile != null

    override fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder {
        return ItineraryViewHolder(parentFragment, BottomSheetModuleItineraryBinding.inflate(inflater, container, false))
    }

    class ItineraryViewHolder(val parentFragment: PlaceSheetFragment, binding: BottomSheetModuleItineraryBinding): ViewHolder(binding.root) {

        /**
         * LiveData keeps the latest value, so a bind that happens before the map is ready is still
         * drawn when the observer attaches.
         */
        private val currentFile = MutableLiveData<Pair<MapPlace, ParseFile>>()
        /**
         * Holds the polylines from the last draw; they are removed before each redraw so routes
         * from earlier places do not remain.
         */
        var layer: List<Polyline> = emptyList()

        init {
            val mapFragment = SupportMapFragment()
            parentFragment.childFragmentManager.beginTransaction().add(R.id.itinerary_map, mapFragment).commit()
            mapFragment.getMapAsync {
                it.uiSettings.isScrollGesturesEnabled = false
                it.uiSettings.isZoomGesturesEnabled = false
                currentFile.observe(parentFragment.viewLifecycleOwner) { markerDetails ->
                    it.clear()
                    layer.forEach { polyline ->
                        polyline.remove()
                    }
                    layer = emptyList()

                    if (markerDetails != null) {
                        layer = ItineraryHelper.bindItineraryToMap(parentFragment.requireContext(), it, markerDetails.first, markerDetails.second)
                    }
                }
            }
        }

        override fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean) {
            place.itineraryFile?.let {
                currentFile.value = Pair(place, it)
            }
        }
    }
}
