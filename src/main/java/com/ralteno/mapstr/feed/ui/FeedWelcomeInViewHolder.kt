/*
 * Binds a city welcome feed cell: city name, a localized "explore" button label formatted with
 * that name, footer and picture. It takes any Fragment and sets no title. The whole cell is
 * clickable, but it navigates to a store article only when the cell carries an article path; with
 * a null path a tap does nothing.
 */
package com.ralteno.mapstr.feed.ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FeedWelcomeInViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellWelcomeIn
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class FeedWelcomeInViewHolder(
    private val parentFragment: Fragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedWelcomeInViewBinding
) : FeedAdapter.FeedViewHolder(
    adapter,
    binding.root,
    sharedFrom
) {

    override fun bind(feedCellData: FeedCellData) {
        feedCellData as FeedCellWelcomeIn
        binding.cityLabel.text = feedCellData.cityName
        binding.buttonLabel.text =
            binding.root.context.getString(R.string.explore_x, feedCellData.cityName)
        binding.footer.text = feedCellData.footer
        binding.picture.setImageFromURL(feedCellData.picture)

        binding.root.setOnClickListener {
            // Read into a local so the null check smart-casts it to a non-null String for the
            // navigation argument.
            val articlePath = feedCellData.articlePath
            if (articlePath != null) {
                parentFragment.findNavController().navigate(
                    NavGraphDirections.actionGlobalStoreArticleFragment(
                        articlePath
                    )
                )
            }
        }
    }
}
