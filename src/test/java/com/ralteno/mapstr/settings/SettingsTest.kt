package com.ralteno.mapstr.settings

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.navigation.RouteProvider
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the settings home, a screen with a save button (navigation apps, the pin size), a switch
 * row (public account) and the notifications screen (a kind of push switched off, a place's
 * proximity alert ticked and saved) each keep what the user sets.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun eachKindOfSettingsRowOpensAndSaves() {
        SignedInApp.signUp("settings")
        val tag = MapTag.createWithNameAndColor("Bistro", Color.BLUE).apply { save() }
        val place = MapPlace().apply {
            name = "Chez Lulu"; setLocation(48.87, 2.39); tags = listOf(tag); addedBy = CurrentUser.parseUser(); save()
        }
        val activity = SignedInApp.launch().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        shadowOf(Looper.getMainLooper()).idle()
        fun screen() = SignedInApp.screen(activity)!!.requireView()
        fun tap(id: Int) { screen().findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }

        // A screen with its own save: navigation apps.
        tap(R.id.fragment_settings_third_itinerary)
        assertEquals(R.id.navProviderSettingsFragment, activity.navController.currentDestination?.id)
        screen().findViewById<SwitchCompat>(R.id.fragment_navigation_switch_walk).isChecked = false
        tap(R.id.fragment_navigation_toolbar_save_button)
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)
        assertEquals(RouteProvider.Provider.NONE, Preferences(activity).favouriteWalkProvider)

        // The pin size: the slider to its end (big pins), saved, shown on the row and again on the slider.
        tap(R.id.fragment_settings_map_pin)
        assertEquals(R.id.pinSettingsFragment, activity.navController.currentDestination?.id)
        val slider = screen().findViewById<SeekBar>(R.id.pin_size_seek_bar)
        slider.progress = slider.max
        tap(R.id.fragment_pin_settings_toolbar_save_button)
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)
        assertEquals(1.4, CurrentUser.getPinSize(), 0.001)
        SignedInApp.waitForText(activity, "140")
        tap(R.id.fragment_settings_map_pin)
        screen().findViewById<SeekBar>(R.id.pin_size_seek_bar).let { assertEquals(it.max, it.progress) }
        tap(R.id.fragment_pin_settings_toolbar_back_button)
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)

        // A switch row: the public account, kept by the server.
        val users = androidx.lifecycle.ViewModelProvider(activity)[com.ralteno.mapstr.user.viewmodel.UserViewModel::class.java]
        waitFor("the profile") { users.profile.value != null }
        tap(R.id.fragment_settings_confidentiality_public)
        val profile = CurrentUser.getUserProfile()!!
        waitFor("the public profile") { profile.fetch<MapUserProfile>().isPublic }

        // Notifications: one kind of push switched off is saved on the user.
        tap(R.id.fragment_settings_notification_mobile)
        assertEquals(R.id.notificationsSettingsFragment, activity.navController.currentDestination?.id)
        val list = screen().findViewById<RecyclerView>(R.id.notification_settings_list)
        waitFor("the kinds of push") {
            list.adapter?.itemCount ?: 0 > 1 && list.findViewHolderForAdapterPosition(1) != null
        }
        val firstKind = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SwitchCompat>(R.id.cell_settings_switch)
        assertTrue(firstKind.isChecked)
        firstKind.performClick()
        waitFor("the push setting saved") {
            (ParseUser.getCurrentUser().fetch().getMap<Any>("push_settings")?.values ?: emptyList()).contains(false)
        }

        // Proximity alerts: the place's row ticked in the list, then saved.
        waitFor("the user's map") { MainViewModel.userMap.value?.mapPlaces?.isNotEmpty() == true }
        tap(R.id.fragment_notification_settings_proximity_alert)
        assertEquals(R.id.proximityAlertsSettingsFragment, activity.navController.currentDestination?.id)
        assertFalse(place.fetch<MapPlace>().isToNotify)
        val row = SignedInApp.waitForText(activity, "Chez Lulu").parent as View
        SignedInApp.tap(row.findViewById<CheckBox>(R.id.checkbox))
        SignedInApp.tapText(activity, activity.getString(R.string.navigation_toolbar_save_button))
        waitFor("the notifications again") { activity.navController.currentDestination?.id == R.id.notificationsSettingsFragment }
        assertTrue(place.fetch<MapPlace>().isToNotify)
    }
}
