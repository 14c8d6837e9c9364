package com.ralteno.mapstr.maps

import com.ralteno.mapstr.R
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment.Mode
import com.ralteno.mapstr.maps.ui.UserMapScreenFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.controllers.drawer.RightDrawerFragment
import com.ralteno.mapstr.social.SocialSupport
import com.ralteno.mapstr.social.SocialSupport.screen
import com.ralteno.mapstr.share.SignedInApp
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Which map the map screen opens on, as the callers ask for it (the bottom bar, a profile
 * in the feed or the right drawer, a shared place) and as the screen reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class MapScreenDirectionsTest {

    @Before
    fun register() = MapFixtures.register()

    private fun argsOf(directions: androidx.navigation.NavDirections) =
        UserMapScreenFragmentArgs.fromBundle(directions.arguments)

    @Test
    fun myMapCarriesNoProfile() {
        val directions = UserMapScreenFragment.goToMyMapAction()
        assertEquals(R.id.open_user_map, directions.actionId)
        val args = argsOf(directions)
        assertEquals(Mode.MY_MAP, args.mode)
        assertNull(args.profile)
        assertNull(args.place)
    }

    @Test
    fun anotherUsersMapCarriesItsProfileAndWhereItWasOpened() {
        val ann = MapFixtures.profile("ann")
        val fromFeed = argsOf(UserMapScreenFragment.showMapAction(ann, "feed"))
        assertEquals(Mode.USER_MAP, fromFeed.mode)
        assertEquals("profile-ann", fromFeed.profile!!.objectId)
        assertEquals("feed", fromFeed.loadFrom)
        assertEquals(R.id.action_show_map, UserMapScreenFragment.showMapAction(ann, "feed").actionId)

        val fromDrawer = UserMapScreenFragment.openMapFromRightDrawer(ann)
        assertEquals(R.id.action_open_another_map, fromDrawer.actionId)
        assertEquals("right_drawer", argsOf(fromDrawer).loadFrom)
        assertEquals(Mode.USER_MAP, argsOf(fromDrawer).mode)
    }

    @Test
    fun aPlaceOutsideAnyMapOpensOnItsOwn() {
        val place = MapFixtures.place("Kiosk")
        val directions = UserMapScreenFragment.showAbstractPlaceAction(place)
        assertEquals(R.id.action_show_map, directions.actionId)
        val args = argsOf(directions)
        assertEquals(Mode.ABSTRACT_PLACE, args.mode)
        assertSame(place, args.place)
        assertNull(args.profile)
    }

    /**
     * In the right drawer, a friend who added a place since the user last opened their map is
     * first, with "• 1 new", and each friend's name and count show in their row. The Places/Map
     * button, drawn over the drawers, stays hidden while either drawer is open.
     */
    @Test
    @Config(qualifiers = "h640dp")
    fun aFriendsNewPlacesShowAndComeFirstInTheRightDrawer() {
        fun addPlace(who: SocialSupport.Other, name: String) = SocialSupport.rest("classes/MAPPlace", who.sessionToken, JSONObject().put("name", name)
            .put("geopoint", JSONObject().put("__type", "GeoPoint").put("latitude", 48.86).put("longitude", 2.36))
            .put("addedBy", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", who.userId)))
        val ann = SocialSupport.otherUser("ann")
        val cleo = SocialSupport.otherUser("cleo")
        addPlace(cleo, "Cleo's bar"); addPlace(cleo, "Cleo's cafe")
        SocialSupport.rest("classes/MAPUserProfile/${ann.profileId}", ann.sessionToken, JSONObject().put("name", "Ann"), "PUT")
        SocialSupport.signUpHere("bob")
        SocialSupport.befriend(ann)
        SocialSupport.befriend(cleo)
        addPlace(ann, "Ann's bakery")

        val activity = SocialSupport.startMainActivity().get()
        val drawer = SignedInApp.waitForValue("the right drawer") {
            activity.screen().childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<RightDrawerFragment>().firstOrNull()?.view
        }
        // Each drawer is its content beside a strip that holds its handle; the left drawer comes first.
        val rightPanel = drawer.parent.parent as ViewGroup
        val leftPanel = (rightPanel.parent as ViewGroup).getChildAt(1) as ViewGroup
        val toggle = (activity.screen().view as ViewGroup).children.first { (it as? TextView)?.text == activity.getString(R.string.Places) }
        fun tapHandle(panel: ViewGroup, strip: Int) {
            SignedInApp.tap((panel.getChildAt(strip) as ViewGroup).getChildAt(0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        tapHandle(rightPanel, 0)
        assertEquals(View.INVISIBLE, toggle.visibility)

        val list = drawer.findViewById<RecyclerView>(R.id.right_drawer_list)
        fun info(row: View) = row.findViewById<TextView>(R.id.friends_list_item_info)?.text?.toString().orEmpty()
        val rows = SignedInApp.waitForValue("both friends in the drawer") {
            list.children.filter { "place" in info(it) }.toList().takeIf { it.size == 2 }
        }
        assertEquals(listOf(true, false), rows.map { "• 1 new" in info(it) })
        // Ann's name and count lie whole within the open drawer's list.
        assertEquals("Ann", rows.first().findViewById<TextView>(R.id.friends_list_item_name).text.toString())
        for (id in listOf(R.id.friends_list_item_name, R.id.friends_list_item_info)) {
            val view = rows.first().findViewById<TextView>(id)
            val shown = Rect()
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.height && shown.width() > 0)
        }

        // The left drawer's handle opens it and closes the right one; the button stays hidden.
        tapHandle(leftPanel, 1)
        assertEquals(View.INVISIBLE, toggle.visibility)
    }
}
