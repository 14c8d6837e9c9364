/*
 * Shows a feed cell of suggested profiles as a horizontally scrolling grid of profile cards. The
 * outer holder sets up the grid and its spacing once, when it is built. On each bind it sets the
 * title and installs a new Adapter over the cell's profile list. The Adapter inflates cards sized
 * from the screen width and gives each profile to a ProfileViewHolder. That holder fills in the
 * card and wires the follow button. On a tap it reports the cell as opened and then navigates to
 * that profile's map.
 */
package com.ralteno.mapstr.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.databinding.FeedProfileCardBinding
import com.ralteno.mapstr.databinding.FeedProfileMultipleViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellProfile
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.GridMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

class FeedProfileSuggestionMultipleViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedProfileMultipleViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {
    /**
     * This runs once per holder, so the item decoration is added only once; adding it in bind
     * would stack another margin each time the holder is recycled. With span count 3 and
     * horizontal orientation there are three rows filled column by column: seven profiles give
     * columns of 3, 3 and 1.
     */
    init {
        binding.profileList.layoutManager =
            GridLayoutManager(binding.root.context, 3, LinearLayoutManager.HORIZONTAL, false)
        binding.profileList.addItemDecoration(
            GridMarginItemDecoration(
                Graphic.dpToPx(
                    binding.root.context,
                    5f
                )
            )
        )
    }

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        // The cast throws ClassCastException if this holder is bound to any other FeedCellData
        // type. Each bind replaces the previous adapter with a new one for this cell.
        binding.profileList.adapter = Adapter(parentFragment, feedCellData as FeedCellProfile)
    }

    class Adapter(
        private val parentFragment: FeedFragment,
        private val feedCellData: FeedCellProfile
    ) :
        RecyclerView.Adapter<ProfileViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
            // create a new view
            val binding = FeedProfileCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // Each card is set to 80 percent of the screen width, not the parent's width. On a
            // 1080 px wide screen the card is 864 px, which leaves part of the next column
            // visible.
            binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
                width = (Tools.getScreenWidth(parentFragment.requireActivity()) * 0.8f).toInt()
            }

            return ProfileViewHolder(parentFragment, binding)
        }

        override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
            // The !! relies on getItemCount returning 0 when profiles is null, because then no
            // position is ever bound.
            holder.bind(feedCellData, feedCellData.profiles!![position])
        }

        /**
         * A null profile list counts as empty, so the grid shows no cards.
         */
        override fun getItemCount() =
            feedCellData.profiles?.size ?: 0
    }

    class ProfileViewHolder(
        private val parentFragment: FeedFragment,
        private val binding: FeedProfileCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The whole cell is passed along with the single profile because the follow button and the
         * click handler both need the cell, for example its analyticsFrom value.
         */
        fun bind(feedCellData: FeedCellData, profileData: FeedCellProfile.FeedProfileData) {
            FeedViewBinder.bindFollowButton(
                binding.followButton,
                parentFragment,
                feedCellData,
                profileData.profile
            )
            binding.profilePic.setImageFromURL(profileData.profile.pictureUrl)
            binding.name.text = profileData.profile.name
            binding.alias.text = profileData.profile.captionAlias
            binding.info.text =
                FeedViewBinder.getProfileInfoText(binding.root.context, profileData.profile)
            FeedViewBinder.bindFollowText(binding.addedBy, profileData.socialLabel)
            // onCellOpened is called before navigate, so the cell is reported as opened before
            // this fragment leaves the screen.
            binding.root.setOnClickListener {
                parentFragment.onCellOpened(feedCellData)
                parentFragment.findNavController().navigate(
                    UserMapScreenFragment.showMapAction(
                        profileData.profile,
                        feedCellData.analyticsFrom
                    )
                )
            }
        }
    }
}
