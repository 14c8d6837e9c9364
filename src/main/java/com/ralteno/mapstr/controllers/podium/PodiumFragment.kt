/*
 * Builds the podium screen from the navigation arguments' camera position and zoom. It turns them
 * into a GeoSphere, asks PodiumViewModel to load once, and redraws the place list, the icon filter
 * chips and the loading, error and empty states from the view model's LiveData. Tapping a place
 * marks it selected and opens it in the activity's place sheet, while tapping a chip toggles that
 * icon in the view model, which republishes filteredPlaces. The maps banner hands a square region
 * derived from the same GeoSphere to the map suggestion screen.
 */
package com.ralteno.mapstr.controllers.podium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.FragmentPodiumBinding
import com.ralteno.mapstr.maps.viewmodel.MainViewModel

/**
 * The podium: around the camera position the user came from, the places most of the user's
 * friends have, filtered by icon, with the store maps of the region one tap away.
 */
class PodiumFragment : Fragment() {

    /**
     * viewModels() scopes the view model to this fragment, so loaded places and selected filters
     * outlive a recreated view; this is why the load at the end is guarded.
     */
    private val viewModel: PodiumViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPodiumBinding.inflate(inflater, container, false)
        val args = PodiumFragmentArgs.fromBundle(requireArguments())
        // Computed once per view, and both the reload button and the maps banner reuse this same
        // region.
        val geoSphere = PodiumViewModel.GeoSphere.create(args.position, args.zoom)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        // Declared lateinit before the assignment so that the callback object, built inside the
        // adapter's own constructor call, can refer back to the adapter it is passed to.
        lateinit var adapter: PodiumAdapter
        adapter = PodiumAdapter(requireContext(), viewModel, object : PodiumAdapter.PodiumAdapterCallback {
            override fun onItemClicked(place: MapPlace, position: Int) {
                adapter.setSelected(position)
                (requireActivity() as MainActivity).placeSheetFragment.openSinglePlace(place, "podium")
            }

            // Looks in the shared map held by MainViewModel; while no map is loaded the place
            // counts as not on it.
            override fun isAlreadyOnCurrentMap(place: MapPlace) =
                MainViewModel.userMap.value?.containsPlace(place, true) ?: false
        })
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter

        val filterAdapter = PodiumFilterAdapter(requireContext(), viewModel) {
            viewModel.toggleFilter(it)
        }
        binding.podiumFilterList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.podiumFilterList.addItemDecoration(PodiumFilterAdapter.FilterDecoration())
        binding.podiumFilterList.adapter = filterAdapter
        // The button only shows or hides the row of filter chips; the filtering itself happens in
        // the view model when a chip is tapped.
        binding.podiumFilterButton.setOnClickListener {
            binding.podiumFilterLayout.visibility = if (binding.podiumFilterLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // Filters arrive with each successful load, and the filter button stays hidden when no
        // place has a non-blank icon to filter by.
        viewModel.filters.observe(viewLifecycleOwner) {
            filterAdapter.setFilters(it)
            binding.podiumFilterButton.visibility = if (filterAdapter.isEmpty()) View.GONE else View.VISIBLE
        }
        // Each new filtered list clears the selection, because a stored position may now point at
        // another place; the chip adapter is redrawn too, so chips follow selectedFilters.
        viewModel.filteredPlaces.observe(viewLifecycleOwner) {
            adapter.setSelected(-1)
            adapter.notifyDataSetChanged()
            filterAdapter.notifyDataSetChanged()
        }
        // The views are exclusive. LOADING shows the spinner, ERROR shows the reload button, and
        // LOADED shows the list, or the no-place message when the filtered list is null or empty.
        // Before the first load the state is null and all of them are gone.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.podiumLoading.visibility = if (state == PodiumViewModel.State.LOADING) View.VISIBLE else View.GONE
            binding.reload.visibility = if (state == PodiumViewModel.State.ERROR) View.VISIBLE else View.GONE
            val empty = state == PodiumViewModel.State.LOADED && viewModel.filteredPlaces.value.isNullOrEmpty()
            binding.podiumNoPlaceStateContainer.visibility = if (empty) View.VISIBLE else View.GONE
            binding.recycler.visibility = if (state == PodiumViewModel.State.LOADED && !empty) View.VISIBLE else View.GONE
        }
        binding.reload.setOnClickListener { viewModel.load(geoSphere) }

        binding.podiumMapsBanner.setOnClickListener {
            findNavController().navigate(
                PodiumFragmentDirections.actionPodiumFragmentToPodiumMapSuggestionFragment(visibleRegion(geoSphere))
            )
        }

        // A state of null means no load has started yet. Once the view model holds a state, a new
        // view reuses its data instead of requesting again.
        if (viewModel.state.value == null) viewModel.load(geoSphere)
        return binding.root
    }

    /** The square region of the sphere's radius around its center. */
    private fun visibleRegion(geoSphere: PodiumViewModel.GeoSphere): VisibleRegion {
        val center = geoSphere.center
        // The radius runs from the center to a corner, so dividing by the square root of 2 gives
        // half the side of the square: a 1414 m radius gives a 1000 m half side.
        val half = geoSphere.radius / Math.sqrt(2.0)
        // About 111320 m per degree of latitude, so a 1000 m half side gives dLat ≈ 0.00898°.
        val dLat = half / 111320
        // A degree of longitude shrinks with cos(latitude): at 60° the cosine is 0.5, so dLng ≈
        // 0.01797°. The floor of 0.01 keeps the span finite near the poles, where the cosine nears
        // zero.
        val dLng = half / (111320 * Math.max(Math.cos(Math.toRadians(center.latitude)), 0.01))
        val southWest = LatLng(center.latitude - dLat, center.longitude - dLng)
        val northEast = LatLng(center.latitude + dLat, center.longitude + dLng)
        // VisibleRegion takes nearLeft, nearRight, farLeft, farRight and then the bounds; here the
        // near edge is the southern one.
        return VisibleRegion(
            southWest, LatLng(southWest.latitude, northEast.longitude),
            LatLng(northEast.latitude, southWest.longitude), northEast, LatLngBounds(southWest, northEast)
        )
    }
}
