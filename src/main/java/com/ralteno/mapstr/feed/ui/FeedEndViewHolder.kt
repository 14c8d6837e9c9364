package com.ralteno.mapstr.feed.ui

import com.ralteno.mapstr.databinding.FeedEndViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData

/** The last cell of the feed: the adapter asks for no more after it. */
class FeedEndViewHolder(
    adapter: FeedAdapter,
    sharedFrom: String,
    binding: FeedEndViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    override fun bind(feedCellData: FeedCellData) = Unit
}
