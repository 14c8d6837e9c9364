/*
 * Binds a new-contact feed cell by setting its title and then wiring the follow button to the
 * title's author. If that author is not a MapUserProfile, bind returns after the title and the
 * follow button is not bound.
 */
package com.ralteno.mapstr.feed.ui

import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.FeedNewContactViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData

class FeedNewContactViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedNewContactViewBinding

) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        val profile = feedCellData.title.titleAuthor as? MapUserProfile ?: return
        FeedViewBinder.bindFollowButton(binding.followButton, parentFragment, feedCellData, profile)
    }
}
