/*
 * Hosts a tabbed ViewPager of relationship lists that stays in step with a TabLayout in both
 * directions, plus buttons for adding a friend and for going back. newInstance passes in the tab
 * to open and an optional dismiss callback as plain fields. The pager adapter is created lazily on
 * first use. dismiss later reaches through that adapter to the last invite the invites list
 * processed and hands it to the callback before the fragment is removed.
 */
package com.ralteno.mapstr.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.settings.relationships.RelationshipPagerAdapter
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.system.MenuEntryPointFragment
import com.ralteno.mapstr.data.MapUserProfile

class RelationshipFragment : MenuEntryPointFragment(), AppNavigationManager.BackableFragment {
    private var dismissCallback: Callback<MapUserProfile>? = null
    /**
     * Pager index opened when the view is created. Only newInstance sets it.
     */
    internal var selectTab = 0
    private val friendsAdapter: RelationshipPagerAdapter by lazy {
        // The adapter is built on first use in onViewCreated. The child manager and activity lookups
        // throw if the fragment is not attached by then.
        RelationshipPagerAdapter(childFragmentManager, activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_friends_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = requireView().findViewById<ViewPager>(R.id.friends_view_pager).apply {
            adapter = friendsAdapter
        }

        requireView().findViewById<LinearLayout>(R.id.add_friend_button).setOnClickListener {
            Analytics.send(Event.Type.BtnSettingsAddFriend)
            // Logs the tap, then opens the add-friend screen with ignoreEntryPoint set before the
            // fragment is added.
            AppNavigationManager.addFragment(activity, FriendsAddFragment.newInstance().also { it.ignoreEntryPoint = true }, true)
        }

        requireView().findViewById<View>(R.id.settings_back).setOnClickListener {
            AppNavigationManager.removeFragment(this@RelationshipFragment)
        }

        requireView().findViewById<TabLayout>(R.id.friends_view_pager_tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab taps move the pager, and the listener added below moves the tab strip when
                // the pager is swiped, so each one drives the other.
                viewPager.currentItem = tab.position
            }

        })

        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.friends_view_pager_tab_layout)))
        // Set after both listeners are attached, so a non-zero selectTab also updates the selected
        // tab.
        viewPager.currentItem = selectTab
    }

    /**
     * Follows a chain of nullable properties to the last processed invite. A null anywhere in the
     * chain skips the callback. If anything throws, the stack trace is printed, false is returned
     * and the fragment stays. Otherwise the fragment is removed and true is returned.
     */
    override fun dismiss(): Boolean {
        try {
            // Reading friendsAdapter here builds it if onViewCreated has not run yet.
            val friend = friendsAdapter.mFriendsInvitesFragment?.invitesController?.mInviteAdapter?.mLastProcessedInvite
            if (friend != null) {
                dismissCallback?.success(friend)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        AppNavigationManager.removeFragment(this)
        return true
    }

    companion object {
        @JvmOverloads
        fun newInstance(inSelectTab: Int, inDismissCallback: Callback<MapUserProfile>? = null): RelationshipFragment {
            val fragment = RelationshipFragment()
            fragment.selectTab = inSelectTab
            fragment.dismissCallback = inDismissCallback
            return fragment
        }
    }
}
