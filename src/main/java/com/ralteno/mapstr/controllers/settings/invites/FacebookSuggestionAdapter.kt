/*
 * Fills each row of the shared invite row layout with a suggested profile's name, caption and
 * picture, plus an Invite button. A tap shows the row's spinner and calls
 * RelationshipManager.inviteUser. Success records the profile in invited and redraws the list,
 * which disables that button; failure only hides the spinner.
 */
package com.ralteno.mapstr.controllers.settings.invites

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.graphic.Graphic

/**
 * FriendsAddFragment's list of the user's Facebook friends on the app, each with its invite
 * button.
 */
class FacebookSuggestionAdapter(private val activity: Activity?, items: List<SuggestionListItem>) :
    ArrayAdapter<SuggestionListItem>(activity!!, 0, items) {

    /**
     * Kept in the adapter, not in the rows, so a recycled row shows the invite state of the
     * profile it now displays.
     */
    private val invited = HashSet<MapUserProfile>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows are reused through convertView, so the spinner, text and enabled state are all
        // reset below for the current profile.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.fragment_friends_invite_list_item, parent, false)
        val profile = getItem(position)!!.mapUserProfile
        row.findViewById<TextView>(R.id.friends_invite_item_name).text = profile.name
        row.findViewById<TextView>(R.id.friends_invite_item_info).text = profile.captionAlias
        Graphic.loadUserImageUrlInto(context, profile.pictureUrl, row.findViewById<ImageView>(R.id.friends_invite_item_icon))
        val pending = row.findViewById<ProgressBar>(R.id.friends_invite_item_pending)
        pending.visibility = View.GONE
        val invite = row.findViewById<TextView>(R.id.friends_invite_item_add)
        invite.setText(R.string.Invite)
        invite.isEnabled = !invited.contains(profile)
        invite.setOnClickListener {
            pending.visibility = View.VISIBLE
            RelationshipManager.inviteUser(profile, object : Callback<Boolean>() {
                override fun success(result: Boolean?) {
                    // The view changes are posted to the UI thread, and with a null activity
                    // nothing is updated.
                    activity?.runOnUiThread { invited.add(profile); pending.visibility = View.GONE; notifyDataSetChanged() }
                }

                override fun failure(error: Throwable?) {
                    // super.failure keeps the base Callback's handling of the error before the
                    // spinner is hidden.
                    super.failure(error)
                    activity?.runOnUiThread { pending.visibility = View.GONE }
                }
            })
        }
        return row
    }
}
