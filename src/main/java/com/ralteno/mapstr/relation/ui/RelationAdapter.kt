/*
 * Flattens sections into one rows list that mixes header titles (Int) and Row entries; subclasses
 * fill it through setSections. Binding sets the listeners for each row: invitation rows call
 * accept or decline, other rows call onFollowButton, and tapping a row opens that profile's map.
 * Every relationship change goes through change(). On success it asks FriendsManager to refresh;
 * on error it redraws all rows. The adapter never edits its rows after a change.
 */
package com.ralteno.mapstr.relation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.databinding.ListHeaderBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Profiles under section headers; a section without profiles is left out. Rows of an invitation
 * section show accept and decline, the others the follow button. Every change reloads the
 * relations, and the lists follow from FriendsManager.
 */
abstract class RelationAdapter(protected val fragment: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * title is a string resource id; invitations makes the rows show accept and decline.
     */
    class Section(val title: Int, val profiles: List<MapUserProfile>, val invitations: Boolean = false)

    class HeaderViewHolder(val binding: ListHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each Row carries its section's invitation flag, so binding never needs to look up the
     * section.
     */
    private class Row(val profile: MapUserProfile, val invitation: Boolean)

    /** A header title (string resource) or a Row. */
    private val rows = ArrayList<Any>()

    /**
     * Example: an empty Invites section and Followers [a, b] give rows [Followers title, Row a,
     * Row b], which is 3 items with no empty header.
     */
    protected fun setSections(vararg sections: Section) {
        rows.clear()
        for (section in sections.filter { it.profiles.isNotEmpty() }) {
            rows.add(section.title)
            section.profiles.forEach { rows.add(Row(it, section.invitations)) }
        }
        /**
         * The whole list is redrawn because positions can shift anywhere.
         */
        notifyDataSetChanged()
    }

    /**
     * Gives false for headers and for positions outside the list, such as -1 from a holder no
     * longer bound.
     */
    protected fun isInvitation(position: Int) = (rows.getOrNull(position) as? Row)?.invitation == true

    override fun getItemCount(): Int = rows.size

    /**
     * Relies on rows holding only Int titles and Row entries.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position] is Row) ROW else HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) HeaderViewHolder(ListHeaderBinding.inflate(inflater, parent, false))
        else RelationViewHolder(inflater.inflate(R.layout.relations_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is HeaderViewHolder) {
            // The casts hold because the holder type was chosen from the same entry's view type.
            holder.binding.listHeaderLabel.setText(row as Int)
            return
        }
        val relationHolder = holder as RelationViewHolder
        val profile = (row as Row).profile
        if (row.invitation) {
            relationHolder.bindInvitation(profile)
            relationHolder.acceptButton.setOnClickListener { accept(profile) }
            relationHolder.declineButton.setOnClickListener { decline(profile) }
        } else {
            relationHolder.bind(profile)
            // Holders are recycled, so the listeners are set again on each bind and capture this
            // row's profile.
            relationHolder.buttonOuterCard.setOnClickListener { onFollowButton(profile) }
        }
        relationHolder.foregroundContainer.setOnClickListener {
            fragment.findNavController().navigate(UserMapScreenFragment.showMapAction(profile, "relationship"))
        }
    }

    /** Follow; or, once followed, unfollow after confirmation; or withdraw the request. */
    private fun onFollowButton(profile: MapUserProfile) {
        // A profile without objectId does nothing. The status checks read FriendsManager's last
        // loaded relations.
        val profileId = profile.objectId ?: return
        when {
            // The pending-request check comes first, so a request is withdrawn without
            // confirmation; only an accepted follow asks before unfollowing.
            profile.isInvitedByMe() -> change(RelationshipServices.unfollow(profileId))
            profile.isFollowedByMe() -> AlertDialog.Builder(fragment.requireContext())
                .setMessage(fragment.getString(R.string.unfollow_x, profile.name))
                .setPositiveButton(android.R.string.ok) { _, _ -> change(RelationshipServices.unfollow(profileId)) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            else -> change(RelationshipServices.follow(profileId))
        }
    }

    fun accept(profile: MapUserProfile) {
        // A profile without objectId is ignored, as in decline.
        profile.objectId?.let { change(RelationshipServices.acceptRequest(it)) }
    }

    fun decline(profile: MapUserProfile) {
        profile.objectId?.let { change(RelationshipServices.declineRequest(it)) }
    }

    private fun change(call: Completable) {
        // Results are observed on the main thread because both branches touch UI state. On error
        // the unchanged rows are rebound, so the buttons show the last known state again.
        call.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onComplete = { FriendsManager.refreshRelations() },
            onError = {
                MapLog.log("RelationAdapter: ${it.message}")
                notifyDataSetChanged()
            }
        )
    }

    companion object {
        private const val HEADER = 0
        private const val ROW = 1
    }
}
