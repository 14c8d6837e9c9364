package com.ralteno.mapstr.maps

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.drawer.LeftDrawerFragment
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragmentArgs
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * J6, J7, J8: the map screen loads a map's places from the back end and shows them as markers and
 * in the list; a tag picked in the left drawer narrows them; another user's public map shows too.
 */
@RunWith(RobolectricTestRunner::class)
class UserMapScreenTest {

    private lateinit var screen: UserMapScreenFragment
    private lateinit var owner: ParseUser

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun markers() = screen.mapViewModel.googleMap.value?.markers?.count { it.isVisible } ?: 0

    private fun shownNames() = screen.mapViewModel.displayedPlaces.value.orEmpty().map { it.name }.sorted()

    @Before
    fun mapWithTwoTags() {
        MainViewModel.reset()
        owner = signUp()
        val food = MapTag.createWithNameAndColor("Food", Color.RED)
        val art = MapTag.createWithNameAndColor("Art", Color.BLUE)
        fun place(name: String, tag: MapTag, lat: Double, lng: Double) = MapPlace().apply {
            this.name = name
            addedBy = owner
            tags = listOf(tag)
            setLocation(lat, lng)
        }
        // Far apart, so each stays its own marker.
        listOf(place("Sushi bar", food, 48.85, 2.35), place("Louvre", art, 40.71, -74.0)).forEach { it.save() }
    }

    private fun signUp(): ParseUser {
        val user = ParseUser().apply { username = "map-${UUID.randomUUID()}"; setPassword("secret") }
        user.signUp()
        user.fetch()
        (user.get("userProfile") as MapUserProfile).fetch<MapUserProfile>()
        return user
    }

    private fun open(screen: UserMapScreenFragment) {
        this.screen = screen
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        waitFor { shownNames().size == 2 && markers() == 2 }
    }

    @Test
    fun myPlacesShowAsMarkersAndInTheList() {
        open(UserMapScreenFragment())
        assertEquals(listOf("Louvre", "Sushi bar"), shownNames())
        assertEquals(2, markers())
        val list = screen.requireView().findViewById<RecyclerView>(R.id.fragment_places_list_list)
        assertEquals("2 places", screen.requireView().findViewById<TextView>(R.id.fragment_places_list_title).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun aTagPickedInTheDrawerNarrowsThePlaces() {
        open(UserMapScreenFragment())
        val drawer = screen.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LeftDrawerFragment>().single()
        val tags = drawer.requireView().findViewById<RecyclerView>(R.id.left_drawer_tag_list)
        var foodRow: View? = null
        waitFor {
            tags.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            tags.layout(0, 0, 600, 2000)
            foodRow = (0 until tags.childCount).map { tags.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tag_list_item_name)?.text?.toString() == "Food" }
            foodRow != null
        }
        foodRow!!.performClick()

        waitFor { shownNames() == listOf("Sushi bar") && markers() == 1 }
        assertEquals(listOf("Sushi bar"), shownNames())
    }

    @Test
    fun anotherUsersPublicMapShowsItsPlaces() {
        val ownerProfile = owner.get("userProfile") as MapUserProfile
        ownerProfile.put("isPublic", true)
        ownerProfile.save()
        ParseUser.logOut()
        signUp()

        open(UserMapScreenFragment().apply {
            arguments = UserMapScreenFragmentArgs(UserMapScreenFragment.Mode.USER_MAP, profile = ownerProfile, loadFrom = "profile").toBundle()
        })
        assertEquals(listOf("Louvre", "Sushi bar"), shownNames())
        assertFalse(screen.mapViewModel.isCurrentUserMap())
    }
}
