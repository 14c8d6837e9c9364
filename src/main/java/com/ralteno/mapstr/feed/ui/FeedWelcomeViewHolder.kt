/*
 * Binds a welcome feed cell: it sets the title through the base holder, then the subtitle and
 * paragraph from the cell's content title and body, and it adds no click handling.
 */
package com.ralteno.mapstr.feed.ui

import com.ralteno.mapstr.databinding.FeedWelcomeViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellWelcome

class FeedWelcomeViewHolder(
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedWelcomeViewBinding
) : FeedAdapter.FeedViewHolder(
    adapter,
    binding.root,
    sharedFrom
) {

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)

        feedCellData as FeedCellWelcome
        binding.subtitle.text = feedCellData.contentTitle
        binding.paragraph.text = feedCellData.contentBody
    }
}
