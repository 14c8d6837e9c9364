/*
 * Shows a FeedCellMap as a title over a horizontally scrolling row of map cards. The holder sets
 * the row's layout manager and spacing once, when it is created. Each bind sets the title and
 * installs a new nested Adapter over the cell's maps, which hands each card and its social label
 * to FeedViewBinder.
 */
package com.ralteno.mapstr.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.databinding.FeedMapMultipleViewBinding
import com.ralteno.mapstr.databinding.FeedMapViewHolderBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellMap
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

class FeedMapSuggestionMultipleViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedMapMultipleViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    class Adapter(
        private val parentFragment: FeedFragment,
        private val feedCellMap: FeedCellMap
    ) :
        RecyclerView.Adapter<Adapter.MapViewHolder>() {

        class MapViewHolder(val binding: FeedMapViewHolderBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
            val binding = FeedMapViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.updateLayoutParams {
                // Each card is 80% of the screen width, so on a 1080 px screen a card is 864 px
                // wide.
                width = (Tools.getScreenWidth(parentFragment.activity) * 0.8f).toInt()
            }
            return MapViewHolder(binding)

        }

        override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
            // Positions run up to getItemCount() - 1, which is the size of maps, so the index
            // stays in range. A null maps list gives zero items, so no bind happens in that case.
            val info = feedCellMap.maps!![position]
            FeedViewBinder.bindMapCard(parentFragment, holder.binding.mapCard, feedCellMap, info.mapInfo)
            FeedViewBinder.bindFollowText(holder.binding.addedBy, info.socialLabel)
        }

        override fun getItemCount(): Int = feedCellMap.maps?.size ?: 0
    }

    init {
        // This runs once per holder rather than in bind, so recycled holders do not stack a new 12
        // dp decoration on each rebind.
        with(binding.mapList) {
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(HorizontalMarginItemDecoration(Graphic.dpToPx(parentFragment.requireContext(), 12f)))
        }
    }

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        binding.mapList.adapter = Adapter(parentFragment, feedCellData as FeedCellMap)
    }
}
