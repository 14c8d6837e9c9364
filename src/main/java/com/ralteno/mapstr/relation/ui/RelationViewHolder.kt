/*
 * Binds one user profile into a list row and switches the row between two layouts: a single
 * follow-state button, or a pair of accept and decline icons for a pending invitation. Both bind
 * and bindInvitation first run baseBind, which stores the profile and fills in the name, PRO
 * badge, caption and picture, then show one layout and hide the other. The follow button's look
 * comes from setButtonMode, which colours two nested cards and the label. Rows are recycled, so
 * every bind path resets each view it touches, and nothing from a previous profile stays visible.
 */
package com.ralteno.mapstr.relation.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class RelationViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val userIcon: ImageView = rootView.findViewById(R.id.friends_item_icon)
    private val userName: TextView = rootView.findViewById(R.id.friends_item_name)
    private val userInfo: TextView = rootView.findViewById(R.id.friends_item_alias)

    /**
     * Left public, like the accept, decline and container views below, so code outside the holder
     * can attach listeners to them.
     */
    val buttonOuterCard: CardView = rootView.findViewById(R.id.friends_item_button_outer)
    private val buttonInnerCard: CardView = rootView.findViewById(R.id.friends_item_button_inner)
    private val buttonText: TextView = rootView.findViewById(R.id.friends_item_button_text)

    val acceptButton: ImageView = rootView.findViewById(R.id.friend_item_accept)
    val declineButton: ImageView = rootView.findViewById(R.id.friend_item_decline)

    val foregroundContainer : View = rootView.findViewById(R.id.friends_list_item_container)

    /**
     * Set by baseBind, so reading it before the first bind throws because it is lateinit.
     */
    lateinit var profile: MapUserProfile

    /**
     * The invitation check runs first, so a profile that is both invited and followed by me shows
     * the grey Requested button, not Following.
     */
    fun bind(newProfile: MapUserProfile) {
        baseBind(newProfile)
        enableMainButton()

        if (newProfile.isInvitedByMe()) {
            setButtonMode(ButtonMode.GREY)
            buttonText.text = itemView.context.getText(R.string.Requested)
        } else if (newProfile.isFollowedByMe()) {
            setButtonMode(ButtonMode.PRIMARY_BORDER)
            buttonText.text = itemView.context.getText(R.string.Following)
        } else {
            setButtonMode(ButtonMode.PRIMARY_FULL)
            buttonText.text = itemView.context.getText(R.string.Follow)
        }
    }

    fun bindInvitation(newProfile: MapUserProfile) {
        baseBind(newProfile)
        enableAcceptationButtons()
    }

    private fun baseBind(newProfile: MapUserProfile) {
        // Stored before anything else, so a listener that reads profile always gets the user this
        // row now shows.
        profile = newProfile

        // The else branch clears the badge, which a recycled row may still carry from an earlier
        // PRO profile.
        if (profile.accountType == MapUserProfile.AccountType.PRO) {
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0)
            // The padding is a quarter of the side margin, with the pixel value truncated before
            // dividing: a 42.5px margin gives 42 / 4 = 10px.
            userName.compoundDrawablePadding =
                itemView.context.resources.getDimension(R.dimen.base_side_margin).toInt() / 4
        } else {
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        userName.text = profile.name
        userInfo.text = profile.captionAlias

        userIcon.setUserImageFromURL(profile.pictureUrl)
    }

    /**
     * Hides the parents rather than the icons, so each icon goes together with its label. This
     * method and enableAcceptationButtons both set all three views, so a recycled row never shows
     * both layouts.
     */
    private fun enableMainButton() {
        (acceptButton.parent as View).visibility = View.GONE // with its word
        (declineButton.parent as View).visibility = View.GONE
        buttonOuterCard.visibility = View.VISIBLE
    }

    private fun enableAcceptationButtons() {
        (acceptButton.parent as View).visibility = View.VISIBLE // with its word
        (declineButton.parent as View).visibility = View.VISIBLE
        buttonOuterCard.visibility = View.GONE
    }

    enum class ButtonMode {
        PRIMARY_FULL, // Primary color with a white text (Follow button)
        PRIMARY_BORDER, // White background, primary color border and text (Following button)
        GREY // Grey background and white text (Requested button)
    }

    /**
     * The outer card acts as the border and the inner card as the fill. Equal colours look solid,
     * while a white inner card on a primary outer card leaves only a primary outline.
     */
    private fun setButtonMode(buttonMode: ButtonMode) {
        when (buttonMode) {
            ButtonMode.PRIMARY_FULL -> {
                buttonOuterCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_primary
                    )
                )
                buttonInnerCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_primary
                    )
                )
                buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.map_white))
            }
            ButtonMode.PRIMARY_BORDER -> {
                buttonOuterCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_primary
                    )
                )
                buttonInnerCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.map_white
                    )
                )
                buttonText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_primary
                    )
                )
            }
            ButtonMode.GREY -> {
                buttonOuterCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_text_sub_title
                    )
                )
                buttonInnerCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_text_sub_title
                    )
                )
                buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.map_white))
            }
        }
    }

}
