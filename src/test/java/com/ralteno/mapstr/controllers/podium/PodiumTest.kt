/*
 * Builds a two-user friendship through Parse. The friend saves a place at fixed coordinates, the
 * user follows the friend, and the friend accepts the request. Switching accounts with logIn makes
 * each cloud call run as the right user. The user is then placed at the same spot and the app
 * launched. The test waits for the map and a known position, then opens the podium through its
 * deep link and expects the friend's place in the list.
 */
package com.ralteno.mapstr.controllers.podium

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.parse.ParseGeoPoint
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The podium, opened from the app's link, lists the places a friend has around the user. */
@RunWith(RobolectricTestRunner::class)
class PodiumTest {

    /**
     * fetch refreshes the user from the server, so the userProfile pointer is filled in before its
     * objectId is read.
     */
    private fun profileId(user: ParseUser) = user.fetch().getParseObject("userProfile")!!.objectId

    @Test
    fun theFriendsPlacesAroundMakeThePodium() {
        val friend = SignedInApp.signUp("j39-friend")
        MapPlace().apply {
            name = "Podium Café"
            put("addedBy", friend)
            put("geopoint", ParseGeoPoint(43.61, 3.87))
            save()
        }
        val friendProfile = profileId(friend)
        val me = SignedInApp.signUp("j39")
        val myProfile = profileId(me)
        // Runs as the current user, the one signed up last. acceptRequest below needs the friend's
        // session, so the accounts are switched around it.
        ParseCloud.callFunction<Any?>("followProfile", mapOf("profileId" to friendProfile))
        // The password must match the one SignedInApp.signUp set, or logIn fails.
        ParseUser.logIn(friend.username, "secret-password")
        ParseCloud.callFunction<Any?>("acceptRequest", mapOf("profileId" to myProfile))
        ParseUser.logIn(me.username, "secret-password")

        // The position is set both before and after launch, at the café's own coordinates, so the
        // friend's place lies around the user.
        SignedInApp.standAt(43.61, 3.87)
        val controller = SignedInApp.launch()
        val activity = controller.get()
        SignedInApp.standAt(43.61, 3.87)
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        // The podium is opened only once LocationViewModel has a position.
        SignedInApp.waitFor("the position") { ViewModelProvider(activity)[LocationViewModel::class.java].location.value != null }

        // The link goes to the running activity through newIntent instead of starting a new one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://podium")))
        SignedInApp.waitFor("the podium") { activity.navController.currentDestination?.id == R.id.podiumFragment }
        SignedInApp.waitFor("the friend's place") {
            SignedInApp.find<RecyclerView>(activity, R.id.recycler)?.texts()?.contains("Podium Café") == true
        }
        assertTrue(SignedInApp.find<RecyclerView>(activity, R.id.recycler)!!.isShown)
    }
}
