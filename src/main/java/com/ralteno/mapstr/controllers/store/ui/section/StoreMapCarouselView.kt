/*
 * Shows one horizontally scrolling store section of maps. The section type picks the adapter:
 * CAROUSEL_SMALL gets cells forced to a fixed width, and any other type gets the medium layout at
 * its own size. Both adapters share one list and the same binding code, and each creates
 * StoreMapItemView holders tagged with its own type. refresh sets the title and hands the
 * section's map list to the adapter, which then rebinds every cell.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.store.StoreSection

class StoreMapCarouselView(activity: StoreActivity,
                           owner: StoreSectionFragment,
                           currentDestination: StoreDestination,
                           private val type: StoreSection.Type,
                           view: View)
    : BaseCarouselViewHolder(activity, owner, currentDestination, activity.clickListener, view) {

    /**
     * Holds the maps being shown, and binding and item count both come from this list, so
     * subclasses only decide how a cell is inflated.
     */
    abstract class StoreMapCarouselAdapter : RecyclerView.Adapter<StoreMapItemView>() {

        var mapInfoList = listOf<MapInfo>()

        override fun onBindViewHolder(holder: StoreMapItemView, position: Int) {
            // position stays below mapInfoList.size because getItemCount returns that size.
            holder.refresh(mapInfoList[position])
        }

        override fun getItemCount(): Int = mapInfoList.size

    }

    class StoreSmallCarouselAdapter(
        private val cellWidthPx: Int,
        private val activity: StoreActivity,
        private val owner: StoreSectionFragment,
        private val currentDestination: StoreDestination)
            : StoreMapCarouselAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreMapItemView {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.store_map_item_small_view, parent, false)
            val height = view.layoutParams.height

            // The new params are plain ViewGroup.LayoutParams, so only the layout's height and the
            // fixed cellWidthPx width carry over.
            view.layoutParams = ViewGroup.LayoutParams(cellWidthPx, height)

            return StoreMapItemView(activity, owner, currentDestination, StoreSection.Type.CAROUSEL_SMALL, activity.clickListener, view)
        }

    }

    class StoreMediumCarouselAdapter(
        private val activity: StoreActivity,
        private val owner: StoreSectionFragment,
        private val currentDestination: StoreDestination)
            : StoreMapCarouselAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreMapItemView {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.store_map_item_medium_view, parent, false)

            return StoreMapItemView(activity, owner, currentDestination, StoreSection.Type.CAROUSEL_MEDIUM, activity.clickListener, view)
        }

    }

    /**
     * The small width is 120 dp converted with the display density and truncated by toInt; at a
     * density of 2.0 that is 240 px.
     */
    val adapter: StoreMapCarouselAdapter = when {
        type == StoreSection.Type.CAROUSEL_SMALL -> StoreSmallCarouselAdapter(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, activity.resources.displayMetrics).toInt(),
            activity, owner, currentDestination)
        else -> StoreMediumCarouselAdapter(activity, owner, currentDestination)
    }

    /**
     * listView comes from BaseCarouselViewHolder, and this block runs after the adapter
     * initializer above because Kotlin runs initializers in declaration order.
     */
    init {
        listView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        listView.adapter = adapter
    }

    override fun getSectionType(): StoreSection.Type = type

    override fun refresh(section: StoreSection) {
        super.refresh(section)

        titleView.visibility = View.VISIBLE
        titleView.text = section.title

        // When contentAsMapInfo is null, the adapter keeps its previous list and cells.
        section.contentAsMapInfo?.let {
            adapter.mapInfoList = it
            // The whole list is replaced, so every cell is rebound.
            adapter.notifyDataSetChanged()
        }
    }

}
