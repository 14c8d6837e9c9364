/*
 * Shows an optionally titled two-column grid of small covers. Each cover is a nested store section
 * that opens its article when tapped. The holder builds its adapter, grid manager and spacing
 * decoration once, at construction. refresh swaps in the section's contentAsStoreSection and
 * reloads the whole grid. Cells are square, sized from the screen width, and the decoration splits
 * the spacing between the two columns.
 */
package com.ralteno.mapstr.store.ui.section

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.store.ui.section.StoreCoverView.StoreCoverAdapter
import com.ralteno.mapstr.store.ui.section.StoreCoverView.StoreCoverAdapter.StoreCoverItemView
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class StoreCoverSmallView(context: Context, owner: StoreContentFragment, currentDestination: StoreDestination, view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.store_small_cover_title)
    private val listView: RecyclerView = view.findViewById(R.id.store_small_cover_list)
    private val adapter = SmallCoverAdapter(context, owner, currentDestination)


    init {
        listView.layoutManager = GridLayoutManager(context,2)
        listView.adapter = adapter
        // Converts 20dp to pixels; at density 3 that is 60px, split by the decoration into 30px on
        // each side of the column gap.
        val marginInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
        listView.addItemDecoration(ItemGridOffsetDecoration(marginInPx.toInt()))
    }

    fun refresh(section: StoreSection) {
        // A null or blank title hides the header completely instead of leaving an empty line.
        if (section.title.isNullOrBlank()) {
            title.isGone = true
        } else {
            title.isVisible = true
            title.text = section.title
        }
        adapter.items = section.contentAsStoreSection
        // No diff is computed, so every cell is rebound on each refresh.
        adapter.notifyDataSetChanged()
    }

    /**
     * Reuses StoreCoverItemView from StoreCoverAdapter, so the inflated item layout must supply
     * the views it looks up.
     */
    class SmallCoverAdapter(private val context: Context, private val owner: StoreContentFragment, private val currentDestination: StoreDestination) : RecyclerView.Adapter<StoreCoverAdapter.StoreCoverItemView>() {

        var items = listOf<StoreSection>()

        // Square cell: half of the screen width in dp once the spacing is removed.
        private val cellSizeInPx by lazy {
            // Example: a 1080px-wide screen at density 3 is 360dp wide; (360 − 60) / 2 = 150dp,
            // which converts back to 450px per side. The size is computed once, when the first
            // cell is created.
            val metrics = context.resources.displayMetrics
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (metrics.widthPixels / metrics.density - 60f) / 2f, context.resources.displayMetrics
            ).toInt()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreCoverItemView {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.store_cover_item_view, parent, false)
            // Replaces the inflated layout params so every cell is exactly cellSizeInPx square,
            // whatever size the XML declares.
            itemView.layoutParams = ViewGroup.LayoutParams(cellSizeInPx,cellSizeInPx)
            return StoreCoverItemView(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: StoreCoverItemView, position: Int) {
            val item = items[position]
            viewHolder.titleView.text = item.title
            viewHolder.imageView.setImageFromURL(item.imageURL)
            viewHolder.itemView.setOnClickListener {
                // A cover whose id is null ignores taps. The item's title, or "" when it is null,
                // is passed on as the article title.
                items[position].id?.let { articleId ->
                    owner.openArticle(currentDestination, owner.fromName(), StoreSection.Type.COVER_SMALL, item.title ?: "", articleId)
                }
            }
        }
    }

    inner class ItemGridOffsetDecoration constructor(private val mItemOffset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Even adapter positions form the left column and get half the offset on their right;
            // odd positions get half on their left. With 60px, each side gets 30px, making one
            // full gap, and every cell gets the full offset below it.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.set(0, 0, mItemOffset / 2, mItemOffset)
            } else {
                outRect.set(mItemOffset / 2, 0, 0, mItemOffset)
            }
        }
    }

}
