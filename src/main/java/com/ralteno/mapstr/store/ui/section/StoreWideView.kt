/*
 * Shows one store section as a list of wide cells, laid out either as a vertical list or as a
 * two-row horizontal grid, depending on the section type. The holder picks the layout manager and
 * spacing once, when it is built. Each refresh then sets the title and the optional "see more"
 * link, and hands the section's maps or places to the nested adapter. The adapter creates map or
 * place cell holders according to its current content type and binds items by casting them to that
 * same type.
 */
package com.ralteno.mapstr.store.ui.section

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
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.StorePurchaseItemBinding
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.model.StoreSection.ContentType
import com.ralteno.mapstr.store.model.StoreSection.Type
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.store.ui.StoreFragment

class StoreWideView(
    private val owner: StoreContentFragment,
    private val currentDestination: StoreDestination,
    private val type: Type,
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Hidden in init, and shown only by a refresh whose section has a non-null title.
     */
    private val titleView: TextView = view.findViewById(R.id.store_section_carousel_title)
    private val seeMore: TextView = view.findViewById(R.id.store_section_carousel_see_more)
    /**
     * Casting owner to StoreFragment throws if the given StoreContentFragment is not also a
     * StoreFragment.
     */
    private val adapter: StoreWideAdapter =
        StoreWideAdapter(owner as StoreFragment, type, currentDestination, owner.fromName())

    /**
     * Used by the vertical list: each item gets the offset on its left, right and bottom, and none
     * on top.
     */
    inner class ItemVerticalOffsetDecoration(private val mItemOffset: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The indexed set maps to Rect.set(left, top, right, bottom), so here it sets left =
            // right = bottom = offset and top = 0.
            outRect[mItemOffset, 0, mItemOffset] = mItemOffset
        }
    }

    // Two-row horizontal grid: border offset on the first and last columns, spacing below the first row.
    inner class ItemWideOffsetDecoration(
        private val borderOffset: Int,
        private val internalOffset: Int
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = adapter.itemCount

            // With two rows filling column by column, positions 0 and 1 make up the first column
            // and get the border on the left; every other cell gets the internal spacing there.
            val left = if (position <= 1) borderOffset else internalOffset
            // The last column holds two items when the count is even and one when it is odd. With
            // 6 items, positions 4 and 5 get the right border; with 5 items, only position 4 does.
            val right = if (when (itemCount % (2)) { 0 -> position >= (itemCount - 2) else -> position >= (itemCount - 1)}) { borderOffset } else { 0 }
            // Even positions sit in the top row, so only they get spacing below them.
            val bottom = if (position % (2) == 0) { internalOffset } else { 0 }
            outRect[left, 0, right] = bottom
        }
    }

    init {
        titleView.visibility = View.GONE
        val list: RecyclerView = view.findViewById(R.id.store_section_carousel_list)
        when (type) {
            Type.CAROUSEL_WIDE_VERTICAL -> {
                list.layoutManager = LinearLayoutManager(owner.requireContext(), RecyclerView.VERTICAL, false)
                list.addItemDecoration(
                    ItemVerticalOffsetDecoration(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            20F,
                            owner.resources.displayMetrics
                        ).toInt()
                    ))
            }
            else -> {
                // Span count 2 with horizontal orientation gives two rows that scroll sideways.
                list.layoutManager = GridLayoutManager(owner.requireContext(), 2, RecyclerView.HORIZONTAL, false)
                list.addItemDecoration(
                    ItemWideOffsetDecoration(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            20F,
                            owner.resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            15F,
                            owner.resources.displayMetrics
                        ).toInt()
                    ))
            }
        }
        list.adapter = adapter
    }

    /**
     * Called on each bind. It updates the header views, then replaces the adapter's content as a
     * whole.
     */
    fun refresh(
        section: StoreSection
    ) {
        val title = section.title
        val more = section.more
        when (title) {
            null -> {
                // Nothing
            }
            else -> {
                titleView.visibility = View.VISIBLE
                titleView.text = title
            }
        }
        when (more) {
            null -> {
                seeMore.visibility = View.GONE
                // Clearing the listener keeps a reused holder from still opening the previous
                // section's link.
                seeMore.setOnClickListener(null)
            }
            else -> {
                seeMore.visibility = View.VISIBLE
                seeMore.isClickable = true
                seeMore.setOnClickListener {
                    // The analytics event is sent before navigation, tagged with this destination
                    // and the owner's source name.
                    Analytics.send(Event(Event.Type.StoreSeeMoreTapped, "from", currentDestination.value, "from_name", owner.fromName()))
                    owner.openArticle(currentDestination, owner.fromName(), type, section.title.orEmpty(), more)
                }
            }
        }
        // The content type is set before the items and the notify call, because the adapter uses
        // it both to create holders and to cast items when binding.
        adapter.contentType = section.contentType
        adapter.items = when (adapter.contentType) {
            ContentType.MAP -> section.contentAsMap
            // Any other content type gets an empty list, so the list shows no cells.
            ContentType.PLACE -> section.contentAsPlace
            else -> emptyList()
        }
        // A full refresh is used because the whole item list is replaced, not edited.
        adapter.notifyDataSetChanged()
    }

    class StoreWideAdapter(
        private val owner: StoreFragment,
        private val type: Type,
        private val currentDestination: StoreDestination,
        private val from: String?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Screen width in dp minus 50 dp, converted back to pixels. For example, 1080 px at
         * density 2.625 is about 411 dp, minus 50 is about 361 dp, which is about 948 px. It is
         * computed once, on first use.
         */
        private val cellWidthInPx: Int by lazy {
            val metrics = owner.resources.displayMetrics
            val dpFull: Float = metrics.widthPixels.toFloat() / metrics.density
            val dpHalf: Float = dpFull - 50
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpHalf,
                owner.resources.displayMetrics
            ).toInt()
        }

        var items: List<Any> = emptyList()
        var contentType: ContentType = ContentType.NONE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = StorePurchaseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            when (type) {
                // Only the horizontal wide carousel forces this fixed width. Other types keep the
                // inflated layout params.
                Type.CAROUSEL_WIDE_HORIZONTAL -> binding.root.layoutParams = ViewGroup.LayoutParams(cellWidthInPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                else -> { }
            }

            // All rows share one view type, so the holder class follows whatever content type is
            // current when the holder is created.
            return when (contentType) {
                ContentType.PLACE -> StorePlaceItemView(binding, currentDestination, owner, type)
                else -> StoreMapItemView(owner, currentDestination, from, type, binding.root)
            }
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(view: RecyclerView.ViewHolder, position: Int) {
            when (contentType) {
                ContentType.MAP -> (view as StoreMapItemView).refresh(items[position] as MapInfo)
                ContentType.PLACE -> (view as StorePlaceItemView).refresh(items[position] as MapPlace)
                else -> { }
            }
        }

        override fun getItemId(position: Int): Long {
            return when (contentType) {
                // Map items take their id from the hash of their objectId. Every other content
                // type falls back to the default id.
                ContentType.MAP -> (items[position] as MapInfo).objectId.hashCode().toLong()
                else -> super.getItemId(position)
            }
        }
    }
}
