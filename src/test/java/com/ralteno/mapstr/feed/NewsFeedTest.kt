/*
 * Follows a place owner from setup to the feed. A user signs up and renames their profile, then
 * creates a place through the createPlaceFromDictionary cloud function, and the place is marked as
 * owned directly in server data. The app is then launched, the place opened in the sheet and the
 * owner's publish button pressed. The test fills in and submits PostPublishFragment, navigates to
 * the home feed and waits until the feed shows the post's heading and title.
 */
package com.ralteno.mapstr.feed

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.publisher.ui.PostPublishFragment
import com.ralteno.mapstr.share.ServerData
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The owner of a place publishes a post from its sheet; the post reaches the Home tab's news
 * feed under the author's name.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {

    @Test
    fun theOwnerPublishesAPostThatReachesTheFeed() {
        val owner = SignedInApp.signUp("j40")
        (owner.fetch().getParseObject("userProfile") as MapUserProfile).fetch<MapUserProfile>()
            .apply { name = "Paula Owner"; save() }
        val created = ParseCloud.callFunction<MapPlace>("createPlaceFromDictionary",
            mapOf("dictionary" to mapOf("name" to "Chez Feed", "address" to "2 rue du Bac, Paris", "lat" to 48.85, "lng" to 2.32)))
        // The venue's owner is known to the server only.
        ServerData.update("MAPPlace", created.objectId, mapOf("isOwner" to true))
        // The place is fetched again after the server-side update so that the local object carries
        // isOwner.
        val place = created.fetch<MapPlace>()

        val activity = SignedInApp.launch().get()
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        activity.placeSheetFragment.openSinglePlace(place, "test")
        val sheet = activity.placeSheetFragment.requireView()
        // waitFor polls until the sheet shows the owner's publish button, and only then is it
        // clicked.
        SignedInApp.waitFor("the publish button") { sheet.findViewById<View>(R.id.bottom_drawer_owner_publish_button).visibility == View.VISIBLE }
        sheet.findViewById<View>(R.id.bottom_drawer_owner_publish_button).performClick()

        lateinit var publisher: PostPublishFragment
        // The publisher is captured only once its view exists, because its fields are reached
        // through requireView right after.
        SignedInApp.waitFor("the publisher") {
            activity.placeSheetFragment.childFragmentManager.fragments.filterIsInstance<PostPublishFragment>().firstOrNull()
                ?.takeIf { it.view != null }?.also { publisher = it } != null
        }
        publisher.requireView().findViewById<EditText>(R.id.title_edit).setText("Brunch")
        publisher.requireView().findViewById<EditText>(R.id.message_edit).setText("Every Sunday")
        publisher.requireView().findViewById<View>(R.id.publish_button).performClick()
        // The publisher detaching from the sheet is taken as the sign that publishing finished.
        SignedInApp.waitFor("the post published") { !publisher.isAdded }

        activity.navController.navigate(NavGraphDirections.actionGlobalHomeFeedFragment())
        SignedInApp.waitFor("the post in the feed") {
            // The heading joins the profile name with the place name, which is why the profile was
            // renamed Paula Owner above.
            SignedInApp.find<RecyclerView>(activity, R.id.feed_view)?.texts()?.containsAll(
                listOf("Paula Owner published about Chez Feed", "Brunch")) == true
        }
    }
}
