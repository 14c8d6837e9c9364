package com.ralteno.mapstr.navbar.model

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.ralteno.mapstr.R

/**
 * The five tabs of the bottom bar, in their order on screen (MainActivity reports positions 1 to 5
 * in this order). Each tab is the screen of the navigation graph that MainActivity opens when it
 * is tapped.
 */
enum class NavigationItem(@IdRes val destinationId: Int, @StringRes val label: Int) {
    Home(R.id.homeFeedFragment, R.string.Home),
    Explore(R.id.storeMainFragment, R.string.Explore),
    Map(R.id.userMapScreenFragment, R.string.Map),
    Inbox(R.id.conversationsFragment, R.string.Inbox),
    Profile(R.id.profileFragment, R.string.Profile);

    companion object {
        /** The tab whose screen is [destinationId], or null for any other screen of the graph. */
        fun forDestination(@IdRes destinationId: Int): NavigationItem? =
            values().firstOrNull { it.destinationId == destinationId }
    }
}
