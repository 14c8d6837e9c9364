package com.ralteno.mapstr.maps

import com.ralteno.mapstr.R
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment.Mode
import com.ralteno.mapstr.maps.ui.UserMapScreenFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J6, J8: which map the map screen opens on, as the callers ask for it (the bottom bar, a profile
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
}
