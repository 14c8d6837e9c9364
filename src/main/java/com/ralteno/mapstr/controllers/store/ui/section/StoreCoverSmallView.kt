/*
 * Shows a store section as a titled two-column grid of square cover tiles. The holder sets up its
 * inner RecyclerView once, with a grid layout, a SmallCoverAdapter and a spacing decoration. After
 * that, refresh only swaps the adapter's item list and redraws it. The adapter reuses
 * StoreCoverView's item holder and layout, and it reports taps to the shared click listener as
 * small-cover articles.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic

class StoreCoverSmallView(
    context: Context,
    owner: StoreSectionFragment,
    currentDestination: StoreDestination,
    clickListener: StoreSectionAdapter.ClickListener,
    view: View
) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.store_small_cover_title)
    private val listView: RecyclerView = view.findViewById<RecyclerView>(R.id.store_small_cover_list).apply {
        this.layoutManager = GridLayoutManager(context, 2)
        this.adapter = SmallCoverAdapter(context, owner, currentDestination, clickListener)
        // The 20dp gap is converted to pixels once here. At density 2 the decoration receives 40.
        addItemDecoration(ItemGridOffsetDecoration(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics).toInt()))
    }
    private val adapter = listView.adapter as SmallCoverAdapter

    /**
     * When the section has no nested sections, only the title is hidden, and the grid keeps the
     * items it last showed.
     */
    fun refresh(section: StoreSection) {
        section.contentAsStoreSection?.let {
            if (section.title.isNullOrBlank()) {
                title.visibility = View.GONE
            }
            else {
                title.visibility = View.VISIBLE
                title.text = section.title
            }
            // The whole list is replaced and a full change is signalled, so every tile is rebound.
            adapter.items = it
            adapter.notifyDataSetChanged()
        } ?: run {
            title.visibility = View.GONE
        }
    }

    /**
     * Even positions are left cells and get half the gap on their right, while odd positions get
     * half on their left. Every cell gets the full gap below it. With 40px, neighbouring cells sit
     * 40px apart, rows are 40px apart, and there is no inset at the outer edges.
     */
    inner class ItemGridOffsetDecoration(private val mItemOffset: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.set(0, 0, mItemOffset/2, mItemOffset)
            } else {
                outRect.set(mItemOffset/2, 0, 0, mItemOffset)
            }
        }
    }

    class SmallCoverAdapter(
        private val context: Context,
        private val owner: StoreSectionFragment,
        private val currentDestination: StoreDestination,
        private val clickListener: StoreSectionAdapter.ClickListener): RecyclerView.Adapter<StoreCoverView.StoreCoverAdapter.StoreCoverItemView>() {

        var items = listOf<StoreSection>()
        // Square cell for a two-column grid, leaving 60dp of horizontal spacing
        private val cellSizeInPx: Int by lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density -60)/2, context.resources.displayMetrics).toInt() }

        /**
         * Tiles are forced square. On a 1080px screen at density 2.625 (about 411dp wide),
         * subtracting 60dp and halving gives about 176dp, or about 461px.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreCoverView.StoreCoverAdapter.StoreCoverItemView {
            return StoreCoverView.StoreCoverAdapter.StoreCoverItemView(LayoutInflater.from(parent.context).inflate(R.layout.store_cover_item_view, parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(cellSizeInPx, cellSizeInPx)
            })
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: StoreCoverView.StoreCoverAdapter.StoreCoverItemView, position: Int) {
            val item = items[position]
            holder.titleView.text = item.title
            Graphic.loadImageUrlInto(context, item.imageURL, holder.imageView, null)
            // The id is read at tap time. An item with no id makes the tap do nothing, and a null
            // title is sent as an empty string.
            holder.itemView.setOnClickListener {
                val id = items[position].id ?: return@setOnClickListener
                clickListener.onClickArticle(currentDestination, owner.fromName(), StoreSection.Type.COVER_SMALL, item.title ?: "", id)
            }
        }
    }
}
