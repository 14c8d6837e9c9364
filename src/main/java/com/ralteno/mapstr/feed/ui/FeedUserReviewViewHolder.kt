/*
 * Binds a feed cell that asks the user for an app review, with positive and negative buttons that
 * both report the tap to the fragment. The positive button starts the Play In-App Review flow: it
 * requests review info asynchronously and, on completion, calls autoDestroy and launches the flow
 * only if the request succeeded.
 */
package com.ralteno.mapstr.feed.ui

import com.google.android.play.core.review.ReviewManagerFactory
import com.ralteno.mapstr.databinding.FeedReviewViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellReview

class FeedUserReviewViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedReviewViewBinding
) : FeedAdapter.FeedViewHolder(
    adapter,
    binding.root,
    sharedFrom
) {

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)

        feedCellData as FeedCellReview
        binding.positiveButtonLabel.text = feedCellData.positiveLabel
        binding.negativeButtonLabel.text = feedCellData.negativeLabel

        binding.positiveButton.setOnClickListener {
            val manager = ReviewManagerFactory.create(binding.root.context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                autoDestroy()
                if (task.isSuccessful) {
                    manager.launchReviewFlow(parentFragment.requireActivity(), task.result)
                }
            }
            // This runs right after the request is sent, before the completion listener fires, so
            // the tap is reported whether or not the request succeeds.
            parentFragment.onCellButtonTapped(feedCellData)
        }

        binding.negativeButton.setOnClickListener {
            parentFragment.onCellButtonTapped(feedCellData)
            autoDestroy()
        }
    }
}
