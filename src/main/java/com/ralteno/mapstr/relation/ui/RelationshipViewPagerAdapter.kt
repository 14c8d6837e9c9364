/*
 * Supplies the two pages of a ViewPager2 on the relationship screen, building each page's fragment
 * and its tab title from the same position rule.
 */
package com.ralteno.mapstr.relation.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ralteno.mapstr.R

class RelationshipViewPagerAdapter(private val parent: Fragment): FragmentStateAdapter(parent) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        when (position) {
            1 -> FolloweesFragment()
            else -> FollowersFragment()
        }

    /**
     * Must mirror the mapping in createFragment: position 1 is followees, and 0 or any other value
     * is followers; otherwise titles and pages drift apart.
     */
    fun getPageTitle(position: Int): CharSequence =
        if (position == 1)
            parent.getString(R.string.Followees)
        else
            parent.getString(R.string.Followers)
}
