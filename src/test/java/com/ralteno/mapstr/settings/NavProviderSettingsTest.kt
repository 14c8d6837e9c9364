package com.ralteno.mapstr.settings

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.settings.NavProviderSettingsFragment
import com.ralteno.mapstr.core.navigation.RouteProvider
import com.ralteno.mapstr.core.system.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J33: a navigation provider setting changed on its screen is saved and read back by the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavProviderSettingsTest {

    private fun open(): NavProviderSettingsFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val activity = host.setup().get()
        val fragment = NavProviderSettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Navigation.setViewNavController(fragment.requireView(), NavHostController(activity))
        return fragment
    }

    @Test
    fun turningOffWalkingIsSavedAndShownAgain() {
        val screen = open().requireView()
        screen.findViewById<SwitchCompat>(R.id.fragment_navigation_switch_walk).isChecked = false
        screen.findViewById<android.view.View>(R.id.fragment_navigation_toolbar_save_button).performClick()

        assertEquals(RouteProvider.Provider.NONE, Preferences(screen.context).favouriteWalkProvider)
        val again = open().requireView()
        assertFalse(again.findViewById<SwitchCompat>(R.id.fragment_navigation_switch_walk).isChecked)
        assertTrue(again.findViewById<SwitchCompat>(R.id.fragment_navigation_switch_drive).isChecked)
    }
}
