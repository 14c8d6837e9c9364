/*
 * Draws what SimulateSearchViewModel publishes: typed text goes to its query, a submit or a tapped
 * row to simulate, and the empty-state link to simulateRegionCenter. The results, history and
 * query LiveData all redraw one list through render. A failure shows a toast once, and a non-null
 * simulated location closes the screen. The activity-scoped LocationViewModel is passed into every
 * pick.
 */
package com.ralteno.mapstr.controllers.place

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.place.SimulateSearchViewModel.SimulationHistoryEntry
import com.ralteno.mapstr.databinding.FragmentSimulateSearchBinding
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel

/**
 * Simulated location: the user types a place or an address (searched within the region the
 * map showed), or picks a past simulation; the pick becomes the app's location and the screen
 * goes back. Reached by the graph's action_global_simulateSearchFragment /
 * action_userMapScreenFragment_to_simulateSearchFragment, and by the older MainActivity through
 * [newInstance].
 */
class SimulateSearchFragment : Fragment() {

    private var _binding: FragmentSimulateSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: SimulateSearchViewModel by viewModels()
    /**
     * Scoped to the activity, so the virtual location set here is the one other screens of the
     * same activity read.
     */
    private val locationViewModel: LocationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)
    }
    /**
     * The adapter is created with the fragment and outlives each of its views.
     */
    private val adapter = EntryAdapter { entry -> viewModel.simulate(entry, locationViewModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSimulateSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { goBack() }

        binding.simulateResultList.layoutManager = LinearLayoutManager(requireContext())
        binding.simulateResultList.adapter = adapter

        binding.simulateSearch.apply {
            // Starts with the search field already open.
            isIconified = false
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every keystroke is passed on, and the view model waits for typing to pause
                    // before searching.
                    viewModel.onQueryChanged(newText.orEmpty())
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    viewModel.onQuerySubmitted(query.orEmpty(), locationViewModel)
                    clearFocus()
                    return true
                }
            })
        }

        binding.simulateEmptystateLocationLink.setOnClickListener {
            viewModel.simulateRegionCenter(locationViewModel)
        }

        viewModel.query.observe(viewLifecycleOwner) { render() }
        viewModel.results.observe(viewLifecycleOwner) { render() }
        viewModel.history.observe(viewLifecycleOwner) { render() }
        // The toast waits until loading is over, and resetting failed keeps it from showing again,
        // including when the observer is attached anew.
        viewModel.failed.observe(viewLifecycleOwner) { failed ->
            if (failed == true && viewModel.loading.value != true) {
                Toast.makeText(requireContext(), R.string.there_are_no_results_for_your_search, Toast.LENGTH_SHORT).show()
                viewModel.failed.value = false
            }
        }
        viewModel.simulated.observe(viewLifecycleOwner) { location ->
            if (location != null) goBack()
        }
    }

    /** Typed text shows results; no text shows the history, or the empty state without one. */
    private fun render() {
        // A blank or whitespace-only query shows the history, so the same list switches content
        // with the text.
        val searching = !viewModel.query.value.isNullOrBlank()
        val history = viewModel.history.value.orEmpty()
        val shown = if (searching) viewModel.results.value.orEmpty() else history
        adapter.submit(shown)
        binding.simulateHistoryTitle.visibility = if (!searching && history.isNotEmpty()) View.VISIBLE else View.GONE
        binding.simulateEmptystate.visibility = if (!searching && history.isEmpty()) View.VISIBLE else View.GONE
        // The list is hidden when it has nothing to show, leaving only the empty state or a bare
        // screen.
        binding.simulateResultList.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Back through the navigation graph, or, under the older activity, through its back handling. */
    private fun goBack() {
        // findNavController throws IllegalStateException when no NavHost holds this fragment,
        // which sends the call to the activity's back handling instead.
        val navController = try {
            NavHostFragment.findNavController(this)
        } catch (e: IllegalStateException) {
            null
        }
        if (navController != null) {
            navController.popBackStack()
        } else {
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter first keeps it, which outlives the view, from keeping a dead
        // RecyclerView.
        binding.simulateResultList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /** One row per entry: its name, and its address below when it differs. */
    private class EntryAdapter(
        private val onPick: (SimulationHistoryEntry) -> Unit
    ) : RecyclerView.Adapter<EntryAdapter.Holder>() {

        private var items: List<SimulationHistoryEntry> = emptyList()

        fun submit(entries: List<SimulationHistoryEntry>) {
            items = entries
            // Replaces the whole list and redraws every row.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entry = items[position]
            holder.title.text = entry.title
            holder.subtitle.text = entry.subtitle.orEmpty()
            // subtitle is null when the address is missing, blank, or equal to the title, so such
            // rows show a single line.
            holder.subtitle.visibility = if (entry.subtitle == null) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { onPick(entry) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(android.R.id.text1)
            val subtitle: TextView = view.findViewById(android.R.id.text2)
        }
    }

    companion object {
        /** For the older MainActivity, which adds the screen itself rather than through the graph. */
        @JvmStatic
        fun newInstance(farRight: LatLng, nearLeft: LatLng): SimulateSearchFragment =
            SimulateSearchFragment().apply {
                // Uses the same Safe Args bundle as the graph, so the view model reads the region
                // the same way in both cases.
                arguments = SimulateSearchFragmentArgs(farRight, nearLeft).toBundle()
            }
    }
}
