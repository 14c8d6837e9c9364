/*
 * Turns a list of FeedCellData into RecyclerView rows, one holder class per cell type.
 * getItemViewType hands RecyclerView the type's enum ordinal, and onCreateViewHolder maps that
 * ordinal back to the type to inflate the matching binding and holder. onBindViewHolder fills the
 * holder, tells the fragment the cell was shown, and asks for more data when the last real cell
 * appears. The items list is shared state: refresh replaces it whole, and a holder can remove its
 * own row through autoDestroy. Two item decorations draw dividers between rows and add space after
 * the last one, and the base holder builds the title header that many cells share.
 */
package com.ralteno.mapstr.feed.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.FeedArticleViewBinding
import com.ralteno.mapstr.databinding.FeedContactsViewBinding
import com.ralteno.mapstr.databinding.FeedEndViewBinding
import com.ralteno.mapstr.databinding.FeedMapMultipleViewBinding
import com.ralteno.mapstr.databinding.FeedMapUniqueViewBinding
import com.ralteno.mapstr.databinding.FeedNewContactViewBinding
import com.ralteno.mapstr.databinding.FeedOnboardingViewBinding
import com.ralteno.mapstr.databinding.FeedPlaceMultipleViewBinding
import com.ralteno.mapstr.databinding.FeedPlacePostViewBinding
import com.ralteno.mapstr.databinding.FeedPlaceUniqueViewBinding
import com.ralteno.mapstr.databinding.FeedProfileMultipleViewBinding
import com.ralteno.mapstr.databinding.FeedProfileUniqueViewBinding
import com.ralteno.mapstr.databinding.FeedReviewViewBinding
import com.ralteno.mapstr.databinding.FeedSurveyViewBinding
import com.ralteno.mapstr.databinding.FeedTitleViewBinding
import com.ralteno.mapstr.databinding.FeedTooltipViewBinding
import com.ralteno.mapstr.databinding.FeedWelcomeInViewBinding
import com.ralteno.mapstr.databinding.FeedWelcomeViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellPlacePost
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.share.ui.ShareBottomSheetDialogFragment
import com.ralteno.mapstr.utils.extensions.setRoundedSquareImageFromURL
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

/**
 * sharedFrom is passed to every holder and on to the share dialog; onReachEnd is the caller's hook
 * for loading the next page.
 */
