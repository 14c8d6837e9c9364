/*
 * Lists the user's friends in a RecyclerView with pull-to-refresh. Each emission of the
 * FriendsManager friends LiveData rebuilds mItemList in place, notifies the adapter, toggles the
 * empty placeholder and stops the spinner. Pull-to-refresh and the adapter's callback both call
 * refresh, which asks FriendsManager.refreshRelations; results come back only through that same
 * observer. mContext is never assigned in this class, and while it is null refresh skips its
 * offline check.
 */
package com.ralteno.mapstr.controllers.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.settings.friends.FriendsListAdapter
import com.ralteno.mapstr.controllers.settings.friends.ListItem
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.helpers.Tools

import java.util.concurrent.Callable

class FriendsListFragment : Fragment() {
    /**
     * The adapter is given this exact instance, so it must be mutated in place rather than
     * reassigned.
     */
    private val mItemList = ArrayList<ListItem>()
    var mContext: Context? = null

    /**
     * Quantity 2 selects the plural form; throws if read while no context is attached.
     */
    val title: String
        get() = context!!.resources
            .getQuantityString(R.plurals.Friend, 2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_friends,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter shares mItemList and gets a callable that triggers refresh and returns null.
        requireView().findViewById<RecyclerView>(R.id.friends_list).layoutManager = LinearLayoutManager(
            activity
        )
        (requireView().findViewById<View>(R.id.friends_list) as RecyclerView).adapter = FriendsListAdapter(
            activity, mItemList,
            Callable<Void?> { refresh(); null }
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.friends_swipe_refresh).setProgressBackgroundColorSchemeResource(
            R.color.map_white
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.friends_swipe_refresh).setColorSchemeResources(R.color.map_primary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.friends_swipe_refresh).setOnRefreshListener {
            requireView().findViewById<RecyclerView>(R.id.friends_list).playSoundEffect(SoundEffectConstants.CLICK)
            refresh()
        }

        // Auto-start refresh by showing spinner and loading the list
        requireView().findViewById<SwipeRefreshLayout>(R.id.friends_swipe_refresh).isRefreshing = true

        // Each emission is asserted non-null and copied; the spinner turned on above stays visible
        // until the first one arrives.
        FriendsManager.getFriends().observe(
            this,
            Observer { friends: List<MapUserProfile>? ->
                    onFriendsReady(ArrayList(friends!!))
                })

        FriendsManager.loadFriendsIfNeeded()
    }

    fun refresh() {
        // Offline with a known context: the spinner is stopped and no request is made.
        if (mContext != null && !Tools.isNetworkConnected(
                mContext!!
            )
        ) {
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(
                R.id.friends_swipe_refresh
            )
            swipeRefreshLayout?.isRefreshing = false
            return
        }

        // Nothing is returned here; new data and the spinner reset both arrive via onFriendsReady.
        FriendsManager.refreshRelations()
    }

    private fun onFriendsReady(friends: ArrayList<MapUserProfile>) {
        // Clear, then refill one item per profile, so 3 friends always give exactly 3 items.
        mItemList.clear()

        for (profile in friends) {
            val item = ListItem.create(profile)
            mItemList.add(item)
        }

        (requireView().findViewById<View>(R.id.friends_list) as RecyclerView).adapter!!.notifyDataSetChanged()

        // The placeholder is visible only when the adapter reports zero items.
        if ((requireView().findViewById<View>(R.id.friends_list) as RecyclerView).adapter!!.itemCount > 0) {
            requireView().findViewById<TextView>(
                R.id.friends_none_placeholder
            ).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(
                R.id.friends_none_placeholder
            ).visibility = View.VISIBLE
        }

        // Stops the spinner whether it was started at startup, by a pull or by an adapter
        // callback.
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.friends_swipe_refresh
        ).isRefreshing = false
    }
}
