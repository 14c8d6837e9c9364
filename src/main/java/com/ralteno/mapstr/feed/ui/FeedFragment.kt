package com.ralteno.mapstr.feed.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.viewmodel.FeedViewModel

/**
 * A screen listing feed cells (the home feed, one post). The cells report to it what the user
 * sees and taps; the activity's FeedViewModel sends it to the server.
 */
abstract class FeedFragment : Fragment() {

    protected abstract val feedViewModel: FeedViewModel

    protected fun setupFeedView(feedView: RecyclerView, sharedFrom: String, onReachEnd: () -> Unit): FeedAdapter {
        val adapter = FeedAdapter(requireActivity() as MainActivity, this, sharedFrom, onReachEnd)
        adapter.setHasStableIds(true)
        feedView.layoutManager = LinearLayoutManager(requireContext())
        feedView.addItemDecoration(FeedAdapter.FeedDividerItemDecoration(requireContext()))
        feedView.addItemDecoration(FeedAdapter.FeedLastItemDecoration(requireContext()))
        feedView.adapter = adapter
        return adapter
    }

    fun onCellDisplayed(feedCellData: FeedCellData) = feedViewModel.onCellDisplayed(feedCellData)

    fun onCellOpened(feedCellData: FeedCellData) = feedViewModel.onCellOpened(feedCellData)

    fun onCellButtonTapped(feedCellData: FeedCellData) = feedViewModel.onCellButtonTapped(feedCellData)
}
