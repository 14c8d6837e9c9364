/*
 * Lists user profiles in a RecyclerView, where each row shows a profile's picture, name and
 * caption alias, carries a follow button, and opens that user's map when tapped. The adapter keeps
 * the list it is given and reads it by position for both the count and binding. Each holder
 * receives the parent fragment and loadMapFrom so that its click can find the navigation
 * controller and pass the source on to UserMapScreenFragment.showMapAction.
 */
package com.ralteno.mapstr.relation.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.ProfileVerticalViewHolderBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.ui.FollowButtonBinder
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class VerticalProfileAdapter(
    private val parentFragment: Fragment,
    private val profiles: List<MapUserProfile>,
    private val loadMapFrom: String
): RecyclerView.Adapter<VerticalProfileAdapter.ViewHolder>() {
    class ViewHolder(
        private val parentFragment: Fragment,
        private val binding: ProfileVerticalViewHolderBinding,
        private val loadMapFrom: String
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(profile: MapUserProfile) {
            // The listener is set again on every bind, so a recycled row navigates to the profile
            // it now shows, not the one it was first bound to.
            binding.root.setOnClickListener {
                parentFragment.findNavController()
                    .navigate(UserMapScreenFragment.showMapAction(profile, loadMapFrom))
            }
            binding.picture.setUserImageFromURL(profile.pictureUrl)
            binding.name.text = profile.name
            binding.info.text = profile.captionAlias

            // The follow button is handed, together with this profile, to FollowButtonBinder.
            FollowButtonBinder.bind(binding.followButton, profile)
        }
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(profiles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ProfileVerticalViewHolderBinding =
            ProfileVerticalViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(parentFragment, binding, loadMapFrom)
    }
}