class FeedAdapter(
    private val mainActivity: MainActivity,
    val parentFragment: FeedFragment,
    private val sharedFrom: String,
    private val onReachEnd: () -> Unit
) : RecyclerView.Adapter<FeedAdapter.FeedViewHolder>() {

    /**
     * Kept mutable and public because holders remove their own entries through autoDestroy;
     * refresh swaps in a new list rather than editing this one.
     */
    var items: MutableList<FeedCellData> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal from getItemViewType, so indexing values() gives back the cell's
        // type. The when is an expression and so must cover every Type constant; a new Type needs
        // a branch here.
        return when (FeedCellData.Type.values()[viewType]) {
            // Onboarding is the only holder that gets the activity; welcome and end-of-feed get no
            // fragment, and all others get parentFragment.
            FeedCellData.Type.ONBOARDING -> FeedOnBoardingViewHolder(
                mainActivity,
                this,
                sharedFrom,
                FeedOnboardingViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.WELCOME -> FeedWelcomeViewHolder(
                this,
                sharedFrom,
                FeedWelcomeViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.MAP_SUGGESTION_UNIQUE -> FeedMapSuggestionUniqueViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedMapUniqueViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.MAP_SUGGESTION_MULTIPLE -> FeedMapSuggestionMultipleViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedMapMultipleViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.PROFILE_SUGGESTION_UNIQUE -> FeedProfileSuggestionUniqueViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedProfileUniqueViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.PROFILE_SUGGESTION_MULTIPLE -> FeedProfileSuggestionMultipleViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedProfileMultipleViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.ARTICLE -> FeedArticleViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedArticleViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.PLACE_SUGGESTION_UNIQUE -> FeedPlaceSuggestionUniqueViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedPlaceUniqueViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.PLACE_SUGGESTION_MULTIPLE -> FeedPlaceSuggestionMultipleViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedPlaceMultipleViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.TOOLTIP -> FeedTooltipViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedTooltipViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.USER_REVIEW -> FeedUserReviewViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedReviewViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.SURVEY -> FeedSurveyViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedSurveyViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.NEW_CONTACT -> FeedNewContactViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedNewContactViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.CONTACTS_SUGGESTION_MULTIPLE -> FeedContactSuggestionMultipleViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedContactsViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.END_OF_FEED -> FeedEndViewHolder(
                this,
                sharedFrom,
                FeedEndViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.WELCOME_IN -> FeedWelcomeInViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedWelcomeInViewBinding.inflate(layoutInflater, parent, false)
            )
            FeedCellData.Type.PLACE_POST -> FeedPlacePostViewHolder(
                parentFragment,
                this,
                sharedFrom,
                FeedPlacePostViewBinding.inflate(layoutInflater, parent, false)
            )
        }
    }

    /**
     * RecyclerView calls this each time a position scrolls into view, so onCellDisplayed can fire
     * more than once for a cell that is rebound.
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val feedCellData: FeedCellData = items[position]
        holder.bind(feedCellData)
        parentFragment.onCellDisplayed(feedCellData)

        // Binding the last cell asks for more, unless the feed has already ended
        if (position == itemCount - 1 && feedCellData.type != FeedCellData.Type.END_OF_FEED) {
            // With 10 items, binding position 9 calls onReachEnd unless that cell is END_OF_FEED.
            // Scrolling away and back to position 9 rebinds it and calls the callback again.
            onReachEnd.invoke()
        }
    }

    /**
     * Uses the hash of the cell's id as the stable id, and falls back to the default when the id
     * is null. RecyclerView reads this only when stable ids are enabled.
     */
    override fun getItemId(position: Int) = items[position].id?.hashCode()?.toLong() ?: super.getItemId(position)

    override fun getItemCount(): Int = items.size

    /**
     * Tied to enum order, so reordering FeedCellData.Type changes every view type number;
     * onCreateViewHolder decodes it with the same order.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    /**
     * Copies the input, so later changes to the caller's list and autoDestroy removals never touch
     * each other. notifyDataSetChanged rebinds every visible row.
     */
    fun refresh(data: List<FeedCellData>) {
        items = data.toMutableList()

        notifyDataSetChanged()
    }

    /**
     * Leaves an 8 dp gap under every row except the last and paints a divider line in that gap.
     */
    class FeedDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val marginSize: Int = Graphic.dpToPx(context, 8f)

        val paint: Paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.divider)
            // The stroke is as thick as the gap, so one line fills it completely.
            strokeWidth = marginSize.toFloat()
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // With no adapter this is -1, so the check below compares against -2 and no row gets a
            // margin.
            val itemCount: Int = parent.adapter?.itemCount ?: -1
            // With 5 items, positions 0 to 3 get the gap below them and position 4 gets none.
            outRect.set(0, 0, 0, if (position < itemCount - 1) marginSize else 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The line is drawn through the middle of the gap. With a 16 px gap, center is 8, and
            // a 16 px stroke at bottom + 8 covers bottom to bottom + 16.
            val center = paint.strokeWidth / 2

            for (index in 0 until parent.childCount) {
                val view = parent.getChildAt(index)
                // Uses the position from the layout params and state.itemCount, and skips the last
                // row, in step with getItemOffsets, so no line is drawn where no gap was left.
                if ((view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition < state.itemCount - 1) {
                    c.drawLine(
                        view.left.toFloat(),
                        view.bottom + center,
                        view.right.toFloat(),
                        view.bottom + center,
                        paint
                    )
                }
            }
        }
    }

    /**
     * Adds space after the final row only, equal to the map_sheet_peek_height dimension, so the
     * last row can scroll past that height.
     */
    class FeedLastItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val bottomMargin: Int = context.resources.getDimension(R.dimen.map_sheet_peek_height).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val itemCount: Int = parent.adapter?.itemCount ?: -1
            // Every row but the last gets zero offset, and with no adapter no position equals -2.
            outRect.set(0, 0, 0, if (position == itemCount - 1) bottomMargin else 0)
        }
    }

    /**
     * Holds the adapter so subclasses can reach its fragment and items; each subclass supplies
     * bind for its own binding.
     */
    abstract class FeedViewHolder(
        private val adapter: FeedAdapter,
        view: View,
        private val sharedFrom: String
    ) : RecyclerView.ViewHolder(view) {

        abstract fun bind(feedCellData: FeedCellData)

        /**
         * The icon is chosen in this order: an explicit titleIcon drawable, then a place post's
         * main photo, then the author's picture, and otherwise it is hidden. The rest sets the
         * linked title text, description, share button and relative time.
         */
        protected fun setTitle(binding: FeedTitleViewBinding, cellData: FeedCellData) {
            // let yields Unit when titleIcon is present and null when it is absent, so placeHolder
            // records whether the icon branch ran. For example, icon "star.fill" looks up the
            // drawable "sfs_star_fill".
            val placeHolder: Unit? = cellData.title.titleIcon?.let { icon ->
                val iconId: Int = binding.root.context.resources.getIdentifier(
                    "sfs_${icon.replace('.', '_')}",
                    "drawable",
                    binding.root.context.packageName
                )

                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageResource(iconId)
                binding.icon.imageTintList =
                    ColorStateList.valueOf(cellData.title.getFormattedColor(binding.root.context))
                // Holders are recycled, so this clears a click listener left behind by an earlier
                // binding that showed an author picture.
                binding.icon.setOnClickListener(null)
            }

            if (placeHolder == null) {
                // A place post with no main photo passes an empty URL.
                if (cellData is FeedCellPlacePost) {
                    binding.icon.visibility = View.VISIBLE
                    binding.icon.setRoundedSquareImageFromURL(cellData.place?.mainPhoto ?: "")
                } else if (cellData.title.titleAuthor?.pictureUrl.isNullOrEmpty()) {
                    binding.icon.visibility = View.GONE
                } else {
                    binding.icon.visibility = View.VISIBLE
                    binding.icon.setUserImageFromURL(cellData.title.titleAuthor?.pictureUrl)
                    binding.icon.setOnClickListener {
                        onTitleItemClicked(
                            cellData.title.titleAuthor,
                            cellData
                        )
                    }
                }
            }

            // getFormattedString gets a callback, so linked names in the title route to
            // onTitleItemClicked with this cell.
            binding.text.text = cellData.title.getFormattedString(
                binding.root.context
            ) { item -> onTitleItemClicked(item, cellData) }
            // Without LinkMovementMethod, taps on the clickable spans in the title would not reach
            // their handlers.
            binding.text.movementMethod = LinkMovementMethod.getInstance()

            if (cellData.title.description.isNullOrEmpty()) {
                binding.description.visibility = View.GONE
            } else {
                binding.description.visibility = View.VISIBLE
                binding.description.text = cellData.title.description
            }

            if (cellData.shareable) {
                binding.shareLayout.visibility = View.VISIBLE
                binding.shareLayout.setOnClickListener {
                    // The analytics event is sent before the dialog opens, tagged with the cell
                    // id.
                    Analytics.send(Event(Event.Type.ShareNewsfeed, "id", cellData.id))

                    val dialog =
                        ShareBottomSheetDialogFragment(cellData, sharedFrom)
                    // Shown through the feed fragment's child fragment manager, so the dialog
                    // belongs to that fragment.
                    dialog.show(adapter.parentFragment.childFragmentManager, null)
                }
            } else {
                binding.shareLayout.visibility = View.GONE
            }

            cellData.date?.let { date ->
                binding.time.visibility = View.VISIBLE
                // Shows the date relative to now in abbreviated form with second precision; a date
                // five minutes old reads as an abbreviated five minutes ago.
                binding.time.text = DateUtils.getRelativeTimeSpanString(
                    date.time,
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL
                )
            } ?: run {
                binding.time.visibility = View.GONE
            }
        }

        /**
         * Removes this holder's own row, then notifies RecyclerView at the same index so the
         * removal animates. It must run while the holder is bound, because bindingAdapterPosition
         * is the index into items.
         */
        protected fun autoDestroy() {
            adapter.items.removeAt(bindingAdapterPosition)
            adapter.notifyItemRemoved(this.bindingAdapterPosition)
        }

        /**
         * Chooses the destination from the clicked object's runtime type. Profiles open the user
         * map screen, maps go to the store when paid and to the map screen otherwise, places open
         * in the activity's place sheet, and anything else is ignored.
         */
        private fun onTitleItemClicked(item: Any?, cellData: FeedCellData) {
            if (item is MapUserProfile) {
                adapter.parentFragment.findNavController()
                    .navigate(
                        UserMapScreenFragment.showMapAction(
                            item,
                            cellData.analyticsFrom
                        )
                    )
            } else if (item is MapInfo) {
                // Paid maps open the store screen instead of the map itself; other price modes go
                // straight to the map screen.
                if (item.priceMode == MapInfo.PriceMode.PAID) {
                    adapter.parentFragment.findNavController()
                        .navigate(NavGraphDirections.actionGlobalStoreMapFragment(item))
                } else {
                    adapter.parentFragment.findNavController()
                        .navigate(
                            UserMapScreenFragment.showMapAction(
                                item,
                                cellData.analyticsFrom
                            )
                        )
                }
            } else if (item is MapPlace) {
                (adapter.parentFragment.requireActivity() as MainActivity).placeSheetFragment.openSinglePlace(
                    item,
                    cellData.analyticsFrom
                )
            }
        }
    }
}
