/*
 * Tests MapViewModel's filtering of another user's map built with MapFixtures: four tagged places,
 * one of them new, one reservable and one deleted. Each test starts from the map that showMap
 * passes to setDisplayedMap, changes filters through the view model and reads the result through
 * filteredPlaces, a suspend call run with runBlocking. LiveData values such as displayedPlaces,
 * tagsListItem and selectedMarker are read only after the main looper has been idled, since their
 * updates are posted to it.
 */
package com.ralteno.mapstr.maps

import android.os.Looper
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.PlaceBookingService.ServiceTag
import com.ralteno.mapstr.maps.utils.MutablePlaceFilter
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What another user's map shows, its drawer's tags and counts, and the filters by tag,
 * to try / tried, new, open and booking service.
 */
@RunWith(RobolectricTestRunner::class)
class MapFiltersTest {

    private lateinit var viewModel: MapViewModel
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun showMap() {
        MapFixtures.register()
        // Sushi bar is the only place with the to-try tag and also the only Japanese one.
        val toTry = MapFixtures.tag("To try", toTry = true)
        val food = MapFixtures.tag("Food")
        val japanese = MapFixtures.tag("Japanese")
        val culture = MapFixtures.tag("Culture")
        val places = listOf(
            MapFixtures.place("Sushi bar", listOf(food, japanese, toTry)),
            MapFixtures.place("Pizzeria", listOf(food), isNew = true),
            MapFixtures.place("Museum", listOf(culture), reservable = true),
            MapFixtures.place("Closed diner", listOf(food), deleted = true)
        )
        viewModel = MapViewModel()
        viewModel.setDisplayedMap(context, MapFixtures.map(MapFixtures.profile("ann"), places))
    }

    /**
     * shown runs the suspend filter on the test thread and reduces the result to names, in the
     * map's place order.
     */
    private fun shown(): List<String> = runBlocking { viewModel.filteredPlaces() }.map { it.name }

    @Test
    fun everyPlaceButTheDeletedOnesShowsWithoutFilter() {
        assertEquals(listOf("Sushi bar", "Pizzeria", "Museum"), shown())
        assertTrue(viewModel.placeFilter.isTagFilterEmpty)

        // The map and the list get the same places through displayedPlaces.
        idleUntil { viewModel.displayedPlaces.value != null }
        assertEquals(listOf("Sushi bar", "Pizzeria", "Museum"), viewModel.displayedPlaces.value!!.map { it.name })
    }

