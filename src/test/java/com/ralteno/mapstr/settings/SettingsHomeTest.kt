package com.ralteno.mapstr.settings

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.settings.ui.MapSettingsFragment
import com.ralteno.mapstr.user.data.UserService
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J33: the settings home opens in the app's navigation graph and its map row opens the map settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsHomeTest {

    @Test
    fun theMapRowOpensTheMapSettings() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val activity = host.setup().get()
        // The activity-scoped view model the settings screens share, as the Hilt activity provides it.
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UserViewModel(activity.application, UserService()) as T
        }).get(UserViewModel::class.java)

        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        val navController = navHost.navController
        navController.graph = navController.navInflater.inflate(R.xml.nav_graph)
            .apply { startDestination = R.id.settingsFragment }
        shadowOf(Looper.getMainLooper()).idle()

        navHost.childFragmentManager.fragments.single().requireView()
            .findViewById<android.view.View>(R.id.fragment_settings_map_type).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.mapSettingsFragment, navController.currentDestination?.id)
        assertTrue(navHost.childFragmentManager.fragments.last() is MapSettingsFragment)
    }
}
