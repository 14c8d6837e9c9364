/*
 * Shows each inviting profile in the shared invite row layout with an Accept button. A tap shows
 * the row's spinner and calls RelationshipManager.acceptInvite. On success onAccepted runs on the
 * UI thread; the adapter never changes invites itself, so redrawing the list is left to
 * onAccepted. On failure the spinner is hidden again.
 */
package com.ralteno.mapstr.controllers.settings.invites

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.graphic.Graphic
import java.util.concurrent.Callable

/**
 * The invitations the user received (FriendsInvitesController's list), each with its accept
 * button; onAccepted runs once an invitation is accepted.
 */
class InviteAdapter(
    private val activity: Activity,
    private val invites: List<MapUserProfile>,
    private val onAccepted: Callable<Any?>
) : RecyclerView.Adapter<InviteAdapter.ViewHolder>() {

    /**
     * The row's views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.friends_invite_item_name)
        val info: TextView = view.findViewById(R.id.friends_invite_item_info)
        val icon: ImageView = view.findViewById(R.id.friends_invite_item_icon)
        val accept: TextView = view.findViewById(R.id.friends_invite_item_add)
        val pending: ProgressBar = view.findViewById(R.id.friends_invite_item_pending)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_friends_invite_list_item, parent, false))

    /**
     * The count comes straight from the list given to the constructor, which the adapter never
     * modifies.
     */
    override fun getItemCount() = invites.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val inviter = invites[position]
        holder.name.text = inviter.name
        holder.info.text = inviter.captionAlias
        Graphic.loadUserImageUrlInto(activity, inviter.pictureUrl, holder.icon)
        holder.accept.setText(R.string.Accept)
        // Holders are reused, so each bind starts with the spinner hidden even if an earlier row
        // left it shown.
        holder.pending.visibility = View.GONE
        holder.accept.setOnClickListener {
            holder.pending.visibility = View.VISIBLE
            RelationshipManager.acceptInvite(inviter, object : Callback<Any>() {
                override fun success(result: Any?) {
                    // The spinner stays visible here; it is hidden again only when the row is next
                    // bound.
                    activity.runOnUiThread { onAccepted.call() }
                }

                override fun failure(error: Throwable?) {
                    super.failure(error)
                    activity.runOnUiThread { holder.pending.visibility = View.GONE }
                }
            })
        }
    }
}
