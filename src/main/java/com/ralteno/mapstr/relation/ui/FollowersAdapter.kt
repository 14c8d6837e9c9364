package com.ralteno.mapstr.relation.ui

import androidx.fragment.app.Fragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile

/** The follow requests the user received, then the followers. */
class FollowersAdapter(fragment: Fragment) : RelationAdapter(fragment) {

    fun refresh(inviting: List<MapUserProfile>, followers: List<MapUserProfile>) {
        setSections(Section(R.string.Invites, inviting, invitations = true), Section(R.string.Followers, followers))
    }

    /** A request swiped away is declined; any other row comes back. */
    fun onSwiped(holder: RelationViewHolder) {
        if (isInvitation(holder.bindingAdapterPosition)) decline(holder.profile)
        else notifyItemChanged(holder.bindingAdapterPosition)
    }
}
