/*
 * Checks how place-related wrappers read the raw maps and fixture objects they are built from. The
 * inputs are booking services and their live tags, the colours of a service's extra info, a
 * friend's copy of a place, the source of a copied place, geocode locations and the main photo
 * after photos are removed. Each test builds its input with DataFixtures or literal maps and
 * asserts on the properties the wrapper derives.
 */
package com.ralteno.mapstr.data.places

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.data.DataFixtures
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.source.PlaceSource
import com.ralteno.mapstr.data.places.source.ProfilePlaceSource
import com.ralteno.mapstr.data.services.PlaceServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the place sheet reads from a place: services, friends' copies, source, geocoding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaceDetailsTest {

    /**
     * This runs before each test so the fixture factories can build places, tags and profiles.
     */
    @Before
    fun setUp() = DataFixtures.register()

    @Test
    fun bookingServicesAreFilteredByTheirLiveTag() {
        val place = DataFixtures.place("p", extra = mapOf("services" to listOf(
            mapOf("type" to "table", "name" to "Book a table", "liveTag" to "Reservable", "widgetUrl" to "tel://0102030405"),
            mapOf("type" to "menu", "name" to "Menu")
        )))

        // The liveTag "Reservable" maps to RESERVABLE, while the menu service has no liveTag and
        // yields null instead of failing.
        assertEquals(listOf(PlaceBookingService.ServiceTag.RESERVABLE, null), place.services.map { it.liveTagType })
        assertEquals("tel://0102030405", place.services.first().widgetUrl)
    }

    @Test
    fun serviceInfoColoursAreStoredAsRgbFractions() {
        // Each component of "1,1,1" is a fraction of full intensity, so it becomes 255,255,255,
        // which equals Color.WHITE; the backgroundColor that was never given stays null.
        val info = PlaceBookingService.ServiceAdditionalInfo(mapOf("type" to "table",
            "additionalInfo" to mapOf("name" to "-15%", "textColor" to "1,1,1"))).additionalInfo!!

        assertEquals(Color.WHITE, info.textColor)
        assertNull(info.backgroundColor)
    }

    @Test
    fun aFriendsCopyListsItsTagNames() {
        val friendPlace = DataFixtures.place("copy")
        val comment = PodiumCommentWrapper(mapOf("friend" to DataFixtures.profile("ann"), "place" to friendPlace,
            "comment" to "Great brunch", "tags" to listOf(DataFixtures.tag("t1", "Brunch"), DataFixtures.tag("t2", "Sunday"))))

        // Tag names are joined with a comma and a space, in list order.
        assertEquals("Brunch, Sunday", comment.formattedTags)
        assertEquals("copy", comment.placeId)
        // An empty map gives an empty string for formattedTags, not null.
        assertEquals("", PodiumCommentWrapper(mapOf()).formattedTags)
    }

    @Test
    fun aPlaceCopiedFromAProfileNamesItsSource() {
        val owner = DataFixtures.profile("ann", mapOf("firstName" to "Ann", "lastName" to "Lee", "accountType" to "pro"))
        val copied: MapPlace = DataFixtures.place("p")
        // A profile put under KEY_SOURCE marks the place as copied from it: first and last names
        // are joined for the text, and accountType "pro" sets isProAccount.
        copied.put(MapPlace.KEY_SOURCE, owner)

        val source = PlaceSource.getFromMapPlace(copied) as ProfilePlaceSource
        assertEquals("Ann Lee", source.text)
        assertEquals("ann", source.mapUserProfileId)
        assertTrue(source.isProAccount)
        // A place with nothing under KEY_SOURCE gives no source at all.
        assertNull(PlaceSource.getFromMapPlace(DataFixtures.place("own")))
    }

    @Test
    fun aGeocodeResultHasALocationOnlyWithBothCoordinates() {
        assertEquals(LatLng(48.0, 2.0), PlaceServices.GeocodeResult(mapOf("location" to mapOf("latitude" to 48.0, "longitude" to 2.0))).location)
        // With the longitude missing there is no location, not a partial one.
        assertNull(PlaceServices.GeocodeResult(mapOf("location" to mapOf("latitude" to 48.0))).location)
    }

    @Test
    fun deletingThePlacesMainPhotoMovesItToTheNextPhoto() {
        val place = DataFixtures.place("p", extra = mapOf("photos" to listOf("a.jpg", "b.jpg"), "mainPhoto" to "a.jpg"))

        // Dropping the current main photo a.jpg promotes b.jpg; once no photos remain, mainPhoto
        // becomes the empty string rather than null.
        place.setPhotoUrls(listOf("b.jpg"), false)
        assertEquals("b.jpg", place.mainPhoto)
        place.setPhotoUrls(emptyList(), false)
        assertEquals("", place.mainPhoto)
    }
}
