package com.ralteno.mapstr.feed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.databinding.FragmentHomeFeedBinding
import com.ralteno.mapstr.feed.viewmodel.FeedViewModel
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel

/** The Home tab: the user's news feed, with the buttons to add friends and see notifications. */
class HomeFeedFragment : FeedFragment() {

    override val feedViewModel: FeedViewModel by activityViewModels()
    private val locationViewModel: LocationViewModel by activityViewModels()
    private val notificationViewModel: NotificationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeFeedBinding.inflate(inflater, container, false)

        val adapter = setupFeedView(binding.feedView, "newsfeed") {
            feedViewModel.loadMore(locationViewModel.location.value)
        }
        feedViewModel.feed.observe(viewLifecycleOwner) { cells ->
            binding.feedLoading.visibility = if (cells == null) View.VISIBLE else View.GONE
            adapter.refresh(cells ?: emptyList())
        }
        notificationViewModel.unreadCount.observe(viewLifecycleOwner) {
            binding.notificationSign.visibility = if ((it ?: 0) > 0) View.VISIBLE else View.GONE
        }

        binding.addFriendButton.setOnClickListener {
            findNavController().navigate(HomeFeedFragmentDirections.actionGlobalAddFriendFragment())
        }
        binding.notificationButton.setOnClickListener {
            findNavController().navigate(HomeFeedFragmentDirections.actionGlobalNotificationFragment())
        }

        // A first load, or the cells newer than the ones shown.
        feedViewModel.load(locationViewModel.location.value)
        return binding.root
    }
}
