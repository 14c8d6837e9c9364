/*
 * Binds a profile-suggestion feed cell that shows one profile: picture, name, alias, info text,
 * tags, an optional preview image, a social label and a follow button. The tag list is set up once
 * at construction, and each bind refreshes it with the current profile's tags. Tapping the profile
 * card reports the cell as opened to the fragment before navigating to that user's map.
 */
package com.ralteno.mapstr.feed.ui

import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.databinding.FeedProfileUniqueViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellProfile
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class FeedProfileSuggestionUniqueViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedProfileUniqueViewBinding
) : FeedAdapter.FeedViewHolder(
    adapter,
    binding.root,
    sharedFrom
) {

    init {
        TagAdapter.setup(TagAdapter.Type.HORIZONTAL, binding.tagList)
    }

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)

        feedCellData as FeedCellProfile
        // Only the first profile is shown. A null or empty list hides the cell and returns here.
        val profileData = feedCellData.profiles?.firstOrNull()
        // Visibility is set before the early return, so a recycled holder that last showed a
        // profile is hidden when the new cell has none.
        binding.root.visibility = if (profileData == null) View.GONE else View.VISIBLE
        if (profileData == null) return
        binding.profilePic.setUserImageFromURL(profileData.profile.pictureUrl)
        binding.name.text = profileData.profile.name
        binding.alias.text = profileData.profile.captionAlias
        binding.info.text = FeedViewBinder.getProfileInfoText(binding.root.context, profileData.profile)

        TagAdapter.refresh(binding.tagList, profileData.tags ?: listOf())

        // The test is true for a null preview (null != false) or an empty string, so both hide the
        // image; only a non-empty URL shows it.
        if (profileData.preview?.isEmpty() != false) {
            binding.preview.visibility = View.GONE
        } else {
            binding.preview.visibility = View.VISIBLE
            binding.preview.setImageFromURL(profileData.preview)
        }

        FeedViewBinder.bindFollowText(binding.addedBy, profileData.socialLabel)

        // The listener is replaced on every bind and captures this cell and profile, so a recycled
        // view never opens a stale profile.
        binding.profileCard.setOnClickListener {
            parentFragment.onCellOpened(feedCellData)
            parentFragment.findNavController().navigate(
                UserMapScreenFragment.showMapAction(
                    profileData.profile,
                    feedCellData.analyticsFrom
                )
            )
        }

        FeedViewBinder.bindFollowButton(binding.followButton, parentFragment, feedCellData, profileData.profile)
    }
}
