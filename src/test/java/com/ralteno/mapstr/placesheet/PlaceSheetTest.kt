/*
 * Sets up two users and two copies of one place through myPlaceAndAFriendsCopy, then checks the
 * place sheet in two ways. The first test runs the whole app and taps the only visible marker on
 * the user's map. It then checks the sheet's layout and texts, the friend's comment, the intents
 * that call, website and photo start, the saved proximity alert with its geofence service, and the
 * deal. The second test drives PlaceSheetViewModel alone, showing that a second acceptance of the
 * same deal leaves the state Available through the whole wait.
 */
package com.ralteno.mapstr.placesheet

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.parse.ParseQuery
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.place.ImagesPagerActivity
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.placesheet.viewmodel.PlaceSheetViewModel
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * A place of the user's map tapped on the map opens the sheet with its photos, tags, note,
 * call and website, proximity alert and deal, and the copy a followed friend has of it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceSheetTest {

    /**
     * Both copies carry this googleId, the one key they share beyond name, address and location.
     * JUnit builds a new instance per test, so each test gets a fresh random value.
     */
    private val sameGoogleId = "g-${UUID.randomUUID()}"

    /**
     * fetch reloads the user so its userProfile pointer is present. That profile's objectId is
     * what the follow and accept cloud calls take.
     */
    private fun profileId(user: ParseUser) = user.fetch().getParseObject("userProfile")!!.objectId

    /** Me, following a friend who saved the same place with a comment; the place in my map. */
    private fun myPlaceAndAFriendsCopy(): MapPlace {
        MainViewModel.reset()
        val friend = SignedInApp.signUp("j12-friend")
        MapPlace().apply {
            name = "Ramen Ya"; address = "1 rue du Ramen"; addedBy = friend; put("googleId", sameGoogleId)
            userComment = "Best broth in town"; setLocation(48.86, 2.34); save()
        }
        val friendProfile = profileId(friend)
        val me = SignedInApp.signUp("j12")
        val myProfile = profileId(me)
        // Called right after signing me up. The friend then logs in to accept the request for my
        // profile.
        ParseCloud.callFunction<Any?>("followProfile", mapOf("profileId" to friendProfile))
        ParseUser.logIn(friend.username, "secret-password")
        // runCatching swallows any failure of acceptRequest, so the test goes on either way.
        runCatching { ParseCloud.callFunction<Any?>("acceptRequest", mapOf("profileId" to myProfile)) }
        // Logging back in as me makes the tag and the returned place mine, with getCurrentUser as
        // addedBy.
        ParseUser.logIn(me.username, "secret-password")
        val noodles = MapTag.createWithNameAndColor("Noodles", Color.RED).apply { save() }
        return MapPlace().apply {
            name = "Ramen Ya"; address = "1 rue du Ramen"; addedBy = ParseUser.getCurrentUser(); put("googleId", sameGoogleId)
            tags = listOf(noodles); userComment = "Ask for the spicy one"
            phoneNumber = "+33123456789"; webSite = "https://ramen.example"
            setPhotoUrls(listOf("https://photos.example/ramen1.jpg", "https://photos.example/ramen2.jpg"), false)
            put("deal", mapOf("id" to "drink", "title" to "A free drink"))
            setLocation(48.86, 2.34); save()
        }
    }

    /**
     * RecyclerView adds its child views only during layout. So the nested friends list is measured
     * at 1200 px wide and up to 2000 px high, and laid out at that height, before its texts are
     * read.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1200, list.measuredHeight)
        return list
    }

    @Test
    fun myPlaceOpensInTheSheetWithItsDetailsAndAFriendsCopy() {
        val place = myPlaceAndAFriendsCopy()
        val activity: MainActivity = SignedInApp.launch().get()
        SignedInApp.waitFor("my map", 40) { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        val map = (SignedInApp.screen(activity) as UserMapScreenFragment).mapViewModel
        // Uses the longer limit of 40 for the map. Exactly one visible marker is expected, since
        // single throws otherwise.
        SignedInApp.waitFor("my place's marker", 40) { map.googleMap.value?.markers?.any { it.isVisible } == true }
        map.googleMap.value!!.performMarkerClick(map.googleMap.value!!.markers.single { it.isVisible })

        val sheet = activity.placeSheetFragment.placeSheetDialog
        val root = activity.placeSheetFragment.sheetView.root
        SignedInApp.waitFor("the sheet") { sheet.selectedPlace?.objectId == place.objectId }
        // The collapsed sheet shows its header (the name) above the action bar, both in the window.
        val bar = activity.placeSheetFragment.binding.bottomDrawerCallToActionLayout
        val name = root.findViewById<View>(R.id.place_sheet_name)
        SignedInApp.waitFor("the sheet's name and action bar on screen") {
            val n = Rect(); val b = Rect()
            // Holds only when three things are true: the name's visible rect is its full height,
            // so it is not clipped; its bottom is at or above the bar's top; and the bar ends
            // within the window's decor view.
            name.isShown && bar.isShown && name.getGlobalVisibleRect(n) && bar.getGlobalVisibleRect(b) &&
                n.height() == name.height && b.height() > 0 && n.bottom <= b.top && b.bottom <= activity.window.decorView.height
        }
        assertTrue(root.texts().containsAll(listOf("Ramen Ya", "1 rue du Ramen", "Noodles", "Ask for the spicy one", "A free drink")))
        val friends = root.findViewById<RecyclerView>(R.id.friends_review)
        // laidOut runs on every poll, so rows bound after the data arrives are counted.
        SignedInApp.waitFor("the friend's copy") { laidOut(friends).texts().contains("Best broth in town") }

        // Call, website and a photo open what they show.
        bar.findViewById<View>(R.id.bottom_drawer_call_button).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        // For the dial URI, the scheme-specific part is the bare number, without the tel: prefix.
        assertEquals("+33123456789", call.data!!.schemeSpecificPart)
        bar.findViewById<View>(R.id.bottom_drawer_website_button).performClick()
        assertEquals("https://ramen.example", shadowOf(activity).nextStartedActivity.dataString)
        root.findViewById<LinearLayout>(R.id.place_sheet_photos).getChildAt(1).performClick()
        val photos = shadowOf(activity).nextStartedActivity
        assertEquals(ImagesPagerActivity::class.java.name, photos.component!!.className)
        assertEquals(2, photos.getStringArrayListExtra("photosUrls")!!.size)
        // Tapping child 1 passes both URLs and position 1.
        assertEquals(1, photos.getIntExtra("position", -1))

        // The proximity alert is saved and its geofence registered; the deal is activated.
        root.findViewById<View>(R.id.place_sheet_alert).performClick()
        SignedInApp.waitFor("the geofence service") {
            // nextStartedService pops started services in order. The wait polls until the next one
            // is GeofenceControllerService.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.component?.className == GeofenceControllerService::class.java.name
        }
        // The query reloads the place from the server, so isToNotify reflects the saved alert
        // rather than the local copy.
        SignedInApp.waitFor("the alert saved") { ParseQuery.getQuery(MapPlace::class.java).get(place.objectId).isToNotify }
        root.findViewById<View>(R.id.place_sheet_deal_button).performClick()
        SignedInApp.waitFor("the deal activated") { root.texts().contains(activity.getString(R.string.place_sheet_deal_activated)) }
    }

    /** A deal the server refuses (already activated) stays offered. */
    @Test
    fun aDealActivatedTwiceStaysAvailable() {
        val place = myPlaceAndAFriendsCopy()
        val viewModel = PlaceSheetViewModel()
        viewModel.setSelectedPlace(place)
        viewModel.acceptDeal()
        SignedInApp.waitFor("the deal activated") { viewModel.dealState.value is PlaceSheetViewModel.DealState.Accepted }

        // Selecting the place again resets dealState to Available, even though the deal was
        // accepted.
        viewModel.setSelectedPlace(place)
        assertTrue(viewModel.dealState.value is PlaceSheetViewModel.DealState.Available)
        viewModel.acceptDeal()
        // waitFor throws when its limit runs out, and runCatching turns that into isSuccess false.
        // The assertion below therefore holds only if the state stayed Available for the whole
        // wait.
        val activatedAgain = runCatching {
            SignedInApp.waitFor("a second activation", 5) { viewModel.dealState.value !is PlaceSheetViewModel.DealState.Available }
        }.isSuccess
        assertFalse(activatedAgain)
    }
}
