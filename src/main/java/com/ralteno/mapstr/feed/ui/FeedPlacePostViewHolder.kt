/*
 * Shows a FeedCellPlacePost as a title, a place post drawn by FeedViewBinder.bindPost, and an
 * added-by label. bindPost returns a TabLayoutMediator, which the holder keeps so the next bind
 * can detach it before a new one is made.
 */
package com.ralteno.mapstr.feed.ui

import com.google.android.material.tabs.TabLayoutMediator
import com.ralteno.mapstr.databinding.FeedPlacePostViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellPlacePost

class FeedPlacePostViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedPlacePostViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun bind(feedCellData: FeedCellData) {
        // Detaching first stops a recycled holder from leaving the previous cell's mediator linked
        // to the same tab layout while the new post is bound.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null

        setTitle(binding.title, feedCellData)

        val feedCellPlace = feedCellData as FeedCellPlacePost
        tabLayoutMediator = FeedViewBinder.bindPost(
            binding = binding.post,
            parentFragment = parentFragment,
            mapPlaceInfo = feedCellPlace.place,
            postTitle = feedCellPlace.postTitle,
            postSubtitle = feedCellPlace.postSubtitle,
            actionUrl = feedCellPlace.actionUrl,
            actionButtonText = feedCellPlace.actionLabel,
            buttonHandler = { parentFragment.onCellButtonTapped(feedCellData) },
            photos = feedCellPlace.photos,
            fromAnalytics = feedCellData.analyticsFrom
        )

        FeedViewBinder.bindFollowText(binding.addedBy, feedCellPlace.socialLabel)
    }

}
