/*
 * Shows a feed cell as one place card. Tags are set up once when the holder is built, and each
 * bind sets the title and fills the card from the cell's first place.
 */
package com.ralteno.mapstr.feed.ui

import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.databinding.FeedPlaceUniqueViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellPlace

class FeedPlaceSuggestionUniqueViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedPlaceUniqueViewBinding,
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    init {
        TagAdapter.setup(TagAdapter.Type.HORIZONTAL, binding.feedPlaceViewHolder.tags)
    }

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        (feedCellData as FeedCellPlace).places?.firstOrNull()?.let {
            FeedViewBinder.bindPlaceCard(
                parentFragment, binding.feedPlaceViewHolder,
                feedCellData, it
            )
        }
    }
}
