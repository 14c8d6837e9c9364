/*
 * Lists user profiles from items, which callers fill, and gives each row a relationship tag read
 * from a mutable profile cache that is passed in. A click on a row reports the profile to
 * ItemListener. An invite click on an official account navigates to that user's map. For any other
 * account, it shows loading, calls RelationshipManager.inviteUser, and stops loading with the
 * outcome. setPending writes a tag into the cache and rebinds every row so they read the new
 * value.
 */
package com.ralteno.mapstr.controllers.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.data.MapUserProfile

internal class SearchFriendsAdapter(
    internal val activity: MainActivity,
    private val mItemListener: ItemListener,
    private val mFriendsCache: MutableList<MapUserProfile>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemListener {
        fun onItemClicked(item: MapUserProfile)
    }

    /**
     * onBindViewHolder indexes this list directly, so it must hold getItemCount entries whenever
     * the adapter is notified.
     */
    val items = ArrayList<MapUserProfile>()

    private val mOnItemClick = View.OnClickListener { v ->
        val holder = v.tag as RecyclerView.ViewHolder
        // The holder is read from the clicked view's tag. getOrNull drops clicks whose
        // adapterPosition is NO_POSITION (-1) or past the end of items.
        val profile = items.getOrNull(holder.adapterPosition) ?: return@OnClickListener
        mItemListener.onItemClicked(profile)
    }

    private val mOnItemInviteClick = View.OnClickListener { v ->
        val holder = v.tag as UserViewHolder
        val pos = holder.adapterPosition
        val user = items.getOrNull(pos) ?: return@OnClickListener

        if (user.accountType == MapUserProfile.AccountType.OFFICIAL) {
            activity.navController.navigate(UserMapScreenFragment.showMapAction(user, "StoreActivityFromUserSearch"))
        } else {
            holder.startLoading()
            // v.post queues stopLoading on the UI thread whichever thread runs the callback. It
            // receives true on success and false on failure.
            RelationshipManager.inviteUser(user, object : Callback<Boolean?>() {
                override fun success(result: Boolean?) {
                    v.post { holder.stopLoading(true) }
                }
                override fun failure(error: Throwable) {
                    v.post { holder.stopLoading(false) }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_friends_invite_list_item, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = items[position]
        // Relationship tag from the cache, UNDEFINED if the user is not cached
        val tag = if (mFriendsCache.contains(user)) {
            mFriendsCache[mFriendsCache.lastIndexOf(user)].tag
        } else {
            MapUserProfile.RelationshipTag.UNDEFINED
        }
        val uvh = holder as UserViewHolder
        uvh.onBindViewHolder(user, tag, mOnItemClick, mOnItemInviteClick)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The tag is set on the given instance and on the cached entry that rows read. If an equal
     * profile is already cached, this one is not added.
     */
    fun setPending(profile: MapUserProfile, tag: MapUserProfile.RelationshipTag) {
        profile.tag = tag
        // lastIndexOf returns -1 when no equal profile is cached. In that case the overload below
        // adds this same instance, which already carries the tag.
        val cachedIndex = mFriendsCache.lastIndexOf(profile)
        if (cachedIndex >= 0) mFriendsCache[cachedIndex].tag = tag
        setPending(profile)
    }

    private fun setPending(profile: MapUserProfile) {
        if (!mFriendsCache.contains(profile)) {
            mFriendsCache.add(profile)
        }
        // The cache is updated before this call, so every rebound row reads the new tag. All rows
        // are rebound even though only one tag changed.
        notifyDataSetChanged()
    }
}
