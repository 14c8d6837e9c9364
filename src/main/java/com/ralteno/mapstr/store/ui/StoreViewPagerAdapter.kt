/*
 * Supplies the three fixed store tabs to a ViewPager2, with createFragment and getPageTitle
 * mapping the same positions: 0 Explore, 1 Categories, 2 Cities.
 */
package com.ralteno.mapstr.store.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralteno.mapstr.R

class StoreViewPagerAdapter(private val parent: Fragment): FragmentStateAdapter(parent) {
    /**
     * The count must match the positions handled in both when blocks below.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Position 0, and any index not listed, falls to the else branch and gets a
        // DiscoverFragment; each page is created with setHandleBackButton(false).
        return when (position){
            1 -> CategoriesFragment().also { it.setHandleBackButton(false) }
            2 -> StoreCitiesFragment().also { it.setHandleBackButton(false) }
            else -> DiscoverFragment().also { it.setHandleBackButton(false) }
        }
    }

    /**
     * Titles come from parent's resources, so this works only while parent is attached to a
     * context.
     */
    fun getPageTitle(position: Int): CharSequence {
        return when (position){
            1 -> parent.getString(R.string.Categories)
            2 -> parent.getString(R.string.Cities)
            else -> parent.getString(R.string.Explore)
        }
    }

}
