/*
 * Binds a survey feed cell with its title, footer text and button label. Tapping the button
 * reports the tap to the fragment, then opens the cell's URL when one is set.
 */
package com.ralteno.mapstr.feed.ui

import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.databinding.FeedSurveyViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellSurvey
import com.ralteno.mapstr.utils.helpers.LinkUtils

class FeedSurveyViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedSurveyViewBinding
) : FeedAdapter.FeedViewHolder(
    adapter,
    binding.root,
    sharedFrom
) {

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)

        feedCellData as FeedCellSurvey
        binding.footer.text = feedCellData.footer
        binding.buttonLabel.text = feedCellData.buttonLabel

        binding.button.setOnClickListener {
            parentFragment.onCellButtonTapped(feedCellData)
            // The tap is reported before this check, so it is recorded even when buttonURL is null
            // and nothing opens; the activity cast throws if the host is not MainActivity.
            feedCellData.buttonURL?.let { url ->
                LinkUtils.open(parentFragment.requireActivity() as MainActivity, url)
            }
        }
    }
}
