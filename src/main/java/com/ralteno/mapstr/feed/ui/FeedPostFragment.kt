package com.ralteno.mapstr.feed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.databinding.FragmentFeedPostBinding
import com.ralteno.mapstr.feed.viewmodel.FeedPostViewModel
import com.ralteno.mapstr.feed.viewmodel.FeedViewModel
import dagger.hilt.android.AndroidEntryPoint

/** One feed cell opened from a link (mapstr://newsfeed/<id>) or a shared post. */
@AndroidEntryPoint(FeedFragment::class)
class FeedPostFragment : Hilt_FeedPostFragment() {

    override val feedViewModel: FeedViewModel by activityViewModels()
    private val feedPostViewModel: FeedPostViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFeedPostBinding.inflate(inflater, container, false)
        val adapter = setupFeedView(binding.feedView, "newsfeed_post") {}

        feedPostViewModel.state.observe(viewLifecycleOwner) { state ->
            binding.feedLoading.visibility = if (state == FeedPostViewModel.State.LOADING) View.VISIBLE else View.GONE
            binding.errorLayout.visibility = if (state == FeedPostViewModel.State.ERROR) View.VISIBLE else View.GONE
        }
        feedPostViewModel.cell.observe(viewLifecycleOwner) { cell ->
            adapter.refresh(listOfNotNull(cell))
        }
        binding.backButton.setOnClickListener { findNavController().popBackStack() }

        feedPostViewModel.load(FeedPostFragmentArgs.fromBundle(requireArguments()).feedCellId)
        return binding.root
    }
}
