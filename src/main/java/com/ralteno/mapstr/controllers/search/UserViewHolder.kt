/*
 * Binds one user row of a search list: avatar, name with an optional badge, alias, and a trailing
 * slot that shows an action button, a relationship icon or a progress spinner. Because
 * RecyclerView reuses holders, onBindViewHolder resets every view each time rather than relying on
 * the previous state. The caller then calls startLoading and stopLoading around the action. Each
 * of these calls leaves only one of the three trailing views visible.
 */
package com.ralteno.mapstr.controllers.search

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.extensions.setUserImageFromUri
import com.ralteno.mapstr.utils.graphic.Graphic

class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mUserIcon: ImageView = itemView.findViewById(R.id.friends_invite_item_icon)
    private var mUserName: TextView = itemView.findViewById(R.id.friends_invite_item_name)
    private var mUserAlias: TextView = itemView.findViewById(R.id.friends_invite_item_info)
    private var mInviteButton: TextView = itemView.findViewById(R.id.friends_invite_item_add)
    private var mFriendIcon: View = itemView.findViewById(R.id.friends_invite_item_status_icon)
    private var mProgress: ProgressBar = itemView.findViewById(R.id.friends_invite_item_pending)
    private var mIsProAccount = false

    fun onBindViewHolder(user: MapUserProfile, tag: MapUserProfile.RelationshipTag, itemListener: View.OnClickListener, inviteButtonListener: View.OnClickListener) {
        val pictureUrl = user.pictureUrl
        mIsProAccount = user.isOfficial
        // A null or empty URL falls back to the bundled placeholder, so a reused row never keeps
        // the previous user's picture.
        if (!pictureUrl.isNullOrEmpty()) {
            mUserIcon.setUserImageFromUri(Uri.parse(pictureUrl))
        } else {
            mUserIcon.setImageDrawable(Graphic.getDrawable(itemView.context, R.drawable.drawer_user_placeholder))
        }
        // The OFFICIAL account type is checked first, so a user who is both official and an
        // ambassador gets only the pro badge.
        if (user.accountType == MapUserProfile.AccountType.OFFICIAL) {
            mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0)
            // getDimension returns pixels as a float, which is truncated before the integer
            // division. For example, 42.0 px gives 42 / 4 = 10 px of gap between the name and the
            // badge.
            mUserName.compoundDrawablePadding = (itemView.context.resources.getDimension(R.dimen.base_side_margin).toInt() / 4)
        } else if (user.isAmbassador) {
            mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ambassador, 0)
            mUserName.compoundDrawablePadding = (itemView.context.resources.getDimension(R.dimen.base_side_margin).toInt() / 4)
        } else {
            // Clearing the drawable and padding is needed because a reused holder would otherwise
            // keep the badge of the last user bound to it.
            mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mUserName.compoundDrawablePadding = 0
        }
        mUserName.text = user.name
        mUserAlias.text = user.captionAlias
        // Hiding the spinner on every bind stops a row that was recycled mid-load from showing a
        // stale spinner.
        mProgress.visibility = View.INVISIBLE
        // These five tags show the relationship icon. Any other tag shows the button instead,
        // labelled mapStore for OFFICIAL accounts and Follow for everyone else.
        if (tag == MapUserProfile.RelationshipTag.PENDING_INCOMING || tag == MapUserProfile.RelationshipTag.PENDING_OUTGOING
            || tag == MapUserProfile.RelationshipTag.FOLLOWEE || tag == MapUserProfile.RelationshipTag.FOLLOWER
            || tag == MapUserProfile.RelationshipTag.FRIEND) {
            mInviteButton.visibility = View.INVISIBLE
            mFriendIcon.visibility = View.VISIBLE
        } else {
            mInviteButton.visibility = View.VISIBLE
            mFriendIcon.visibility = View.INVISIBLE
            val buttonString = when (user.accountType) {
                MapUserProfile.AccountType.OFFICIAL -> R.string.mapStore
                else -> R.string.Follow
            }
            mInviteButton.setText(buttonString)
            mInviteButton.setOnClickListener(itemListener)
        }
        // Both views carry this holder as their tag, so a listener shared by all rows can get the
        // holder back from the clicked view.
        mInviteButton.tag = this
        mInviteButton.setOnClickListener(inviteButtonListener)
        itemView.tag = this
        itemView.setOnClickListener(itemListener)
    }

    fun startLoading() {
        mFriendIcon.visibility = View.INVISIBLE
        mInviteButton.visibility = View.INVISIBLE
        mProgress.visibility = View.VISIBLE
    }

    /**
     * On success the relationship icon replaces the spinner. On failure the button comes back so
     * the action can be tried again.
     */
    fun stopLoading(success: Boolean) {
        mFriendIcon.visibility = if (success) View.VISIBLE else View.INVISIBLE
        mInviteButton.visibility = if (success) View.INVISIBLE else View.VISIBLE
        mProgress.visibility = View.INVISIBLE
    }
}
