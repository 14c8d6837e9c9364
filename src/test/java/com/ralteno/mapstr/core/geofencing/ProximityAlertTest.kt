package com.ralteno.mapstr.core.geofencing

import android.app.NotificationManager
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.google.android.gms.location.LocalLocationService
import com.ralteno.mapstr.R
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A place saved with its proximity alert on gets its geofence when saved, and walking into it
 * posts the alert naming the place; tapping the alert shows the place, and switching its alert off
 * there drops it from the stored alerts.
 */
@RunWith(RobolectricTestRunner::class)
class ProximityAlertTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The services the app started, as the system would run them. */
    private fun nextStarted(service: Class<*>): Intent? =
        generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == service.name }

    @Test
    fun savingAPlaceWithAnAlertNotifiesOnArrival() {
        val user = SignedInApp.signUp("j37")
        // The user's other place with its alert on, far from here.
        com.ralteno.mapstr.data.MapPlace().apply {
            name = "Le Dome"; address = "108 bd du Montparnasse, Paris"; addedBy = user; setLocation(48.8425, 2.3289); isToNotify = true; save()
        }
        SignedInApp.standAt(48.80, 2.30)
        val controller = SignedInApp.launch()
        val activity = controller.get()
        SignedInApp.waitFor("the user's map") { MainViewModel.userMap.value != null }

        // The editor, as the place search opens it for a chosen address.
        val dictionary = mapOf("name" to "Chez Paul", "address" to "1 rue de Rivoli, Paris", "lat" to 48.8566, "lng" to 2.3522)
        val editor = PlaceEditorFragment.newPlace(MainViewModel.userMap.value!!, dictionary, "Chez Paul") {}
        editor.show(activity.supportFragmentManager, null)
        SignedInApp.waitFor("the new place") {
            editor.view?.findViewById<EditText>(R.id.places_add_modify_name)?.text?.toString() == "Chez Paul"
        }
        editor.requireView().findViewById<EditText>(R.id.places_add_modify_address).setText("1 rue de Rivoli, Paris")
        editor.requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked = true
        editor.requireView().findViewById<android.view.View>(R.id.places_add_modify_save).performClick()

        var start: Intent? = null
        SignedInApp.waitFor("the geofencing service") {
            start = nextStarted(GeofenceControllerService::class.java) ?: start
            start?.getStringArrayListExtra("geofencePlacesJson")?.any { it.contains("Chez Paul") } == true
        }
        Robolectric.buildService(GeofenceControllerService::class.java, start).create().startCommand(0, 1)
        val geofencing = LocalLocationService.of(app)
        SignedInApp.waitFor("the geofence") { geofencing.registeredGeofences.isNotEmpty() }

        SignedInApp.standAt(48.8567, 2.3523)
        var transition: Intent? = null
        SignedInApp.waitFor("the crossing") { transition = nextStarted(GeofenceIntentService::class.java) ?: transition; transition != null }
        Robolectric.buildService(GeofenceIntentService::class.java, transition).create().get().onHandleIntent(transition)

        // Id 1 is the service's own foreground notice; the alert is posted under id 0.
        val alert = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertTrue(shadowOf(alert).contentText.toString().contains("Chez Paul"))

        // Tapped: MainActivity shows the place.
        controller.newIntent(shadowOf(alert.contentIntent).savedIntent)
        SignedInApp.waitFor("the place shown") { activity.placeSheetFragment.placeSheetDialog.selectedPlace?.name == "Chez Paul" }

        // Its alert switched off on that sheet: the stored alerts drop the place and keep the other one.
        val alertSwitch = activity.placeSheetFragment.requireView().findViewById<SwitchCompat>(R.id.place_sheet_alert)
        SignedInApp.waitFor("the alert shown on") { alertSwitch.isShown && alertSwitch.isChecked }
        alertSwitch.performClick()
        var restart: Intent? = null
        SignedInApp.waitFor("the geofencing service without Chez Paul") {
            restart = nextStarted(GeofenceControllerService::class.java) ?: restart
            restart?.getStringArrayListExtra("geofencePlacesJson")?.let { list -> list.none { it.contains("Chez Paul") } } == true
        }
        Robolectric.buildService(GeofenceControllerService::class.java, restart).create().startCommand(0, 2)
        val stored = app.getSharedPreferences(GeofenceControllerService.SHARED_PREFS_GEOFENCE, 0)
        SignedInApp.waitFor("the stored alerts") {
            val places = stored.all.values.map { it.toString() }
            places.none { it.contains("Chez Paul") } && places.any { it.contains("Le Dome") }
        }
    }
}
