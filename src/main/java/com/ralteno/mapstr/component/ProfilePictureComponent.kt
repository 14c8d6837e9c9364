/*
 * Shows a profile picture with an optional badge, inflating its own layout into this
 * ConstraintLayout at construction. setMapProfile dispatches on the concrete profile type to one
 * of two set overloads. Each overload loads a picture URL and then decides the badge icon and
 * whether it is visible.
 */
package com.ralteno.mapstr.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.ComponentProfilePicBinding
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class ProfilePictureComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ComponentProfilePicBinding.inflate(LayoutInflater.from(context), this, true)

    fun setMapProfile(mapProfile: IMapProfile) {
        // An IMapProfile that is neither MapUserProfile nor MapInfo matches no branch and leaves
        // the view as it was.
        when (mapProfile) {
            is MapUserProfile -> set(mapProfile)
            is MapInfo -> set(mapProfile)
        }
    }

    fun set(userProfile: MapUserProfile) {
        binding.componentProfilePicImage.setUserImageFromURL(userProfile.pictureUrl)

        // An official account gets the pro badge even if it is also a club member, and GONE rather
        // than INVISIBLE lets the layout reclaim the badge's space.
        if (userProfile.accountType == MapUserProfile.AccountType.OFFICIAL) {
            binding.componentProfilePicBadge.visibility = View.VISIBLE
            binding.componentProfilePicBadge.setImageResource(R.drawable.badge_proname)
        } else if (userProfile.isClubMember) {
            binding.componentProfilePicBadge.visibility = View.VISIBLE
            binding.componentProfilePicBadge.setImageResource(R.drawable.badge_member)
        } else {
            binding.componentProfilePicBadge.visibility = View.GONE
        }
    }

    fun set(mapInfo: MapInfo) {
        // The map's own picture wins, then the author's picture, and null is passed when the map
        // has neither.
        binding.componentProfilePicImage.setUserImageFromURL(mapInfo.picture ?: mapInfo.author?.pictureUrl)

        // Maps always show the pro badge, whatever their author.
        binding.componentProfilePicBadge.visibility = View.VISIBLE
        binding.componentProfilePicBadge.setImageResource(R.drawable.badge_proname)
    }
}
