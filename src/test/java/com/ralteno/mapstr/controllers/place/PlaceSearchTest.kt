package com.ralteno.mapstr.controllers.place

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.parse.ParseObject
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.ViewPort
import com.ralteno.mapstr.editor.PlaceEditorFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J14, J15 against the local Parse server: a place another user saved is found by name in the
 * visible map and in the places around a point, and choosing it opens the place editor on it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceSearchTest {

    private val latitude = 10 + Math.random() * 60
    private val longitude = Math.random() * 100
    private val placeName = "Lulu " + System.nanoTime()
    private lateinit var map: MapData

    @Before
    fun aPlaceIsSharedNearby() {
        signUp()
        ParseObject.create(MapPlace::class.java).apply {
            name = placeName
            address = "3 rue des Lilas"
            addedBy = ParseUser.getCurrentUser()
            setLocation(latitude + 0.001, longitude)
            save()
        }
        signUp()
        map = MapData.create(CurrentUser.getUserProfile())
    }

    private fun signUp() = ParseUser().apply {
        username = "search" + System.nanoTime()
        setPassword("secret-password")
    }.signUp()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun <T : Fragment> launch(fragment: T, args: android.os.Bundle): T {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment.arguments = args
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The row at that position, laid out by the list. */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun editorOf(fragment: Fragment): PlaceEditorFragment {
        waitFor("the editor") {
            fragment.childFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().firstOrNull()
                ?.view?.findViewById<EditText>(R.id.places_add_modify_name)?.tag != null
        }
        return fragment.childFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().first()
    }

    @Test
    fun aPlaceFoundByNameOpensTheEditor() {
        val viewPort = ViewPort(LatLng(latitude - 0.1, longitude - 0.1), LatLng(latitude + 0.1, longitude + 0.1))
        val search = launch(AutoCompleteFragment(), AutoCompleteFragmentArgs(map, viewPort).toBundle())
        val list = search.requireView().findViewById<RecyclerView>(R.id.places_autocomplete_list)

        search.requireView().findViewById<EditText>(R.id.places_autocomplete_search_bar).setText(placeName.substring(0, 8))
        waitFor("the results") { list.adapter!!.itemCount > 0 }
        list.row(0).performClick()

        val editor = editorOf(search)
        assertEquals(placeName, editor.requireView().findViewById<EditText>(R.id.places_add_modify_name).text.toString())
        assertEquals(latitude + 0.001, editor.currentPlace.locationGeoPoint!!.latitude, 1e-6)
    }

    @Test
    fun aPlaceFoundAroundAPointOpensTheEditor() {
        val args = PlaceSearchFragmentArgs(map, java.lang.Double(latitude), java.lang.Double(longitude),
            PlaceSearchFragment.SearchType.NearbyWithPrediction, null)
        val search = launch(PlaceSearchFragment(), args.toBundle())
        val list = search.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("the search choices") { list.adapter is NearbySearchConfigAdapter }

        list.row(5).findViewById<View>(R.id.places_search_list_all_link).performClick()
        waitFor("the places around") { list.adapter is NearbySearchResultAdapter }
        val found = (list.adapter as NearbySearchResultAdapter).items.indexOfFirst { it.name == placeName }
        list.row(found).performClick()

        val editor = editorOf(search)
        assertEquals(placeName, editor.requireView().findViewById<EditText>(R.id.places_add_modify_name).text.toString())
        assertEquals("3 rue des Lilas", editor.currentPlace.address)
    }
}
