package com.ralteno.mapstr.relation.ui

import androidx.fragment.app.Fragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile

/** The users who asked to collaborate on the user's map, then the followees. */
class FolloweesAdapter(fragment: Fragment) : RelationAdapter(fragment) {

    fun refresh(pendingCollaborations: List<MapUserProfile>, followees: List<MapUserProfile>) {
        setSections(Section(R.string.collaborative_map, pendingCollaborations, invitations = true), Section(R.string.Followees, followees))
    }
}
