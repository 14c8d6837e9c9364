package com.ralteno.mapstr.navbar.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDestination
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.navbar.model.NavigationItem

/**
 * State of MainActivity's bottom bar. The bar shows only on the five tab screens (home feed,
 * store, the user's own map, conversations, profile) and only while a profile is connected; it
 * stays hidden on the splash, the onboarding and log-in screens and on every screen pushed over a
 * tab. The map screen counts as the Map tab only when it shows the user's own map: opened on
 * someone else's map (its "profile" argument is another user's), it is a pushed screen.
 *
 * MainActivity feeds it from the NavController's destination listener (onFragmentChanged) and from
 * UserViewModel.profile (setHasProfileConnected). Both run on the main thread.
 */
class NavigationBarViewModel : ViewModel() {

    private val _displayNavBar = MutableLiveData(false)

    /** Whether the bar is on screen. Starts false, so nothing shows before the first screen. */
    val displayNavBar: LiveData<Boolean> = _displayNavBar

    private val _selectedItem = MutableLiveData<NavigationItem?>(null)

    /** The tab of the screen shown, or null on a screen that is no tab. */
    val selectedItem: LiveData<NavigationItem?> = _selectedItem

    private var hasProfileConnected = false

    fun setHasProfileConnected(connected: Boolean) {
        hasProfileConnected = connected
        refresh()
    }

    /** Called for every destination the NavController reaches, with that destination's arguments. */
    fun onFragmentChanged(destination: NavDestination, arguments: Bundle?) {
        val item = NavigationItem.forDestination(destination.id)
        _selectedItem.value = if (item == NavigationItem.Map && showsAnotherUsersMap(arguments)) null else item
        refresh()
    }

    private fun refresh() {
        val display = hasProfileConnected && _selectedItem.value != null
        if (_displayNavBar.value != display) {
            _displayNavBar.value = display
        }
    }

    /** The map screen's "profile" argument (UserMapScreenFragmentArgs): null means the user's own map. */
    private fun showsAnotherUsersMap(arguments: Bundle?): Boolean {
        @Suppress("DEPRECATION")
        val profile = arguments?.get("profile") as? IMapProfile ?: return false
        return !CurrentUser.`is`(profile.mapUserProfile)
    }
}
