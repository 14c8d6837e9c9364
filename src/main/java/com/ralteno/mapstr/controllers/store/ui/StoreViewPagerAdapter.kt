/*
 * Supplies the three pages of a store pager. getItem and getPageTitle must keep the same position
 * order: 0 is discover, titled Explore, 1 is categories and 2 is purchases, titled my_maps.
 * getCount fixes the total at three.
 */
package com.ralteno.mapstr.controllers.store.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ralteno.mapstr.R

class StoreViewPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    /**
     * The adapter builds each fragment once and returns that same instance from every getItem call
     * for its position.
     */
    private val discoverFragment = DiscoverFragment()
    private val categoriesFragment = CategoriesFragment()
    private val purchasesFragment = PurchasesFragment()

    /**
     * Any position other than 1 or 2 falls through to discover.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            1 -> categoriesFragment
            2 -> purchasesFragment
            else -> discoverFragment // position 0, discover
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            1 -> context.getString(R.string.Categories)
            2 -> context.getString(R.string.my_maps)
            else -> context.getString(R.string.Explore)
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
