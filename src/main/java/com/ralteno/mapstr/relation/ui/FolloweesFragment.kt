/*
 * Shows the followees and pending collaborations held by the shared FriendsManager in a list the
 * user can pull to refresh. onViewCreated wires the adapter, starts the spinner, observes
 * FriendsManager.friends and asks for a load. Each non-null emission reads
 * FriendsManager.relations, hands its pending collaborations and followees to the adapter, toggles
 * the empty placeholder and stops the spinner.
 */
package com.ralteno.mapstr.relation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getFollowees
import com.ralteno.mapstr.data.getPendingCollaborations
import com.ralteno.mapstr.databinding.FragmentFriendsBinding
import com.ralteno.mapstr.utils.helpers.Tools

/**
 * List of followees
 *
 */
class FolloweesFragment : Fragment() {
  /**
   * Built lazily on first use in onViewCreated, with this fragment passed to it.
   */
  private val followeesAdapter: FolloweesAdapter by lazy { FolloweesAdapter(this) }

  /**
   * Set in onCreateView. Any access before that throws.
   */
  private lateinit var binding: FragmentFriendsBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentFriendsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // setup recycler view
    binding.friendsList.layoutManager = LinearLayoutManager(activity)
    binding.friendsList.adapter = followeesAdapter

    // setup swipe to refresh
    binding.friendsSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.map_white)
    binding.friendsSwipeRefresh.setColorSchemeResources(R.color.map_primary)
    binding.friendsSwipeRefresh.setOnRefreshListener { refresh() }
    // The spinner stays on until onFriendsReady receives its first non-null list.
    binding.friendsSwipeRefresh.isRefreshing = true

    // Observed with viewLifecycleOwner, so updates stop once the view is destroyed. A null value
    // is ignored and leaves the spinner running.
    FriendsManager.friends.observe(viewLifecycleOwner) { if (it != null) onFriendsReady(it) }

    FriendsManager.loadFriendsIfNeeded()
  }

  fun refresh() {

    // When there is no context or no network, the spinner is cleared at once instead of requesting
    // a reload.
    if (context != null && Tools.isNetworkConnected(requireContext())) {
      FriendsManager.refreshRelations()
    } else {
      binding.friendsSwipeRefresh.isRefreshing = false
    }
  }

  private fun onFriendsReady(friends: List<MapUserProfile>) {
    val relations = FriendsManager.relations
    followeesAdapter.refresh(relations.getPendingCollaborations(), relations.getFollowees())
    // The placeholder depends on the friends list, not on the two lists given to the adapter.
    binding.friendsNonePlaceholder.isVisible = friends.isEmpty()
    binding.friendsSwipeRefresh.isRefreshing = false
  }
}
