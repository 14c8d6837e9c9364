/*
 * Builds Parse objects for the map tests with object ids made from their names, so a test can
 * expect ids such as "place-Kiosk" or "profile-ann". register starts Parse and registers the three
 * subclasses, and the tests call it in a @Before. A place is first made from a JSON object in the
 * REST shape, so it carries an objectId and createdAt; its tags, location and optional flags are
 * then set on it. map assembles a MapData whose owner and source are the same profile and whose
 * tags are gathered from its places.
 */
package com.ralteno.mapstr.maps

import com.parse.MapParseObject
import com.parse.Parse
import com.parse.ParseObject
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** Places and tags of a map as the server sends them, for the map tests. */
object MapFixtures {

    /** Parse as the app starts it (core.App does the same; a second start is ignored). */
    fun register() {
        val app = RuntimeEnvironment.getApplication()
        Parse.initialize(Parse.Configuration.Builder(app)
            .applicationId(app.getString(R.string.parse_application_id))
            .server(app.getString(R.string.parse_server_url))
            .build())
        ParseObject.registerSubclass(MapPlace::class.java)
        ParseObject.registerSubclass(MapTag::class.java)
        ParseObject.registerSubclass(MapUserProfile::class.java)
    }

    fun profile(userId: String): MapUserProfile =
        MapUserProfile().apply { objectId = "profile-$userId"; put(MapUserProfile.KEY_USER_ID, userId) }

    /**
     * The flag is only put when toTry is true, so an ordinary tag has no "defaultTags_toTry" key
     * at all rather than a false one.
     */
    fun tag(name: String, toTry: Boolean = false): MapTag =
        MapTag().apply {
            objectId = "tag-$name"
            this.name = name
            if (toTry) put("defaultTags_toTry", true)
        }

    /** A place as loaded from the server; createdAt is an ISO date like "2021-03-01T10:00:00.000Z". */
    fun place(
        name: String,
        tags: List<MapTag> = emptyList(),
        createdAt: String = "2021-01-01T00:00:00.000Z",
        lat: Double = 48.8566,
        lng: Double = 2.3522,
        isNew: Boolean = false,
        deleted: Boolean = false,
        reservable: Boolean = false
    ): MapPlace {
        val json = JSONObject()
            .put("className", "MAPPlace")
            .put("objectId", "place-$name")
            .put("createdAt", createdAt)
            .put("name", name)
        // Because the object is built from this JSON rather than with a constructor, it already
        // has its objectId and createdAt, as it would after a fetch. The fields after this line
        // are set on top of it.
        val place = MapParseObject.fromRestObject<MapPlace>(json)
        place.tags = tags
        place.setLocation(lat, lng)
        if (isNew) place.put("isNew", true)
        if (deleted) place.isDeleted = true
        // A reservable place gets one service entry whose liveTag is "reservable"; without the
        // flag the "services" key is never set.
        if (reservable) place.put("services", listOf(mapOf("liveTag" to "reservable", "name" to "Book a table")))
        return place
    }

    /**
     * Tags are collected from every place and deduplicated by name, keeping the first seen. For
     * example, places tagged [Food] and [Food, Art] give mapTags [Food, Art], even when the two
     * Food tags are different objects.
     */
    fun map(owner: MapUserProfile, places: List<MapPlace>): MapData =
        MapData(owner = owner, source = owner, mapPlaces = places.toMutableList(),
            mapTags = places.flatMap { it.tags }.distinctBy { it.name }.toMutableList())
}
