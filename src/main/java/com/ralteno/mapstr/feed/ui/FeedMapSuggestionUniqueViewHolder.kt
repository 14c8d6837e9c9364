/*
 * Shows a FeedCellMap as a title plus one map card built from only the first entry of its maps.
 * When maps is null or empty, only the title is set, and the card and footer are left as they
 * were.
 */
package com.ralteno.mapstr.feed.ui

import com.ralteno.mapstr.databinding.FeedMapUniqueViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellMap

class FeedMapSuggestionUniqueViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedMapUniqueViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        (feedCellData as FeedCellMap).maps?.firstOrNull()?.let { info ->
            FeedViewBinder.bindMapCard(parentFragment, binding.mapCard, feedCellData, info.mapInfo)
            FeedViewBinder.bindFollowText(binding.footer, info.socialLabel)
        }
    }
}
