/*
 * Fills a store article cell from a FeedCellArticle. On tap it reports the opening to the feed
 * fragment, then navigates to the article by its path.
 */
package com.ralteno.mapstr.feed.ui

import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.databinding.FeedArticleViewBinding
import com.ralteno.mapstr.feed.model.FeedCellArticle
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.utils.extensions.setImageFromURL

/** A store article: its picture, name and text; a tap opens the article. */
class FeedArticleViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedArticleViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    override fun bind(feedCellData: FeedCellData) {
        // The title is set from the base cell before the cast. The cast then throws if the adapter
        // hands this holder another cell type.
        setTitle(binding.title, feedCellData)

        feedCellData as FeedCellArticle
        binding.name.text = feedCellData.name
        binding.articleDescription.text = feedCellData.articleDescription
        FeedViewBinder.bindFollowText(binding.footer, feedCellData.footer)
        binding.picture.setImageFromURL(feedCellData.picture)
        binding.root.setOnClickListener {
            // Without an article path the tap does nothing and is not reported as an opening.
            val articlePath = feedCellData.articlePath ?: return@setOnClickListener
            parentFragment.onCellOpened(feedCellData)
            parentFragment.findNavController().navigate(NavGraphDirections.actionGlobalStoreArticleFragment(articlePath))
        }
    }
}
