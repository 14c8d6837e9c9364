/*
 * Builds data-test Parse objects from JSON through MapParseObject.fromRestObject, so they carry an
 * objectId and timestamps without ever being saved. The classes must be registered first, which
 * the tests do in @Before. createdAt is fixed, while updatedAt can be set so that merges can
 * compare copies.
 */
package com.ralteno.mapstr.data

import com.parse.MapParseObject
import com.parse.ParseObject
import org.json.JSONObject

/** Parse objects of the data tests, built the way the server's answers are decoded. */
object DataFixtures {

    fun register() = ParseClasses.register()

    /** updatedAt as the server writes it, e.g. "2021-03-01T10:00:00.000Z". */
    fun place(id: String, name: String = id, updatedAt: String = "2021-01-01T00:00:00.000Z", extra: Map<String, Any> = emptyMap()): MapPlace =
        decode("MAPPlace", id, updatedAt, mapOf("name" to name) + extra)

    /**
     * The name defaults to the id, so tag("bars") is named "bars".
     */
    fun tag(id: String, name: String = id, updatedAt: String = "2021-01-01T00:00:00.000Z", extra: Map<String, Any> = emptyMap()): MapTag =
        decode("MAPTag", id, updatedAt, mapOf("name" to name) + extra)

    /**
     * userId is derived from the id, so profile("me") gets "user-me".
     */
    fun profile(id: String, fields: Map<String, Any> = emptyMap()): MapUserProfile =
        decode("MAPUserProfile", id, "2021-01-01T00:00:00.000Z", mapOf("userId" to "user-$id") + fields)

    private fun <T : ParseObject> decode(className: String, id: String, updatedAt: String, fields: Map<String, Any>): T {
        val json = JSONObject().put("className", className).put("objectId", id)
            .put("createdAt", "2020-01-01T00:00:00.000Z").put("updatedAt", updatedAt)
        // Fields are put after the metadata, so a field with the same key replaces it.
        fields.forEach { (key, value) -> json.put(key, value) }
        return MapParseObject.fromRestObject(json)
    }
}
