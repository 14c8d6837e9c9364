/*
 * Checks MapData.merge and the place counts. Objects are built through DataFixtures once the
 * classes are registered. For places and tags alike, an id present on both sides keeps the copy
 * with the later updatedAt. Unknown remote items are appended after the local ones. The local
 * owner is kept unless it is null.
 */
package com.ralteno.mapstr.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map loaded from the server is merged into the one kept on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapMergeTest {

    private val owner by lazy { DataFixtures.profile("me") }

    @Before
    fun setUp() = DataFixtures.register()

    private fun map(places: List<MapPlace>, tags: List<MapTag> = emptyList(), owner: MapUserProfile? = this.owner) =
        MapData(owner = owner, mapPlaces = places.toMutableList(), mapTags = tags.toMutableList())

    @Test
    fun theMoreRecentCopyOfAPlaceWins() {
        // For a, local is January and remote is March, so remote wins. For b, local is June and
        // remote is February, so local stays. The result keeps the local order.
        val localOld = DataFixtures.place("a", "Old name", "2021-01-01T00:00:00.000Z")
        val localNew = DataFixtures.place("b", "Local name", "2021-06-01T00:00:00.000Z")
        val local = map(listOf(localOld, localNew))
        val remoteNew = DataFixtures.place("a", "New name", "2021-03-01T00:00:00.000Z")
        val remoteOld = DataFixtures.place("b", "Stale name", "2021-02-01T00:00:00.000Z")

        local.merge(map(listOf(remoteNew, remoteOld)))

        assertEquals(listOf("New name", "Local name"), local.mapPlaces.map { it.name })
    }

    @Test
    fun unknownRemotePlacesAndTagsAreAppendedAndLocalOnesKept() {
        val local = map(listOf(DataFixtures.place("a")), listOf(DataFixtures.tag("bars")))

        // Local a and bars stay, and the remote c and brunch follow them.
        local.merge(map(listOf(DataFixtures.place("c")), listOf(DataFixtures.tag("brunch"))))

        assertEquals(listOf("a", "c"), local.mapPlaces.map { it.objectId })
        assertEquals(listOf("bars", "brunch"), local.mapTags.map { it.name })
    }

    @Test
    fun tagsFollowTheSameRuleAsPlaces() {
        val local = map(emptyList(), listOf(DataFixtures.tag("t", "Bars", "2021-01-01T00:00:00.000Z")))

        local.merge(map(emptyList(), listOf(DataFixtures.tag("t", "Cocktail bars", "2021-05-01T00:00:00.000Z"))))

        assertEquals(listOf("Cocktail bars"), local.mapTags.map { it.name })
    }

    @Test
    fun theLocalOwnerIsKeptAndAMissingOneIsTakenFromTheRemoteMap() {
        val local = map(emptyList())
        // The remote owner "other" is ignored because the local map already has one.
        local.merge(map(emptyList(), owner = DataFixtures.profile("other")))
        assertSame(owner, local.owner)

        val anonymous = map(emptyList(), owner = null)
        // The remote map's default owner is the same lazy instance, hence assertSame.
        anonymous.merge(map(emptyList()))
        assertSame(owner, anonymous.owner)
    }

    @Test
    fun countsLeaveOutDeletedAndPrivatePlaces() {
        val map = map(listOf(
            DataFixtures.place("a"),
            DataFixtures.place("b", extra = mapOf("deleted" to true)),
            DataFixtures.place("c", extra = mapOf("isPrivate" to true))
        ))
        // Deleted b is left out of placesCount (2 of 3); publicPlacesCount also leaves out private
        // c, giving 1.
        assertEquals(2, map.placesCount)
        assertEquals(1, map.publicPlacesCount)
    }
}
