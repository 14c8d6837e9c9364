/*
 * Shows a store section as a horizontal carousel of featured user profiles, where tapping a card
 * opens that user's map. The outer holder configures its list once, with a 16dp margin decoration
 * and a horizontal linear layout. Each refresh then builds a fresh Adapter over the section's
 * profiles. The adapter inflates one card per profile and hands it to the inner holder, which
 * fills the tags, texts and picture and sets the click action.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.StoreCarouselViewBinding
import com.ralteno.mapstr.databinding.StoreProfileFeaturedViewBinding
import com.ralteno.mapstr.feed.ui.FeedViewBinder
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.HorizontalCarouselAdapter
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

class StoreFullFeaturedProfile(
    private val parentFragment: StoreFragment,
    private val binding: StoreCarouselViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    private class ViewHolder(
        private val parentFragment: StoreFragment,
        private val binding: StoreProfileFeaturedViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The tag list is set up once per holder, and bind only refreshes its contents, so a
            // recycled holder keeps this setup.
            TagAdapter.setup(TagAdapter.Type.HORIZONTAL, binding.tagList)
        }

        fun bind(profile: MapUserProfile) {
            // A profile with null main tags gets an empty tag list, which clears the tags a
            // recycled card showed before.
            TagAdapter.refresh(binding.tagList, profile.mainTags ?: emptyList())
            binding.info.text = FeedViewBinder.getProfileInfoText(binding.root.context, profile)

            binding.alias.text = profile.captionAlias
            binding.name.text = profile.name

            val description = profile.description
            // The shadow follows the text: an empty description hides it, and any other
            // description shows it again, so a recycled card never keeps the previous state.
            if (description.isEmpty()) {
                binding.descriptionShadow.visibility = View.GONE
            } else {
                binding.descriptionShadow.visibility = View.VISIBLE
            }
            binding.description.text = description

            binding.picture.setImageFromURL(profile.pictureUrl)

            // The listener is replaced on every bind, so a recycled card navigates with its
            // current profile. The source label is "explore_" followed by the full featured
            // profile type value.
            binding.root.setOnClickListener {
                parentFragment.findNavController().navigate(
                    UserMapScreenFragment.showMapAction(profile, "explore_${StoreSection.Type.FULL_FEATURED_PROFILE.value}")
                )
            }
        }
    }

    /**
     * Serves a fixed list given at construction; to change the content, refresh creates a new
     * instance instead of updating this one.
     */
    private class Adapter(
        private val parentFragment: StoreFragment,
        private val items: List<MapUserProfile>
    ) : HorizontalCarouselAdapter<ViewHolder>(parentFragment.requireActivity(), Graphic.dpToPx(parentFragment.requireContext(), 16f)) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = StoreProfileFeaturedViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(parentFragment, binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    init {
        // The decoration is added only in init; adding it on each refresh would stack another 16dp
        // margin every time.
        binding.list.addItemDecoration(HorizontalMarginItemDecoration(Graphic.dpToPx(parentFragment.requireContext(), 16f)))
        binding.list.layoutManager = LinearLayoutManager(parentFragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    fun refresh(section: StoreSection) {
        // The whole adapter is swapped, so the list rebinds from scratch with the new section's
        // profiles.
        binding.list.adapter = Adapter(parentFragment, section.contentAsProfile)
    }

}
