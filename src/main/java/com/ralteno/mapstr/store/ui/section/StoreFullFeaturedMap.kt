/*
 * Binds a store section of featured maps to a horizontal, swipeable list of map cards. The outer
 * holder configures the list once. Each refresh builds a new adapter over the section's MapInfo
 * entries. Each card fills in its map details at once, then loads the map author's profile in a
 * coroutine tied to the parent fragment's lifecycle. Tapping a card opens either the store
 * purchase screen or the regular map screen, depending on the map's price mode.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.StoreCarouselViewBinding
import com.ralteno.mapstr.databinding.StoreMapFeaturedViewBinding
import com.ralteno.mapstr.feed.ui.FeedViewBinder
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.HorizontalCarouselAdapter
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.parse.coroutines.suspendGet
import kotlinx.coroutines.Job

class StoreFullFeaturedMap(
    private val parentFragment: StoreFragment,
    private val binding: StoreCarouselViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Done in init rather than in refresh because each addItemDecoration call adds another
        // decoration, so repeated refreshes would stack the 16dp margins.
        binding.list.addItemDecoration(HorizontalMarginItemDecoration(Graphic.dpToPx(parentFragment.requireContext(), 16f)))
        binding.list.layoutManager = LinearLayoutManager(parentFragment.requireContext(), RecyclerView.HORIZONTAL, false)
    }

    fun refresh(
        section: StoreSection
    ) {
        // Entries in the section content that are not MapInfo are dropped. A fresh adapter is set
        // on every refresh, so the list is rebuilt from its first item.
        binding.list.adapter = Adapter(parentFragment, section.contentAsMap.filterIsInstance<MapInfo>())
    }

    private class Adapter(
        private val parentFragment: StoreFragment,
        private val items: List<MapInfo>
    ) : HorizontalCarouselAdapter<ViewHolder>(
        parentFragment.requireActivity(),
        Graphic.dpToPx(parentFragment.requireContext(), 16f)
    ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                parentFragment,
                StoreMapFeaturedViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The base carousel adapter's binding runs before the card content is filled in.
            super.onBindViewHolder(holder, position)
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    internal class ViewHolder(
        private val parentFragment: StoreFragment,
        val binding: StoreMapFeaturedViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private var authorJob: Job? = null

        fun bind(mapInfo: MapInfo) {
            binding.name.text = mapInfo.name
            binding.description.text = mapInfo.description
            binding.info.text = FeedViewBinder.getProfileInfoText(binding.root.context, mapInfo)
            binding.picture.setImageFromURL(mapInfo.picture)

            // Cleared first because a recycled holder would otherwise show the previous map's
            // author until the new fetch finishes, or forever if that fetch fails.
            binding.authorName.text = ""
            binding.authorPicture.setImageDrawable(null)

            // Author details are fetched asynchronously once the fragment is resumed
            authorJob?.cancel()
            // Cancelling the earlier job stops a late result for a previously bound map from
            // overwriting this card. launchWhenResumed holds the work until the fragment is
            // resumed.
            authorJob = parentFragment.lifecycleScope.launchWhenResumed {
                // When the map has no author, or when fetching the profile throws, the coroutine
                // ends and the author fields stay blank.
                val author = mapInfo.author ?: return@launchWhenResumed
                val authorProfile = try {
                    author.fetchInBackground<MapUserProfile>().suspendGet()
                } catch (e: Exception) {
                    return@launchWhenResumed
                }
                binding.authorName.text = authorProfile.name
                binding.authorPicture.setUserImageFromURL(authorProfile.pictureUrl)
            }

            // Only PAID maps go to the store map screen. Every other price mode opens the map
            // screen, with a source label built from "explore_" and the section type's value.
            when (mapInfo.priceMode) {
                MapInfo.PriceMode.PAID -> {
                    binding.root.setOnClickListener {
                        parentFragment.findNavController().navigate(
                            NavGraphDirections.actionGlobalStoreMapFragment(mapInfo)
                        )
                    }
                }

                else -> {
                    binding.root.setOnClickListener {
                        parentFragment.findNavController().navigate(
                            UserMapScreenFragment.showMapAction(mapInfo, "explore_${StoreSection.Type.FULL_FEATURED_MAP.value}")
                        )
                    }
                }
            }
        }
    }
}
