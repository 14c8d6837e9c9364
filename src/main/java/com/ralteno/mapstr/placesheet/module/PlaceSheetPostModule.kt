/*
 * Adds a place sheet module that appears only when the place has recent posts, and shows those
 * posts in a horizontal list. The view holder sets up the layout manager and spacing once, and
 * each bind creates a new post adapter for the bound place.
 */
package com.ralteno.mapstr.placesheet.module

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.BottomSheetModulePostBinding
import com.ralteno.mapstr.placesheet.PlaceSheetPostAdapter
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.graphic.Graphic

class PlaceSheetPostModule(
    private val parentFragment: Fragment
) : PlaceSheetModule() {

    /**
     * An empty lastPosts list hides the module, so bindView never receives a place without posts.
     */
    override fun isEnabledFor(mapPlace: MapPlace): Boolean {
        // Check if the place has posts
        return mapPlace.lastPosts.isNotEmpty()
    }

    override fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder {
        val binding = BottomSheetModulePostBinding.inflate(inflater, container, false)
        // The fragment is passed on to the post adapter created on each bind.
        return PostViewHolder(parentFragment, binding)
    }

    class PostViewHolder(
        private val parentFragment: Fragment,
        private val binding: BottomSheetModulePostBinding,
    ) : ViewHolder(binding.root) {

        init {
            // Done once per holder, because adding the decoration again on every bind would stack
            // the margins.
            binding.list.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.list.addItemDecoration(
                HorizontalMarginItemDecoration(Graphic.dpToPx(binding.root.context, 16f))
            )
        }

        override fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean) {
            // A new adapter replaces the old one on every bind, so a recycled holder never shows
            // the previous place's posts.
            val adapter = PlaceSheetPostAdapter(parentFragment, place, place.lastPosts)

            // Set adapter
            binding.list.adapter = adapter
        }
    }
}
