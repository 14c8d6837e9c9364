/*
 * Binds a fixed list of user profiles to compact cards, each showing the picture, name, alias and
 * a "places, followers" summary. The list and the loadMapFrom value are set once in the
 * constructor and passed down to each ViewHolder. Tapping a card navigates from the parent
 * fragment to that user's map, passing loadMapFrom along with the profile.
 */
package com.ralteno.mapstr.relation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.NearbyUserCardBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.helpers.StringUtils

/**
 * The adapter only reads profiles and never sends change notifications, so new data needs a new
 * adapter.
 */
class HorizontalProfileAdapter(private val parentFragment: Fragment, private val profiles: List<MapUserProfile>, private val loadMapFrom: String) :
    RecyclerView.Adapter<HorizontalProfileAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = NearbyUserCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(parentFragment, binding, loadMapFrom)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = profiles[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    class ViewHolder(private val parentFragment: Fragment, private val binding: NearbyUserCardBinding, private val loadMapFrom: String):
            RecyclerView.ViewHolder(binding.root) {

        fun bind(profile: MapUserProfile) {
            binding.picture.setUserImageFromURL(profile.pictureUrl)
            binding.name.text = profile.name
            binding.alias.text = profile.captionAlias
            val followersCount = profile.followersCount
            // The plural form is chosen from the raw count, but the number shown is formatted by
            // StringUtils.formatNumberToKM.
            val followers = itemView.context.resources.getQuantityString(R.plurals.x_follower, followersCount, StringUtils.formatNumberToKM(followersCount))
            // Here the raw places count both picks the plural form and fills the placeholder.
            val places = itemView.context.resources.getQuantityString(R.plurals.x_place, profile.placesCount, profile.placesCount)
            binding.info.text = "$places, $followers"

            // The listener is set on every bind, replacing the previous one, so a recycled card
            // always opens the profile it currently shows.
            binding.root.setOnClickListener {
                parentFragment.findNavController().navigate(UserMapScreenFragment.showMapAction(profile, loadMapFrom))
            }
        }
    }
}
