package com.ralteno.mapstr.onboarding.ui

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment

/**
 * Where the onboarding screens (log in, sign up, log back) go once an account is signed in. The
 * onboarding screens leave the back stack, so back does not return to them.
 */
object OnBoardingNavigation {

    /**
     * An existing account is signed in: MainActivity takes the user on, and the app opens on the
     * screen SplashFragment would open, the news feed or the user's map as the preference says.
     */
    @JvmStatic
    fun openApp(activity: FragmentActivity, navController: NavController) {
        val preferences = Preferences(activity)
        preferences.setShowOnboarding(false)
        (activity as? MainActivity)?.onUserConnected()
        navigateClearingOnboarding(navController,
            if (preferences.startAppWithNewsFeed == true) NavGraphDirections.actionGlobalHomeFeedFragment()
            else UserMapScreenFragment.goToMyMapAction())
    }

    /**
     * A new account was created: the user who referred it (if any) is followed, then the user
     * chooses an alias (SetAliasFragment, which goes on to the friends discovery).
     */
    @JvmStatic
    fun openNewAccount(activity: FragmentActivity, navController: NavController) {
        Preferences(activity).setShowOnboarding(false)
        AccountManager.followReferralAndResetPreferences(activity)
        navigateClearingOnboarding(navController, NavGraphDirections.actionGlobalSetAliasFragment())
    }

    private fun navigateClearingOnboarding(navController: NavController, directions: NavDirections) {
        navController.navigate(directions, NavOptions.Builder().setPopUpTo(navController.graph.id, true).build())
    }
}
