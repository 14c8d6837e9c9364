/*
 * Shows a small static map with the place's marker, enabled only when the sheet was opened without
 * a marker. The view holder adds a map fragment and, once the map is ready, observes the bound
 * place. Each new place clears the map, draws a marker icon from MapMarkerCache, centers the
 * camera on the place and sets a tap that navigates to the place on the user map screen.
 */
package com.ralteno.mapstr.placesheet.module

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.BottomSheetModuleMapBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.utils.MapMarkerCache
import com.ralteno.mapstr.placesheet.PlaceSheetFragment

class PlaceSheetMapModule(private val parentFragment: PlaceSheetFragment): PlaceSheetModule() {

    override fun isEnabledFor(mapPlace: MapPlace): Boolean {
        // The answer comes from the sheet dialog rather than from the place, so every place shown
        // in one sheet gets the same answer.
        return parentFragment.placeSheetDialog.openedWithoutMarker
    }

    override fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder {
        return MapViewHolder(parentFragment, BottomSheetModuleMapBinding.inflate(inflater, container, false))
    }

    class MapViewHolder(private val parentFragment: PlaceSheetFragment, binding: BottomSheetModuleMapBinding)
        : ViewHolder(binding.root) {

        /**
         * Holds the latest bound place; it is observed only after getMapAsync delivers the map,
         * and LiveData then replays the current value.
         */
        private val target = MutableLiveData<MapPlace>()

        init {
            val mapFragment = SupportMapFragment()
            parentFragment.childFragmentManager.beginTransaction().add(R.id.map, mapFragment).commit()
            mapFragment.getMapAsync {
                it.uiSettings.isScrollGesturesEnabled = false
                it.uiSettings.isZoomGesturesEnabled = false
                target.observe(parentFragment.viewLifecycleOwner) { target ->
                    it.clear()

                    if (target != null) {
                        val context = parentFragment.requireContext()
                        // Untagged places fall back to the booking color
                        val colors = if (target.tags.isEmpty()) {
                            listOf(ContextCompat.getColor(context, R.color.booking))
                        } else target.colors
                        val markerIcon = MapMarkerCache.getMarkerBitmapDescriptor(context, target.getIconName(context), colors)
                        // When the cache returns no descriptor, no marker is added, but the camera
                        // still moves to the place.
                        if (markerIcon?.bitmapDescriptor != null)
                            it.addMarker(MarkerOptions().icon(markerIcon.bitmapDescriptor).position(target.latLng))

                        it.moveCamera(CameraUpdateFactory.newLatLngZoom(target.latLng, 14f))

                        // Setting the listener again replaces the earlier one, so a tap always
                        // opens the place currently shown.
                        it.setOnMapClickListener {
                            val action = UserMapScreenFragment.showAbstractPlaceAction(target)
                            parentFragment.findNavController().navigate(action)
                        }
                    }
                }
            }
        }

        override fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean) {
            target.value = place
        }
    }
}
