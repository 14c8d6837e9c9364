package com.ralteno.mapstr.maps.ui

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.FragmentPlacesListBinding
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import java.text.Collator

/**
 * The displayed map's places that pass the filters, as a list: sorted by date, distance or name,
 * collapsed or extended. A tap on a place selects it on the map.
 */
class PlacesListFragment : Fragment() {

    enum class SortMode {
        DISTANCE, NAME, DATE
    }

    /** How the list is ordered; the adapter's section headers follow it. */
    val sortMode = MutableLiveData<SortMode>()

    private lateinit var binding: FragmentPlacesListBinding
    private var adapter: PlacesListAdapter? = null

    /** Shared with the map screen holding this list, so both show the same places. */
    private val mapViewModel: MapViewModel by lazy {
        ViewModelProvider(parentFragment ?: this).get(MapViewModel::class.java)
    }
    private val locationViewModel: LocationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sortMode.value = Preferences(requireContext()).listSortMode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlacesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentPlacesListList.layoutManager = LinearLayoutManager(requireContext())
        val placesAdapter = PlacesListAdapter(requireContext(), this, binding.fragmentPlacesListList, mapViewModel, locationViewModel)
        adapter = placesAdapter
        binding.fragmentPlacesListList.adapter = placesAdapter

        // The list follows the filtered places, the order chosen and, sorted by distance, the
        // user's moves.
        mapViewModel.displayedPlaces.observe(viewLifecycleOwner) { refreshList() }
        sortMode.observe(viewLifecycleOwner) { refreshList() }
        locationViewModel.location.observe(viewLifecycleOwner) {
            if (sortMode.value == SortMode.DISTANCE) refreshList()
        }
        // A simulated location stands for the user's (without the location permission too).
        locationViewModel.virtualLocation.observe(viewLifecycleOwner) {
            if (sortMode.value == SortMode.DISTANCE) refreshList()
        }

        binding.fragmentPlacesListViewButton.setOnClickListener { placesAdapter.toggleDisplayMode() }
        binding.fragmentPlacesListFilterButton.setOnClickListener {
            changeSortMode(nextSortMode(sortMode.value ?: SortMode.DATE))
        }
    }

    /** Orders the list and keeps the choice for the next time the list is shown. */
    fun changeSortMode(mode: SortMode) {
        Preferences(requireContext()).listSortMode = mode
        sortMode.value = mode
    }

    private fun refreshList() {
        val places = mapViewModel.displayedPlaces.value
        // The places are still being loaded or filtered.
        binding.fragmentPlacesListProgress.visibility = if (places == null) View.VISIBLE else View.GONE
        val sorted = sortPlaces(places ?: emptyList(), sortMode.value ?: SortMode.DATE, locationViewModel.effectiveLocation)
        adapter?.refresh(sorted)
        binding.fragmentPlacesListTitle.text = when {
            places == null -> ""
            sorted.isNotEmpty() -> resources.getQuantityString(R.plurals.x_place, sorted.size, sorted.size.toString())
            mapViewModel.isCurrentUserMap() -> getString(R.string.you_have_no_places_yet)
            else -> getString(R.string.x_has_no_places_yet, mapViewModel.displayedMap.value?.owner?.name ?: "")
        }
    }

    companion object {
        /** The order the sort button goes through. */
        fun nextSortMode(mode: SortMode): SortMode = when (mode) {
            SortMode.DATE -> SortMode.DISTANCE
            SortMode.DISTANCE -> SortMode.NAME
            SortMode.NAME -> SortMode.DATE
        }

        /**
         * DATE: the latest added first (a place not saved yet counts as the latest). NAME: A to Z,
         * ignoring case and accents. DISTANCE: the nearest first; without a location the places
         * keep the DATE order, and places without coordinates come last.
         */
        fun sortPlaces(places: List<MapPlace>, mode: SortMode, location: Location?): List<MapPlace> {
            val byDate = places.sortedByDescending { it.createdAt?.time ?: Long.MAX_VALUE }
            return when (mode) {
                SortMode.DATE -> byDate
                SortMode.NAME -> {
                    val collator = Collator.getInstance().apply { strength = Collator.PRIMARY }
                    places.sortedWith { a, b -> collator.compare(a.name, b.name) }
                }
                SortMode.DISTANCE ->
                    if (location == null) byDate
                    else byDate.sortedBy { place ->
                        runCatching { place.getLocationDistance(location) }.getOrNull() ?: Float.MAX_VALUE
                    }
            }
        }
    }
}
