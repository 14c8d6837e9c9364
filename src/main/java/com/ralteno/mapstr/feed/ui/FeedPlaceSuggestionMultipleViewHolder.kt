/*
 * Shows a feed cell's places as a horizontally scrolling row of cards. The outer holder sets up
 * the row's layout manager and spacing once, then on each bind sets the title and installs a new
 * inner adapter over the cell's places. The inner adapter sizes each card and passes every place
 * to FeedViewBinder.bindPlaceCard to fill it.
 */
package com.ralteno.mapstr.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.databinding.FeedPlaceMultipleViewBinding
import com.ralteno.mapstr.databinding.FeedPlaceViewHolderBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellPlace
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

class FeedPlaceSuggestionMultipleViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedPlaceMultipleViewBinding,
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    init {
        // This setup runs in init so it happens once per holder; adding the decoration in bind
        // would stack another margin on every rebind.
        binding.placeList.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.placeList.addItemDecoration(
            HorizontalMarginItemDecoration(Graphic.dpToPx(binding.root.context, 12f))
        )
    }

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        // The cast throws ClassCastException if any other cell type is bound here, and the new
        // adapter replaces the places from the previous bind.
        binding.placeList.adapter = Adapter(parentFragment, feedCellData as FeedCellPlace)
    }

    class FeedPlaceViewHolder(val binding: FeedPlaceViewHolderBinding) : RecyclerView.ViewHolder(binding.root)

    class Adapter(
        private val parentFragment: FeedFragment,
        private val feedCellData: FeedCellPlace,
    ) : RecyclerView.Adapter<FeedPlaceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedPlaceViewHolder {
            val binding = FeedPlaceViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.updateLayoutParams {
                // Each card is 80% of the screen width, for example 1080 px gives 864 px.
                width = (Tools.getScreenWidth(parentFragment.requireActivity()) * 0.8f).toInt()
            }
            TagAdapter.setup(TagAdapter.Type.HORIZONTAL, binding.tags)
            return FeedPlaceViewHolder(binding)
        }

        override fun onBindViewHolder(holder: FeedPlaceViewHolder, position: Int) {
            // The !! is reached only for a non-null list, because getItemCount returns 0 when
            // places is null and no positions are then bound.
            FeedViewBinder.bindPlaceCard(parentFragment, holder.binding, feedCellData, feedCellData.places!![position])
        }

        override fun getItemCount(): Int {
            return feedCellData.places?.size ?: 0
        }
    }
}
