/*
 * Runs the signed-in app end to end. It registers a launchable Uber activity in Robolectric's
 * package manager, signs up, puts the user in central Paris, opens a place's sheet and taps its
 * route button. It then reads the four provider rows of NavigationSheetDialogFragment and taps the
 * taxi row to capture the deep link it starts. Each step goes through SignedInApp.waitFor, which
 * polls its condition rather than assuming the previous action has finished.
 */
package com.ralteno.mapstr.navigation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.DataFixtures
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.navigation.ui.NavigationSheetDialogFragment
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.texts
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The place sheet's route button shows the walking, driving, taxi and transit times to the
 * place from where the user stands (the route and taxi price services), and the taxi row opens Uber
 * with the app's client id.
 */
@RunWith(RobolectricTestRunner::class)
class RouteRowsTest {

    @Test
    fun theRouteRowsShowTimesAndTheTaxiRowOpensUber() {
        val uber = ComponentName("com.ubercab", "com.ubercab.UberActivity")
        // With an activity under com.ubercab answering MAIN with LAUNCHER, the package manager can
        // resolve a launch for that package, as it would if Uber were installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(uber)
            addIntentFilterForActivity(uber, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        SignedInApp.signUp("j36")
        SignedInApp.standAt(48.8566, 2.3522)
        val activity = SignedInApp.launch().get()
        SignedInApp.standAt(48.8566, 2.3522)
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        // The pickup in the ride link comes from this position, so the sheet is opened only once
        // LocationViewModel holds one.
        SignedInApp.waitFor("the position") { ViewModelProvider(activity)[LocationViewModel::class.java].location.value != null }
        DataFixtures.register()
        // The geopoint uses Parse's JSON form for a GeoPoint. Its latitude, 48.8606, is the
        // dropoff checked at the end.
        val place = DataFixtures.place("p36", "Louvre", extra = mapOf("address" to "Rue de Rivoli, Paris",
            "geopoint" to JSONObject().put("__type", "GeoPoint").put("latitude", 48.8606).put("longitude", 2.3376)))

        activity.placeSheetFragment.openSinglePlace(place, "test")
        SignedInApp.waitFor("the place sheet") { activity.findViewById<View>(R.id.bottom_drawer_goto_button)?.isShown == true }
        activity.findViewById<View>(R.id.bottom_drawer_goto_button).performClick()
        SignedInApp.waitFor("the route sheet") { activity.supportFragmentManager.fragments.any { it is NavigationSheetDialogFragment } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<NavigationSheetDialogFragment>().single()
        fun row(id: Int) = sheet.requireView().findViewById<ViewGroup>(id).getChildAt(0)
        // Until a row's time has loaded, its text need not parse as a number. That is why the wait
        // below uses toIntOrNull rather than toInt.
        fun minutes(id: Int) = row(id).findViewById<TextView>(R.id.provider_item_time).text.toString()

        val rows = listOf(R.id.navigation_provider_walk, R.id.navigation_provider_driving,
            R.id.navigation_provider_taxi, R.id.navigation_provider_transit)
        SignedInApp.waitFor("the four route times") { rows.all { minutes(it).toIntOrNull() != null } }
        // For the same trip, walking must take more minutes than driving.
        assertTrue(minutes(R.id.navigation_provider_walk).toInt() > minutes(R.id.navigation_provider_driving).toInt())
        assertEquals("UberX", row(R.id.navigation_provider_taxi).findViewById<TextView>(R.id.provider_item_meta_title).text.toString())
        // Each row names its mode and its provider; the settings link has its word.
        assertEquals("Taxi", row(R.id.navigation_provider_taxi).findViewById<TextView>(R.id.provider_item_type_name).text.toString())
        assertEquals("Uber", row(R.id.navigation_provider_taxi).findViewById<TextView>(R.id.provider_item_provider_name).text.toString())
        assertEquals("Walk", row(R.id.navigation_provider_walk).findViewById<TextView>(R.id.provider_item_type_name).text.toString())
        assertTrue(sheet.requireView().texts().contains(activity.getString(R.string.nav_provider_settings_text)))

        row(R.id.navigation_provider_taxi).performClick()
        // nextStartedActivity returns the intent the click started. A missing data string fails
        // the test through !!.
        val ride = shadowOf(activity).nextStartedActivity.dataString!!
        // The pickup latitude, 48.8566, is the position given to standAt, and client_id carries
        // mapstr-local.
        assertTrue(ride, ride.startsWith("uber://?client_id=mapstr-local&action=setPickup&pickup[latitude]=48.8566"))
        assertTrue(ride, ride.contains("dropoff[latitude]=48.8606"))
    }
}
