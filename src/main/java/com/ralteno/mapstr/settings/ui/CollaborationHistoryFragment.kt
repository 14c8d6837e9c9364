/*
 * Shows the map's collaboration history in a list fed by CollaborationHistoryViewModel through
 * CollaborationHistoryAdapter. The view model's history LiveData reaches the adapter through
 * refresh, and the sort button calls toggleSortMode. An ItemTouchHelper passes left or right
 * swipes on history rows to the adapter's onSwiped. The view model is scoped to this fragment, and
 * init runs once the observer is attached.
 */
package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FragmentCollaborationHistoryBinding
import com.ralteno.mapstr.settings.viewmodel.CollaborationHistoryViewModel

/**
 * What the collaborators changed on the user's map, by day or by collaborator (the sort button);
 * a change swiped away is undone.
 */
class CollaborationHistoryFragment : Fragment() {

    private lateinit var binding: FragmentCollaborationHistoryBinding
    private val viewModel: CollaborationHistoryViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCollaborationHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        val adapter = CollaborationHistoryAdapter(requireContext())
        binding.fragmentCollaborationHistoryList.layoutManager = LinearLayoutManager(requireContext())
        binding.fragmentCollaborationHistoryList.adapter = adapter
        // Drag flags are 0, so rows can't be reordered, and only horizontal swipes are handled.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Holders other than CollaborationHistoryViewHolder get no swipe directions, so the
            // cast in onSwiped only ever sees that type.
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                if (viewHolder is CollaborationHistoryAdapter.CollaborationHistoryViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
                adapter.onSwiped(viewHolder as CollaborationHistoryAdapter.CollaborationHistoryViewHolder)
        }).attachToRecyclerView(binding.fragmentCollaborationHistoryList)

        binding.fragmentCollaborationHistorySortButton.setOnClickListener { viewModel.toggleSortMode() }
        // Bound to the view lifecycle, so a list that arrives after the view is destroyed doesn't
        // reach an old adapter.
        viewModel.history.observe(viewLifecycleOwner) { adapter.refresh(it) }
        viewModel.init()
    }
}
