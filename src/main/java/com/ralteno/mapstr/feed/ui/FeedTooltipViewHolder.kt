/*
 * Binds a tooltip feed cell with a title, an image loaded with a placeholder, and an underlined
 * path label. Tapping the label reports the cell as opened, then passes the cell's path to the
 * host MainActivity.
 */
package com.ralteno.mapstr.feed.ui

import androidx.core.text.HtmlCompat
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.databinding.FeedTooltipViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellTooltip
import com.ralteno.mapstr.utils.extensions.setImageFromURLWithPlaceHolder

class FeedTooltipViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedTooltipViewBinding
) : FeedAdapter.FeedViewHolder(
    adapter,
    binding.root,
    sharedFrom
) {

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)

        feedCellData as FeedCellTooltip
        binding.tooltipTitle.text = feedCellData.tooltipTitle
        binding.picture.setImageFromURLWithPlaceHolder(feedCellData.image)
        // The label is wrapped in <u> tags and parsed with flag 0 (legacy mode) to draw the
        // underline; any markup already in pathLabel is interpreted too.
        binding.pathLabel.text = HtmlCompat.fromHtml("<u>" + feedCellData.pathLabel + "</u>", 0)
        binding.pathLabel.setOnClickListener {
            parentFragment.onCellOpened(feedCellData)
            (parentFragment.requireActivity() as MainActivity).handlePath(feedCellData.path)
        }
    }
}