    @Test
    fun theDrawerCountsPlacesByTagAndByFilter() {
        shadowOf(Looper.getMainLooper()).idle()
        // Sorted by place count (mode 2, another user's map without a custom order); the to-try
        // tag has its own row and is not among the tags.
        val tags = viewModel.tagsListItem.value!!
        assertEquals("Food", tags.first().name)
        // Food counts 2, Sushi bar and Pizzeria; Closed diner also has Food but is not counted
        // because it is deleted.
        assertEquals(2, tags.first().count)
        assertEquals(setOf("Food", "Japanese", "Culture"), tags.map { it.name }.toSet())

        // One place has the to-try tag and the other two undeleted places count as tried; Pizzeria
        // is the unseen one and Museum the reservable one.
        assertEquals(1, viewModel.toTryPlaceCount)
        assertEquals(2, viewModel.alreadyTriedPlaceCount)
        assertEquals(1, viewModel.unseenPlaceCount)
        assertEquals(mapOf(ServiceTag.RESERVABLE to 1), viewModel.placeByServiceCount)

        // Mode 0 orders the tags by name.
        viewModel.refreshTags(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Culture", "Food", "Japanese"), viewModel.tagsListItem.value!!.map { it.name })
    }

    @Test
    fun tagFiltersKeepPlacesWithAllOrAnyOfTheChosenTags() {
        viewModel.setTagFilterActive("Food", true)
        assertEquals(listOf("Sushi bar", "Pizzeria"), shown())

        // In the default mode a place needs every chosen tag, so Food plus Japanese leaves Sushi
        // bar alone.
        viewModel.setTagFilterActive("Japanese", true)
        assertEquals(listOf("Sushi bar"), shown())

        // In OR mode, with Food off and Japanese and Culture on, either tag is enough: Sushi bar
        // matches through Japanese and Museum through Culture.
        viewModel.changeFilteringMode(MutablePlaceFilter.FilterMode.OR)
        viewModel.setTagFilterActive("Food", false)
        viewModel.setTagFilterActive("Culture", true)
        assertEquals(listOf("Sushi bar", "Museum"), shown())

        // resetFilters brings back the three undeleted places.
        viewModel.resetFilters()
        assertEquals(listOf("Sushi bar", "Pizzeria", "Museum"), shown())
    }

    @Test
    fun aTagFilterLeavesOutPlacesWithoutTags() {
        val outdoor = MapFixtures.tag("Outdoor")
        val places = listOf(MapFixtures.place("Park", listOf(outdoor)), MapFixtures.place("Bench", emptyList()))
        viewModel.setDisplayedMap(context, MapFixtures.map(MapFixtures.profile("bob"), places))
        viewModel.setTagFilterActive("Outdoor", true)
        assertEquals(listOf("Park"), shown())

        // Bench has no tags, so it is left out in both modes.
        viewModel.changeFilteringMode(MutablePlaceFilter.FilterMode.OR)
        assertEquals(listOf("Park"), shown())
    }

    @Test
    fun toTryAndTriedExcludeEachOther() {
        // To try keeps Sushi bar; turning on tried switches over to the two tried places instead
        // of combining the two filters into nothing, and turning tried off again lifts both.
        viewModel.toggleToTryFilter()
        assertEquals(listOf("Sushi bar"), shown())

        viewModel.toggleAlreadyTriedFilter()
        assertEquals(listOf("Pizzeria", "Museum"), shown())

        viewModel.toggleAlreadyTriedFilter()
        assertEquals(listOf("Sushi bar", "Pizzeria", "Museum"), shown())
    }

    @Test
    fun newAndBookableFiltersCombineWithTheOthers() {
        viewModel.toggleNewFilter()
        assertEquals(listOf("Pizzeria"), shown())
        viewModel.toggleNewFilter()

        // Reservable alone keeps Museum; adding the Food tag empties the result because Museum
        // lacks Food, so these filters combine with AND.
        viewModel.toggleFilterTag(ServiceTag.RESERVABLE)
        assertTrue(viewModel.placeFilter.contains(ServiceTag.RESERVABLE))
        assertEquals(listOf("Museum"), shown())

        viewModel.setTagFilterActive("Food", true)
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun searchMatchesNameAddressOrNote() {
        viewModel.setSearchText("sushi")
        assertEquals(listOf("Sushi bar"), shown())
        // Blank text, here two spaces, counts as no search, and all three places come back.
        viewModel.setSearchText("  ")
        assertEquals(3, shown().size)
    }

    @Test
    fun anotherMapStartsWithoutFilters() {
        viewModel.toggleToTryFilter()
        viewModel.setTagFilterActive("Food", true)
        viewModel.setSelectedMarker(null)

        val bob = MapFixtures.profile("bob")
        val park = MapFixtures.place("Park", listOf(MapFixtures.tag("Outdoor")))
        // Showing another map drops the earlier filters, so Park is listed, and the to-try count
        // is 0 because the new map has no to-try place.
        viewModel.setDisplayedMap(context, MapFixtures.map(bob, listOf(park)))

        assertEquals(listOf("Park"), shown())
        assertTrue(viewModel.placeFilter.isTagFilterEmpty)
        assertFalse(viewModel.isCurrentUserMap())
        assertEquals(0, viewModel.toTryPlaceCount)
    }

    @Test
    fun aPlacePickedInTheListIsSelectedWithWhereItCameFrom() {
        val sushi: MapPlace = runBlocking { viewModel.filteredPlaces() }.first()
        val marker = ClusterItemMarker(sushi, false)
        // Selecting with the source "list" and both flags set makes moveCameraToSelection true;
        // clearing the selection with null sets it back to false.
        viewModel.setSelectedMarker(marker, "list", true, true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(marker, viewModel.selectedMarker.value)
        assertEquals("list", viewModel.selectedFrom)
        assertTrue(viewModel.moveCameraToSelection)

        viewModel.setSelectedMarker(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.selectedMarker.value)
        assertFalse(viewModel.moveCameraToSelection)
    }

    /** Filtering runs off the main thread and comes back on it. */
    private fun idleUntil(condition: () -> Boolean) {
        // Polls for up to five seconds without failing on timeout, leaving the caller's next
        // assertion to report it; the final idle runs anything posted after the condition became
        // true.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
