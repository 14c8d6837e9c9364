package com.ralteno.mapstr.core.geofencing

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocalLocationService
import com.google.gson.GsonBuilder
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** J37: walking into a place with a proximity alert posts the alert naming the place. */
@RunWith(RobolectricTestRunner::class)
class ProximityAlertTest {

    private val app = RuntimeEnvironment.getApplication()
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))

    private fun moveTo(latitude: Double, longitude: Double) = locations.simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; accuracy = 5f }
    )

    @Test
    fun enteringAnAlertedPlaceNotifiesWithItsName() {
        ParseUser().apply {
            username = "alert-" + UUID.randomUUID()
            setPassword("secret-1")
        }.signUp()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        moveTo(48.80, 2.30)

        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create()
        val place = gson.toJson(GeofencePlace.create("place-1", "Chez Paul", null, 48.8566, 2.3522))
        Robolectric.buildService(GeofenceControllerService::class.java,
            Intent().putStringArrayListExtra("geofencePlacesJson", arrayListOf(place))).create().startCommand(0, 1)
        val geofencing = LocalLocationService.of(app)
        val deadline = System.currentTimeMillis() + 10_000
        while (geofencing.registeredGeofences.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("place-1"), geofencing.registeredGeofences.map { it.requestId })

        moveTo(48.8567, 2.3523)
        shadowOf(Looper.getMainLooper()).idle()

        val transition = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == GeofenceIntentService::class.java.name }
        Robolectric.buildService(GeofenceIntentService::class.java, transition).create().get().onHandleIntent(transition)

        // Id 1 is the service's own foreground notice; the alert is posted under id 0.
        val alert = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertTrue(shadowOf(alert).contentText.toString().contains("Chez Paul"))
    }
}
