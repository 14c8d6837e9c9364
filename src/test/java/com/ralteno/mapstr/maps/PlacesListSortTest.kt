/*
 * Checks PlacesListFragment.sortPlaces in its three modes, and the cycle of nextSortMode, on four
 * places around Paris with the user placed at Châtelet. Each test reads the names of the sorted
 * list through the sorted helper. That helper always passes the same four places and, unless told
 * otherwise, the Châtelet location.
 */
package com.ralteno.mapstr.maps

import android.location.Location
import com.ralteno.mapstr.maps.ui.PlacesListFragment
import com.ralteno.mapstr.maps.ui.PlacesListFragment.SortMode
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list of a map's places, by date, by distance or by name. */
@RunWith(RobolectricTestRunner::class)
class PlacesListSortTest {

    @Before
    fun register() = MapFixtures.register()

    // Around Paris: the Louvre is nearest to the user at Châtelet, then Orsay, then La Défense.
    private val louvre by lazy { MapFixtures.place("louvre", createdAt = "2021-03-10T10:00:00.000Z", lat = 48.8606, lng = 2.3376) }
    private val defense by lazy { MapFixtures.place("Défense", createdAt = "2019-06-01T10:00:00.000Z", lat = 48.8924, lng = 2.2369) }
    private val orsay by lazy { MapFixtures.place("Orsay", createdAt = "2020-11-20T10:00:00.000Z", lat = 48.8600, lng = 2.3266) }
    private val eiffel by lazy { MapFixtures.place("Eiffel", createdAt = "2021-03-11T10:00:00.000Z", lat = 48.8584, lng = 2.2945) }
    private val places by lazy { listOf(louvre, defense, orsay, eiffel) }

    /**
     * Châtelet has Eiffel's latitude, so Eiffel's distance is purely east–west: 0.0525 degrees of
     * longitude.
     */
    private val chatelet = Location("").apply { latitude = 48.8584; longitude = 2.3470 }

    private fun sorted(mode: SortMode, location: Location? = chatelet) =
        PlacesListFragment.sortPlaces(places, mode, location).map { it.name }

    @Test
    fun byDateTheLatestAddedComeFirst() {
        // Newest createdAt comes first. Eiffel is one day newer than louvre, then comes Orsay,
        // then Défense, the oldest.
        assertEquals(listOf("Eiffel", "louvre", "Orsay", "Défense"), sorted(SortMode.DATE))
    }

    @Test
    fun byDistanceTheNearestComeFirst() {
        // Offsets from Châtelet in degrees (lat, lng) are: louvre 0.0022 and 0.0094; Orsay 0.0016
        // and 0.0204; Eiffel 0 and 0.0525; Défense 0.034 and 0.11. Those distances give this
        // order.
        assertEquals(listOf("louvre", "Orsay", "Eiffel", "Défense"), sorted(SortMode.DISTANCE))
        // Without a location the list keeps the date order.
        assertEquals(sorted(SortMode.DATE), sorted(SortMode.DISTANCE, location = null))
    }

    @Test
    fun byNameIgnoringCaseAndAccents() {
        // A plain code-point comparison would put lowercase "louvre" after "Orsay", since 'l'
        // follows 'O'. This order shows case is ignored.
        assertEquals(listOf("Défense", "Eiffel", "louvre", "Orsay"), sorted(SortMode.NAME))
        val ecole = MapFixtures.place("école")
        val dojo = MapFixtures.place("Dojo")
        val fac = MapFixtures.place("fac")
        // "école" sorts as if it began with 'e', between "Dojo" and "fac". By code point, 'é'
        // would come after every ASCII letter.
        assertEquals(listOf("Dojo", "école", "fac"),
            PlacesListFragment.sortPlaces(listOf(fac, ecole, dojo), SortMode.NAME, null).map { it.name })
    }

    @Test
    fun theSortButtonGoesThroughDateDistanceAndName() {
        var mode = SortMode.DATE
        // Each step advances mode and records it. Three steps from DATE end on DATE again, so the
        // button comes back to its start after three taps.
        val seen = (1..3).map { mode = PlacesListFragment.nextSortMode(mode); mode }
        assertEquals(listOf(SortMode.DISTANCE, SortMode.NAME, SortMode.DATE), seen)
    }
}
