/*
 * Shows a store section as a horizontal carousel of maps, in a small or medium style depending on
 * the section type. The constructor picks the adapter once from the type and attaches it with a
 * horizontal layout, and later refresh calls only swap the adapter's map list and redraw it. Both
 * adapters share list storage and binding from StoreMapCarouselAdapter and differ only in cell
 * layout and width. Each cell is a StoreMapItemView tagged with the matching section type, and
 * both adapters cast the owner to StoreFragment.
 */
package com.ralteno.mapstr.store.ui.section

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.store.ui.StoreFragment

class StoreMapCarouselView(
    owner: StoreContentFragment,
    currentDestination: StoreDestination,
    private val type: StoreSection.Type,
    view: View
) : BaseCarouselViewHolder(
    owner.requireContext(),
    owner,
    currentDestination,
    view
) {

    /**
     * Item count and binding both follow mapInfoList, which starts empty, so the carousel shows
     * nothing until refresh assigns a list.
     */
    abstract class StoreMapCarouselAdapter : RecyclerView.Adapter<StoreMapItemView>() {
        var mapInfoList: List<IMapProfile> = emptyList()

        override fun getItemCount(): Int {
            return mapInfoList.size
        }

        override fun onBindViewHolder(view: StoreMapItemView, position: Int) {
            view.refresh(mapInfoList[position])
        }
    }

    class StoreSmallCarouselAdapter(
        private val cellWidthPx: Int,
        private val owner: StoreContentFragment,
        private val currentDestination: StoreDestination,
    ) : StoreMapCarouselAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreMapItemView {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.store_map_item_small_view, parent, false)
            // The width is forced to cellWidthPx while the inflated layout's own height is kept,
            // so every small cell has the same width.
            view.layoutParams = ViewGroup.LayoutParams(cellWidthPx, view.layoutParams.height)
            return StoreMapItemView(owner as StoreFragment, currentDestination, owner.fromName(), StoreSection.Type.CAROUSEL_SMALL, view)
        }
    }

    class StoreMediumCarouselAdapter(
        private val owner: StoreContentFragment,
        private val currentDestination: StoreDestination
    ) : StoreMapCarouselAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreMapItemView {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.store_map_item_medium_view, parent, false)
            return StoreMapItemView(owner as StoreFragment, currentDestination, owner.fromName(), StoreSection.Type.CAROUSEL_MEDIUM, view)
        }
    }

    val adapter: StoreMapCarouselAdapter
    override fun getSectionType(): StoreSection.Type {
        return type
    }

    init {
        // Converts 120dp to pixels with the screen density; for example, at density 2.0 this gives
        // 240f, truncated by toInt. Only the small adapter uses it.
        val cellWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, owner.resources.displayMetrics)
        // Any type other than CAROUSEL_SMALL gets the medium adapter, and the choice holds for the
        // life of this holder.
        adapter = when (type) {
            StoreSection.Type.CAROUSEL_SMALL -> StoreSmallCarouselAdapter(cellWidthPx.toInt(), owner, currentDestination)
            else -> StoreMediumCarouselAdapter(owner, currentDestination)
        }

        listView.layoutManager = LinearLayoutManager(owner.requireContext(), RecyclerView.HORIZONTAL, false)
        listView.adapter = adapter
    }

    override fun refresh(section: StoreSection) {
        super.refresh(section)
        // The title is forced visible after the base refresh runs. The list is then replaced and
        // fully redrawn, since notifyDataSetChanged reports no per-item changes.
        titleView.visibility = View.VISIBLE
        titleView.text = section.title

        adapter.mapInfoList = section.contentAsMap
        adapter.notifyDataSetChanged()
    }

}
