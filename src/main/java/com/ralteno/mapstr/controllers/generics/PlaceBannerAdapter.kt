/*
 * Shows a horizontal-or-vertical list of pictures, one item per URL in `picturesUrl`. Each item
 * inflates a `PlaceBannerViewBinding` whose root view receives the image through
 * `setImageFromURL`. The URL list is fixed when the adapter is built, so the item count always
 * equals its size.
 */
package com.ralteno.mapstr.controllers.generics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.databinding.PlaceBannerViewBinding
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class PlaceBannerAdapter(private val picturesUrl: List<String>) :
    RecyclerView.Adapter<PlaceBannerAdapter.PlaceBannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceBannerViewHolder {
        val binding = PlaceBannerViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaceBannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaceBannerViewHolder, position: Int) {
        // `position` indexes `picturesUrl` directly, so it must lie within the list's bounds.
        holder.binding.root.setImageFromURL(picturesUrl[position])
    }

    override fun getItemCount(): Int {
        return picturesUrl.size
    }

    class PlaceBannerViewHolder(internal val binding: PlaceBannerViewBinding)
        : RecyclerView.ViewHolder(binding.root)

}
