/*
 * Serves two fixed settings pages to a FragmentStatePagerAdapter: the friends list at position 0
 * and invites at position 1. Both fragments are created once in init and held in fields. getItem
 * refreshes the held fragment before returning it, and destroyItem drops the reference for that
 * position.
 */
package com.ralteno.mapstr.controllers.settings.relationships

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.settings.FriendsInvitesFragment
import com.ralteno.mapstr.controllers.settings.FriendsListFragment

class RelationshipPagerAdapter(
        fm: FragmentManager,
        private val context: Context) :
        FragmentStatePagerAdapter(fm) {

    private var mFriendsFragment: FriendsListFragment? = null
    var mFriendsInvitesFragment: FriendsInvitesFragment? = null

    /**
     * Positions other than 0 and 1 return null, as does a position whose fragment destroyItem has
     * cleared.
     */
    override fun getItem(position: Int): Fragment? {
        when (position) {
            0 -> {
                mFriendsFragment?.refresh()
                return mFriendsFragment
            }
            1 -> {
                mFriendsInvitesFragment?.refresh()
                return mFriendsInvitesFragment
            }
        }
        return null
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            // A quantity of 2 selects the plural form of the title.
            0 -> return context.resources.getQuantityString(R.plurals.Friend, 2)
            1 -> return context.getString(R.string.Invites)
        }
        return ""
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        when (position) {
            0 -> mFriendsFragment = null
            1 -> mFriendsInvitesFragment = null
        }
    }

    /**
     * Must match the two positions handled in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 2
    }

    fun refresh() {
        mFriendsInvitesFragment?.refresh()
        mFriendsFragment?.refresh()
    }

    init {
        mFriendsFragment = FriendsListFragment()
        mFriendsFragment!!.mContext = mFriendsFragment!!.context
        mFriendsInvitesFragment = FriendsInvitesFragment()
    }
}
