/*
 * Shows the current user's followers in a pull-to-refresh list where rows can be swiped left, and
 * records when invites were last seen as the screen opens and when it is destroyed. Data flows one
 * way: FriendsManager.friends emits, the observer reads followers and inviting users from
 * FriendsManager.relations, and FollowersAdapter receives both lists. Pulling to refresh only asks
 * FriendsManager to reload, and the new list arrives through that same observer.
 * RelationTouchHelper forwards swipes to the adapter and moves only the row's foreground layer.
 */
package com.ralteno.mapstr.relation.ui

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.getFollowers
import com.ralteno.mapstr.data.getInviting
import com.ralteno.mapstr.databinding.FragmentFriendsBinding
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

class FollowersFragment : Fragment() {

    private lateinit var binding: FragmentFriendsBinding
    /**
     * Lazy, so the adapter is created on first use in onViewCreated and is kept by the fragment
     * across view recreations.
     */
    private val adapter by lazy { FollowersAdapter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFriendsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.friendsNonePlaceholder.text = getString(R.string.you_have_no_followers_yet)

        CurrentUser.updateLastInviteSeenDate(Date())
        binding.friendsSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.map_white)
        binding.friendsSwipeRefresh.setColorSchemeResources(R.color.map_primary)
        binding.friendsSwipeRefresh.setOnRefreshListener { refresh() }
        // The spinner starts on so the first load shows progress; the friends observer clears it
        // once data has been delivered.
        binding.friendsSwipeRefresh.isRefreshing = true
        binding.friendsList.adapter = adapter
        binding.friendsList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val helper = ItemTouchHelper(RelationTouchHelper(adapter))
        helper.attachToRecyclerView(binding.friendsList)

        // The emitted value is ignored: each emission rereads followers and inviting users from
        // FriendsManager.relations, so this runs again after every relation change.
        FriendsManager.friends.observe(viewLifecycleOwner) {
            Observable.just(FriendsManager.relations.getFollowers())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    binding.friendsSwipeRefresh.isRefreshing = false
                    // Followers are read again here instead of using it, so the placeholder
                    // follows the current state of relations.
                    binding.friendsNonePlaceholder.visibility = if (FriendsManager.relations.getFollowers().isNotEmpty()) View.GONE else View.VISIBLE
                    // The inviting users are passed first and the followers as a mutable copy, so
                    // the adapter can change its own list without touching FriendsManager.
                    adapter.refresh(FriendsManager.relations.getInviting(), it.toMutableList())
                }
        }

        // Called after the observer is registered, so whatever this load publishes reaches the
        // list.
        FriendsManager.loadFriendsIfNeeded()
    }

    private fun refresh() {
        // With no context or no network nothing is requested, so the spinner is stopped here or it
        // would keep spinning.
        if (context != null && Tools.isNetworkConnected(context!!)) {
            FriendsManager.refreshRelations()
        } else {
            binding.friendsSwipeRefresh.isRefreshing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stamped again on destroy, so invites that arrived while the screen was open also count
        // as seen.
        CurrentUser.updateLastInviteSeenDate(Date())
    }

    class RelationTouchHelper(private val adapter: FollowersAdapter) :
        ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Header rows return no flags and cannot be swiped; every other row may only be swiped
            // left, with no drag direction.
            return if (viewHolder is RelationAdapter.HeaderViewHolder) 0 else makeMovementFlags(
                0,
                ItemTouchHelper.LEFT
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Returns false because dragging is never enabled.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder is RelationViewHolder) {
                adapter.onSwiped(viewHolder)
            }
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Only the foreground container is translated, so the layer behind it shows through as
            // the row slides.
            if (viewHolder is RelationViewHolder) {
                getDefaultUIUtil().onDraw(
                    c,
                    recyclerView,
                    viewHolder.foregroundContainer,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            if (viewHolder is RelationViewHolder) {
                // Resets the foreground translation so a recycled row does not stay shifted.
                getDefaultUIUtil().clearView(viewHolder.foregroundContainer)
            } else {
                super.clearView(recyclerView, viewHolder)
            }
        }
    }
}
