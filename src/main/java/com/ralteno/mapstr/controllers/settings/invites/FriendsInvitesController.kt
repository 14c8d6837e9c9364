/*
 * Shows the user's pending friend invites in a swipe-to-refresh list built from FriendsManager
 * relations. The init block sets up the list and spinner, observes the friends LiveData for the
 * fragment's lifecycle, and calls refresh() once. Every later refresh() replaces the adapter with
 * one built from the current invites. Accepting an invite runs onInvitationAccepted, which may
 * navigate away, then reloads relations and rebuilds the list.
 */
package com.ralteno.mapstr.controllers.settings.invites

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getInviting
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Callable

class FriendsInvitesController(
        fragment: Fragment, mRootView: View,
        private val mActivity: Activity)
{
    private val mInvitesRecyclerView: RecyclerView = mRootView.findViewById(R.id.pending_invite_list)
    var mInviteAdapter: InviteAdapter? = null
    private val mPlaceHolder: TextView = mRootView.findViewById(R.id.invite_none_placeholder)
    private val mPendingInvites = ArrayList<MapUserProfile>()
    private val mSwipeRefreshLayout = mRootView.findViewById<SwipeRefreshLayout>(R.id.pending_invite_swipeRefresh)
    private lateinit var mSwipeRefreshListener: SwipeRefreshLayout.OnRefreshListener
    /**
     * Invite count seen by the first refresh; -1 means no refresh has run yet, so later refreshes
     * leave it unchanged.
     */
    private var mInitialCount = -1

    /**
     * Passing true hides the placeholder with GONE so it takes no space; the text is reset on
     * every call either way.
     */
    private fun setPlaceHolderState(invisible: Boolean) {
        if (invisible) {
            mPlaceHolder.visibility = View.GONE
        } else {
            mPlaceHolder.visibility = View.VISIBLE
        }
        mPlaceHolder.text = mActivity.resources.getString(R.string.no_invites)
    }

    /**
     * Builds a new adapter on each call, so the list always shows the latest relations; it also
     * stops the spinner started in init or by a swipe.
     */
    fun refresh() {
        val invited = getInviting(FriendsManager.relations)
        if (mInitialCount == -1) {
            mInitialCount = invited.size
        }
        mPendingInvites.clear()
        invited.forEach { mPendingInvites.add(it) }
        // The callback routes to onInvitationAccepted and returns null only because Callable needs
        // a value.
        mInviteAdapter = InviteAdapter(mActivity, mPendingInvites, Callable<Any?> {
            onInvitationAccepted()
            null
        })
        if (invited.isNotEmpty()) {
            setPlaceHolderState(true)
        } else {
            setPlaceHolderState(false)
        }
        mInvitesRecyclerView.adapter = mInviteAdapter
        mSwipeRefreshLayout.isRefreshing = false

        // It is now the latest time the invites have been viewed by a user
        Preferences(mActivity).notificationViewedAt = Date().time
    }

    private fun onInvitationAccepted() {
        val fromPopup = Analytics.getRecord(Event.Type.InviteMapstrUser, "method").stringValue

        // This runs before refresh(), so a size of 1 means the accepted invite was the last one;
        // for example, if the count was 3 at the start and the method is "drawer", the screen is
        // left, while any other method keeps it open.
        if (mPendingInvites.size == 1 && mInitialCount >= 1 && "drawer" == fromPopup) {
            // This allows to stay in the pending invites activity when users are inviting
            // several friends.
            AppNavigationManager.land()
        }

        FriendsManager.refreshRelations()
        refresh()
    }

    init {
        mInvitesRecyclerView.layoutManager = LinearLayoutManager(mActivity)

        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.map_white)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.map_primary)
        // Show the loading indicator until the first refresh completes
        mSwipeRefreshLayout.isRefreshing = true

        // Only reloads relations; the spinner stops when refresh() next runs.
        mSwipeRefreshListener = SwipeRefreshLayout.OnRefreshListener {
            FriendsManager.refreshRelations()
        }

        // Each emission rebuilds the list, and the observer is removed when the fragment's
        // lifecycle is destroyed.
        FriendsManager.getFriends().observe(fragment, Observer { refresh() })

        refresh()
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener)
    }

}
