/*
 * Binds a profile row's follow button to the profile's follow state and handles its taps. A tap
 * shows the loader and sends an unfollow or a follow to the server. It then reloads all relations,
 * stores them in FriendsManager, and binds again on the main thread. The button's tag holds the id
 * of the profile it is drawing, so a late reply to a recycled button leaves it alone.
 */
package com.ralteno.mapstr.ui

import android.view.View
import androidx.core.content.ContextCompat
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.databinding.FollowButtonBinding
import com.ralteno.mapstr.relation.ui.isFollowedByMe
import com.ralteno.mapstr.relation.ui.isInvitedByMe
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The follow button of a profile row: "Follow" follows, "Following" and "Requested" undo it. The
 * button waits for the server, then the relations are reloaded and the button redrawn.
 */
object FollowButtonBinder {

    fun bind(binding: FollowButtonBinding, profile: MapUserProfile) {
        val context = binding.root.context
        // This is true both when the profile is followed and when a request to it is pending, so a
        // tap on either state unfollows.
        val follows = profile.isFollowedByMe() || profile.isInvitedByMe()
        binding.followButtonText.setText(
            when {
                // This is checked before follows, because an invited profile also counts as
                // followed.
                profile.isInvitedByMe() -> R.string.Requested
                follows -> R.string.Following
                else -> R.string.Follow
            }
        )
        val primary = ContextCompat.getColor(context, R.color.map_primary)
        val white = ContextCompat.getColor(context, R.color.map_white)
        binding.followButton.setCardBackgroundColor(primary)
        // A followed profile gets a white inside with primary text, and an unfollowed one the
        // reverse; the outer card stays primary.
        binding.followButtonInner.setCardBackgroundColor(if (follows) white else primary)
        binding.followButtonText.setTextColor(if (follows) primary else white)
        binding.followButtonText.visibility = View.VISIBLE
        binding.followButtonTextLoading.visibility = View.GONE
        // Callbacks compare this tag with their profile id and skip the redraw once the view shows
        // another profile.
        binding.followButton.tag = profile.objectId

        binding.followButton.setOnClickListener {
            // A profile without an objectId cannot be followed, so the tap does nothing.
            val profileId = profile.objectId ?: return@setOnClickListener
            // INVISIBLE keeps the text's space, so the button keeps its size while the loader
            // shows.
            binding.followButtonText.visibility = View.INVISIBLE
            binding.followButtonTextLoading.visibility = View.VISIBLE
            (if (follows) RelationshipServices.unfollow(profileId) else RelationshipServices.follow(profileId))
                .andThen(RelationshipServices.getRelation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        FriendsManager.setRelations(it)
                        if (binding.followButton.tag == profileId) bind(binding, profile)
                    },
                    onError = { if (binding.followButton.tag == profileId) bind(binding, profile) }
                )
        }
    }
}
