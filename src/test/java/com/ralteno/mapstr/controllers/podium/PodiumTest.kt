package com.ralteno.mapstr.controllers.podium

import android.app.Application
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.parse.Parse
import com.parse.ParseCloud
import com.parse.ParseGeoPoint
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.ParseClasses
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J39: the podium shows the places a friend has around the position, with that friend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodiumTest {

    private fun signUp(name: String): String {
        ParseUser().apply { username = name; setPassword("secret123") }.signUp()
        return ParseUser.getCurrentUser().fetch().getParseObject("userProfile")!!.objectId
    }

    @Test
    fun theFriendsPlacesAroundMakeThePodium() {
        val app = RuntimeEnvironment.getApplication()
        Parse.initialize(Parse.Configuration.Builder(app)
            .applicationId(app.getString(R.string.parse_application_id))
            .server(app.getString(R.string.parse_server_url))
            .build())
        ParseClasses.register()
        val stamp = System.nanoTime()

        val friendProfile = signUp("friend$stamp")
        val place = MapPlace().apply {
            name = "Podium Café"
            put("addedBy", ParseUser.getCurrentUser())
            put("geopoint", ParseGeoPoint(43.61, 3.87))
            save()
        }
        val myProfile = signUp("me$stamp")
        ParseCloud.callFunction<Any?>("followProfile", mapOf("profileId" to friendProfile))
        ParseUser.logIn("friend$stamp", "secret123")
        ParseCloud.callFunction<Any?>("acceptRequest", mapOf("profileId" to myProfile))
        ParseUser.logIn("me$stamp", "secret123")

        val viewModel = PodiumViewModel()
        viewModel.load(PodiumViewModel.GeoSphere.create(LatLng(43.61, 3.87), 14f))
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.state.value == PodiumViewModel.State.LOADING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals(PodiumViewModel.State.LOADED, viewModel.state.value)
        assertEquals(listOf(place.objectId), viewModel.filteredPlaces.value!!.map { it.objectId })
        assertEquals(listOf(friendProfile), viewModel.usersByPlace[place.objectId]!!.map { it.objectId })
    }
}
