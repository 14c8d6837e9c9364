/*
 * Launch screen that sends launch analytics and then routes to the next screen. onViewCreated
 * first decides from the activity intent whether the launch was referred, then checkSession sends
 * the launch event, makes sure a creation date is stored for the signup event, and navigates. A
 * parsed user goes to either the news feed or the map according to a stored preference, each with
 * a matching tab-bar event; with no user, navigation goes to the onboarding intro.
 */
package com.ralteno.mapstr.maps.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.log.MapLog
import java.util.Date

/**
 * Displays on app launch to dispatch to the right screen
 */
class SplashFragment : Fragment() {

    private var referred = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.splash_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Check if the app is opened from a deep link
        val intent = requireActivity().intent
        val categories = intent?.categories
        // Referred when the intent carries categories without LAUNCHER, or otherwise when its data
        // host contains links.example; a plain launcher start with no such link is not referred.
        referred = if (intent != null && categories != null && !categories.contains(Intent.CATEGORY_LAUNCHER)) {
            true
        } else {
            val host = intent?.data?.host
            host != null && host.contains("links.example")
        }

        checkSession()
    }

    private fun checkSession() {
        // Analytics
        Analytics.send(Event(Event.Type.AppLaunched,
                mutableMapOf("referred" to MapBundle(referred))))
        // Prepare Signup event
        val preferences = Preferences(requireContext())
        with(preferences) {
            analyticsCreationDate?.let {
                // -1 marks an unset date, so the first launch stores the current time and later
                // launches keep it.
                if (it == -1L) {
                    setAnalyticsCreationDate(Date())
                }
            }

        }
        // Read back from preferences after the possible write, so the recorded date is the stored
        // one.
        Analytics.record(Event.Type.Signup, "creation_date", MapBundle(Date(preferences.analyticsCreationDate!!)))

        // Dispatch to appropriate screen
        if (CurrentUser.parseUser() != null) {
            dispatchConnectedUser()
        } else {
            dispatchOnBoarding()
        }
    }

    private fun dispatchConnectedUser() {
        if (Preferences(requireContext()).startAppWithNewsFeed) {
            MapLog.log("SplashFragment starts newsfeed")
            // The tab-bar event reports this start as coming from launch at position 1 with badge
            // 0, while the map branch sends position 3.
            Analytics.send(Event(Event.Type.TabBarNews).apply {
                putAttribute("from", MapBundle("launch"))
                putAttribute("position", MapBundle(1))
                putAttribute("badge", MapBundle(0))
            })
            findNavController().navigate(NavGraphDirections.actionGlobalHomeFeedFragment())
        } else {
            MapLog.log("SplashFragment starts map")
            Analytics.send(Event(Event.Type.TabBarMap).apply {
                putAttribute("from", MapBundle("launch"))
                putAttribute("position", MapBundle(3))
                putAttribute("badge", MapBundle(0))
            })
            findNavController().navigate(UserMapScreenFragment.goToMyMapAction())
        }
    }

    private fun dispatchOnBoarding() {
        val directions = SplashFragmentDirections.actionSplashFragmentToOnBoardingIntroFragment()
        findNavController().navigate(directions)
    }
}
