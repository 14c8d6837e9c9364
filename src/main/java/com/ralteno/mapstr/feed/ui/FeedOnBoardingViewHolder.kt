/*
 * Shows the onboarding cell as a colored panel with a title and a horizontal list. The list starts
 * with a progress header, followed by one card per task. The nested Adapter maps position 0 to
 * ProgressViewHolder and every later position to a CardViewHolder for the task one index earlier.
 * Tapping an open task card sends its path to MainActivity.handlePath, while completed cards are
 * highlighted and cannot be clicked.
 */
package com.ralteno.mapstr.feed.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FeedOnboardingItemBinding
import com.ralteno.mapstr.databinding.FeedOnboardingProgressBinding
import com.ralteno.mapstr.databinding.FeedOnboardingViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellOnBoarding
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.graphic.Graphic
import kotlin.math.roundToInt

class FeedOnBoardingViewHolder(
    private val activity: MainActivity,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedOnboardingViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    class Adapter(
        private val activity: MainActivity,
        val items: List<FeedCellOnBoarding.Task>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                val binding = FeedOnboardingProgressBinding.inflate(inflater, parent, false)
                ProgressViewHolder(binding)
            } else {
                val binding = FeedOnboardingItemBinding.inflate(inflater, parent, false)
                CardViewHolder(activity, binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ProgressViewHolder) {
                // Progress is the share of completed tasks, so 2 of 5 gives 0.4. The empty check
                // avoids 0/0f, which is NaN and would make roundToInt throw in ProgressViewHolder.
                holder.bind(if (items.isEmpty()) 0f else items.filter { it.completed }.size / items.size.toFloat())
            } else if (holder is CardViewHolder) {
                // Position 0 is the header, so cards are shifted by one: position 3 shows
                // items[2].
                holder.bind(items[position - 1])
            }
        }

        /**
         * There is one extra slot for the header. View type 0 marks the header and 1 marks every
         * task card, matching the branches in onCreateViewHolder.
         */
        override fun getItemCount(): Int = items.size + 1
        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1
    }

    class ProgressViewHolder(private val binding: FeedOnboardingProgressBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(progress: Float) {
            // A progress of 0.4 becomes 40, and that same integer goes to the bar and to the label
            // "40%".
            val percent = (progress * 100f).roundToInt()
            binding.progressBar.progress = percent
            binding.percentLabel.text = "$percent%"
        }
    }

    class CardViewHolder(private val activity: MainActivity, private val binding: FeedOnboardingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(task: FeedCellOnBoarding.Task) {
            with(binding) {
                label.text = task.title
                if (task.completed) {
                    outerCard.setBackgroundColor(ContextCompat.getColor(activity, R.color.map_primary))
                    innerCard.setBackgroundColor(ContextCompat.getColor(activity, R.color.map_primary))
                    doneIcon.visibility = View.VISIBLE
                    // Clearing the listener is needed because holders are recycled. Without it, a
                    // card that earlier showed an open task would keep navigating after it is
                    // rebound to a completed one.
                    root.setOnClickListener(null)
                } else {
                    outerCard.setBackgroundColor(ContextCompat.getColor(activity, R.color.mapstr_grey_button))
                    innerCard.setBackgroundColor(ContextCompat.getColor(activity, R.color.map_white))
                    doneIcon.visibility = View.GONE
                    root.setOnClickListener {
                        activity.handlePath(task.path)
                    }
                }
            }
        }
    }

    init {
        with(binding.list) {
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // This is set once per holder, so rebinding does not add another 8 dp decoration.
            addItemDecoration(HorizontalMarginItemDecoration(Graphic.dpToPx(activity, 8f)))
        }
    }

    override fun bind(feedCellData: FeedCellData) {
        val onboardingCell = feedCellData as FeedCellOnBoarding
        val bgColor = onboardingCell.backgroundColor
        val backgroundColor = if (bgColor != null) {
            // Rebuilding the color from its red, green and blue parts drops the alpha, so the
            // background is always opaque: 0x80FF0000 becomes 0xFFFF0000.
            Color.rgb(Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
        } else {
            ContextCompat.getColor(activity, R.color.map_white)
        }
        binding.root.background = ColorDrawable(backgroundColor)
        binding.title.text = feedCellData.title.getFormattedString(activity)
        // A new Adapter on each bind recomputes the progress and the cards from this cell's tasks.
        binding.list.adapter = Adapter(activity, onboardingCell.tasks)
    }
}
