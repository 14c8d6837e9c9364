package com.ralteno.mapstr.controllers.store.ui.section

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.store.StoreSection

/**
 * Base for all carousels. It creates the header (title, see more button) and adds
 * horizontal spacing between the items of the list. Subclasses should
 * initialize the recycler view.
 */
open class BaseCarouselViewHolder(context: Context, protected val owner: StoreSectionFragment,
    protected val currentDestination: StoreDestination,
    protected val clickListener: StoreSectionAdapter.ClickListener,
    view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Subclasses override this to report their own type, which the see-more click passes on; the
     * base reports UNKNOWN.
     */
    open fun getSectionType(): StoreSection.Type {
        return StoreSection.Type.UNKNOWN
    }

    val titleView: TextView = view.findViewById(R.id.store_section_carousel_title)

    val listView: RecyclerView = view.findViewById(R.id.store_section_carousel_list)
    private val seeMore: TextView = view.findViewById(R.id.store_section_carousel_see_more)

    inner class ItemHorizontalOffsetDecoration(private val mItemOffset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition: Int = parent.getChildAdapterPosition(view)
            // With no adapter the count is -1, so count - 1 is -2 and matches no position; no item
            // then gets a right offset.
            val count: Int = parent.adapter?.itemCount ?: -1

            // The first item in the list should have its left border 15dp from the left size of the screen
            // the last item in the list should have its right border 15dp from the right size of the screen
            val left = mItemOffset
            val top = 0
            // Every item gets the left offset, so the gap between two items is one offset, and
            // only the last item also gets it on the right.
            val right = if (itemPosition == count - 1) mItemOffset else 0
            val bottom = 0

            // apply the offsets
            outRect.set(left, top, right, bottom)
        }
    }

    /**
     * The decoration is added once, when the holder is built, so rebinding through refresh never
     * stacks extra spacing.
     */
    init {
        val resources = context.resources
        // 15dp becomes pixels for the screen density; at density 2.0 that is 30px, and toInt drops
        // any fraction.
        val extraPadding: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            15f, resources.displayMetrics)
        listView.addItemDecoration(ItemHorizontalOffsetDecoration(extraPadding.toInt()))
    }

    open fun refresh(section: StoreSection) {
        val more: String? = section.more
        if (more != null) {
            seeMore.visibility = View.VISIBLE
            seeMore.isClickable = true

            seeMore.setOnClickListener {
                Analytics.send(Event(
                    Event.Type.StoreSeeMoreTapped,
                    "from", currentDestination.value,
                    "from_name", owner.fromName())
                )

                // A section without a title passes an empty string.
                clickListener.onClickArticle(currentDestination, owner.fromName(),
                    getSectionType(), section.title ?: "", more)
            }
        } else {
            seeMore.visibility = View.GONE
            seeMore.setOnClickListener(null)
        }
    }
}
