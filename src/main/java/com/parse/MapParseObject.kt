/*
 * Wraps a Parse object so that reading a field the SDK refuses to return gives a neutral default
 * instead of an exception. Each typed getter calls the parent and, when that throws
 * IllegalStateException, returns null, 0, 0.0, 0L, false or, for getString, an empty string.
 * fetchIfNeeded likewise falls back to the current instance on any failure. toRestObject and
 * fromRestObject form a pair that turns an object into REST JSON and back.
 */
package com.parse

import com.ralteno.mapstr.log.MapLog
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

open class MapParseObject : ParseObject() {

    /**
     * Any exception, including the ClassCastException raised when the fetched object is not a
     * MapParseObject, is logged and answered with this unfetched instance, so callers never see a
     * ParseException despite the declaration.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ParseException::class)
    override fun <T : ParseObject> fetchIfNeeded(): T {
        return try {
            super.fetchIfNeeded<ParseObject>() as MapParseObject
        } catch (e: java.lang.Exception) {
            MapLog.log("Error while trying to fetch MapUserProfile : e : $e")
            this
        } as T
    }

    /**
     * Unlike the other nullable getters, this falls back to "" rather than null, so callers cannot
     * tell a missing value from an empty one.
     */
    override fun getString(key: String): String? {
        return try {
            super.getString(key)
        } catch (e: IllegalStateException) {
            ""
        }
    }

    override fun getBytes(key: String): ByteArray? {
        return try {
            super.getBytes(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getNumber(key: String): Number? {
        return try {
            super.getNumber(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getJSONArray(key: String): JSONArray? {
        return try {
            super.getJSONArray(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun <T : Any?> getList(key: String): List<T>? {
        return try {
            super.getList(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun <T : Any?> getMap(key: String): MutableMap<String, T>? {
        return try {
            super.getMap(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getJSONObject(key: String): JSONObject? {
        return try {
            super.getJSONObject(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * The primitive getters fall back to zero or false, so an unavailable field reads the same as
     * one stored with that value.
     */
    override fun getInt(key: String): Int {
        return try {
            super.getInt(key)
        } catch (e: IllegalStateException) {
            0
        }
    }

    override fun getDouble(key: String): Double {
        return try {
            super.getDouble(key)
        } catch (e: IllegalStateException) {
            0.0
        }
    }

    override fun getLong(key: String): Long {
        return try {
            super.getLong(key)
        } catch (e: IllegalStateException) {
            0L
        }
    }

    override fun getBoolean(key: String): Boolean {
        return try {
            super.getBoolean(key)
        } catch (e: IllegalStateException) {
            false
        }
    }

    override fun getDate(key: String): Date? {
        return try {
            super.getDate(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getParseObject(key: String): ParseObject? {
        return try {
            super.getParseObject(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getParseUser(key: String): ParseUser? {
        return try {
            super.getParseUser(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getParseFile(key: String): ParseFile? {
        return try {
            super.getParseFile(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    override fun getParseGeoPoint(key: String): ParseGeoPoint? {
        return try {
            super.getParseGeoPoint(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * Covers the untyped accessor too, so generic reads follow the same null fallback as the typed
     * getters.
     */
    override fun get(key: String): Any? {
        return try {
            super.get(key)
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * Pointers to other objects are written through PointerEncoder, which fromRestObject can
     * resolve again by objectId through its known map.
     */
    fun toRestObject() : JSONObject {
        return toRest(PointerEncoder())
    }

    companion object {
        /**
         * Rebuilds an object from the JSON of toRestObject(), with its unsaved changes, or from an
         * object as the server sends it. Pointers to objects of known (keyed by objectId) are
         * resolved to those objects instead of empty pointers.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : ParseObject> fromRestObject(json: JSONObject, known: Map<String, ParseObject> = emptyMap()): T {
            // With no known objects, the stock decoder is enough; otherwise pointers whose
            // objectId is in known decode to those very instances.
            val decoder = if (known.isEmpty()) ParseDecoder.get() else KnownParseObjectDecoder(known)
            // JSON without "__operations" is read as a plain server object; only JSON carrying
            // pending operations takes the path below.
            if (!json.has("__operations")) return fromJSON(json, null, decoder)
            // optString with a null default leaves objectId null for an object that was never
            // saved, giving a new empty object of that class.
            val parseObject = createWithoutData(json.getString("className"), json.optString("objectId", null)) as T
            // Merging into the new object's own state applies both the saved fields and the
            // pending operations from the JSON.
            parseObject.mergeREST(parseObject.state, json, decoder)
            return parseObject
        }
    }
}
