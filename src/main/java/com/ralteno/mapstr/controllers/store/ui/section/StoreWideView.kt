/*
 * Shows one store section as a list of map cards, either as a vertical list or as a two-row
 * horizontal grid, with an optional title and "see more" link. The holder sets up the list's
 * layout manager and spacing once in init. Each refresh call then binds a section: it sets the
 * title, wires the see-more click to analytics and the activity's click listener, and passes the
 * maps to the nested adapter. The grid spacing reads that adapter's item count to find the last
 * column.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.store.StoreSection

class StoreWideView(
        private val activity: StoreActivity,
        private val owner: StoreSectionFragment,
        private val currentDestination: StoreDestination,
        private val type: StoreSection.Type,
        view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Created once per holder and reused for every section bound by refresh.
     */
    private val adapter = StoreWideAdapter(activity, owner, type, currentDestination, activity.clickListener)
    private val titleView: TextView = view.findViewById(R.id.store_section_carousel_title)
    private val seeMore: TextView = view.findViewById(R.id.store_section_carousel_see_more)

    init {
        // Hidden by default; refresh shows it only when the section has a title.
        titleView.visibility = View.GONE
        with(view.findViewById<RecyclerView>(R.id.store_section_carousel_list)) {
            if (type == StoreSection.Type.CAROUSEL_WIDE_VERTICAL) {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                // Converts 20dp to pixels for the screen density, e.g. 40px at density 2.
                val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, activity.resources.displayMetrics).toInt()
                addItemDecoration(ItemVerticalOffsetDecoration(offset))
            } else {
                // Two rows scrolling sideways: positions fill column by column, so even positions
                // sit in the top row and odd positions in the bottom row.
                layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
                val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, activity.resources.displayMetrics).toInt()
                val internalOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, activity.resources.displayMetrics).toInt()
                addItemDecoration(ItemWideOffsetDecoration(offset, internalOffset))
            }
            // The label is needed because inside with(), a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@StoreWideView.adapter
        }
    }

    fun refresh(section: StoreSection) {
        section.title?.let{
            titleView.visibility = View.VISIBLE
            titleView.text = it
        }

        // Kept in a local so the click lambda below gets a smart-cast non-null id.
        val moreArticleId = section.more
        if (moreArticleId != null) {
            seeMore.visibility = View.VISIBLE
            seeMore.isClickable = true
            seeMore.setOnClickListener {
                Analytics.send(Event(Event.Type.StoreSeeMoreTapped, "from", currentDestination.value, "from_name", owner.fromName()))
                activity.clickListener.onClickArticle(
                        currentDestination,
                        owner.fromName(),
                        type,
                        section.title ?: "",
                        moreArticleId)
            }
        } else {
            // Clears the link so a recycled holder does not keep a previous section's target.
            seeMore.visibility = View.GONE
            seeMore.setOnClickListener(null)
            seeMore.isClickable = false
        }

        // Content that already holds maps is used as is, anything else is converted
        @Suppress("UNCHECKED_CAST")
        adapter.items = section.content?.let {
            // Only the first element is checked; if it is a MapInfo, the whole list is cast. Null
            // content ends up as an empty list.
            if (it.isNotEmpty() && it[0] is MapInfo)
                it as List<MapInfo?>
            else
                section.contentAsMapInfo
        } ?: emptyList()
        adapter.notifyDataSetChanged()
    }


    inner class ItemVerticalOffsetDecoration(private val mItemOffset: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each item gets the offset on its left, right and bottom, none on top.
            outRect.set(mItemOffset, 0, mItemOffset, mItemOffset)
        }
    }

    inner class ItemWideOffsetDecoration(private val borderOffset: Int, private val internalOffset: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val position = parent.getChildAdapterPosition(view)

            val flowCount = adapter.itemCount
            // Positions 0 and 1 form the first column and get the border gap on the left; later
            // columns get the internal gap instead.
            val down: Int = if (position <= 1) borderOffset else internalOffset
            // Only the last column gets a right border: with 6 items that is positions 4 and 5,
            // with 5 items only position 4.
            val right: Int = if (flowCount % 2 == 0) {
                if (position >= flowCount - 2) borderOffset else 0
            } else {
                if (position >= flowCount - 1) borderOffset else 0
            }
            // Top-row items get the internal gap below them, which separates the two rows.
            val up: Int = if (position % 2 == 0) internalOffset else 0

            // The Rect order is left, top, right, bottom.
            outRect.set(down, 0, right, up)
        }
    }

    class StoreWideAdapter(
            private val activity: StoreActivity,
            private val owner: StoreSectionFragment,
            private val type: StoreSection.Type,
            private val currentDestination: StoreDestination,
            private val clickListener: StoreSectionAdapter.ClickListener
    ) : RecyclerView.Adapter<StoreMapItemView>() {

        /**
         * Screen width in dp minus 50dp, converted back to pixels: 1080px at density 3 is 360dp,
         * minus 50 gives 310dp, or 930px. It is computed once, on the first use.
         */
        private val cellWidthInPx: Int by lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (activity.resources.displayMetrics.widthPixels / activity.resources.displayMetrics.density) - 50, activity.resources.displayMetrics).toInt() }

        var items: List<MapInfo?> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreMapItemView {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.store_purchase_item, parent, false)
            // Only horizontal wide cells get this fixed width; vertical cells keep the inflated
            // layout's parameters.
            if (type == StoreSection.Type.CAROUSEL_WIDE_HORIZONTAL)
                layout.layoutParams = ViewGroup.LayoutParams(cellWidthInPx, ViewGroup.LayoutParams.WRAP_CONTENT)
            return StoreMapItemView(activity, owner, currentDestination, type, clickListener, layout)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(view: StoreMapItemView, position: Int) {
            // Null entries are skipped without calling refresh.
            val map = items[position]
            map?.let {
                view.refresh(it)
            }
        }
    }

}
