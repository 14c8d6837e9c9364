/*
 * Runs one long scenario against the real MainActivity. It first confirms through the package
 * manager that a mapstr link resolves to MainActivity alone. Then it creates a friend and the
 * user, fixes the device position, launches the app and waits for the user's map. Each link is
 * delivered as a new intent to that same running activity, and the test waits for the navigation
 * controller to reach the expected destination before reading the back stack entry's arguments.
 * The steps share one activity and run in order, so each link starts from the screen the previous
 * one left.
 */
package com.ralteno.mapstr.deeplink

import android.content.Intent
import android.net.Uri
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragment
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.store.ui.StoreMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The system hands the app's links to MainActivity, whose deep-link handler opens their
 * screens through the navigation graph, with the link's parameter: a store page, a settings page,
 * the invitation page, a nearby search, a conversation, and a snapshot of the user's map shared
 * with its link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest {

    @Test
    fun theAppsLinksOpenTheirScreens() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://store/cities"))
        // Resolving through the package manager checks the declared intent filters, not the
        // handler's code.
        val handlers = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(link, 0)
        assertEquals(listOf(MainActivity::class.java.name), handlers.map { it.activityInfo.name })

        // The friend exists only to supply a profile id for the messenger link further down.
        val friend = SignedInApp.signUp("j38-friend").fetch().getParseObject("userProfile") as MapUserProfile
        SignedInApp.signUp("j38")
        // This position is what the nearby search receives; its latitude 48.8566 is checked in
        // that step.
        SignedInApp.standAt(48.8566, 2.3522)
        val controller = SignedInApp.launch()
        val activity = controller.get()
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        // newIntent hands each link to the activity that is already running, the way a link opened
        // while the app is in front arrives.
        fun open(path: String) = controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://$path")))

        open("store/cities")
        SignedInApp.waitFor("the store") { activity.navController.currentDestination?.id == R.id.storeMainFragment }
        assertEquals(StoreMainFragment.Category.CITIES,
            activity.navController.currentBackStackEntry!!.arguments!!.getSerializable("selectedCategory"))

        open("settings/notifications")
        SignedInApp.waitFor("the notification settings") { activity.navController.currentDestination?.id == R.id.notificationsSettingsFragment }

        open("friends/invite")
        SignedInApp.waitFor("the invitation page") { activity.navController.currentDestination?.id == R.id.storeReferralFragment }

        open("search/nearby")
        SignedInApp.waitFor("the nearby search") { activity.navController.currentDestination?.id == R.id.placeSearchFragment }
        val search = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals(PlaceSearchFragment.SearchType.NearBy, search.getSerializable("searchType"))
        // The 1e-6 tolerance allows for rounding of the stored coordinate.
        assertEquals(48.8566, search.getSerializable("latitude") as Double, 1e-6)

        open("messenger/${friend.objectId}")
        SignedInApp.waitFor("the conversation") { activity.navController.currentDestination?.id == R.id.chatFragment }
        val participants = activity.navController.currentBackStackEntry!!.arguments!!.getSerializable("participants") as ChatFragment.Participants
        assertTrue(participants.any { it.objectId == friend.objectId })

        open("share/snapshot")
        // The snapshot link first returns to the user's map, and the share sheet opens afterwards.
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        // shared keeps the last intent seen, because nextStartedActivity hands out each started
        // intent once and null afterwards.
        var shared: Intent? = null
        SignedInApp.waitFor("the snapshot's share sheet") {
            shared = shadowOf(activity).nextStartedActivity ?: shared
            shared?.action == Intent.ACTION_CHOOSER
        }
        // The chooser wraps the real share intent in EXTRA_INTENT; that intent carries an image
        // type and text containing the shared link's path.
        val share = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/providers/branch/l/"))
    }
}
