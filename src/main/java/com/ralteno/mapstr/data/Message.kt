package com.ralteno.mapstr.data

import com.parse.ParseClassName
import com.parse.ParseObject

/**
 * The read map is keyed by profile ID. Like content, a missing field reads as an empty map.
 */
@ParseClassName("MAPMessage")
class Message : ParseObject() {

    /**
     * These are the literal values stored in the type field, and TYPE_PLACE is the plural
     * "places". An unset type reads as the empty string, which matches none of them.
     */
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_MAPINFO = "mapinfo"
        const val TYPE_PROFILE = "profile"
        const val TYPE_NEWSFEED = "newsfeed"
        const val TYPE_PLACE = "places"
    }

    /**
     * Author is the user profile who sent the message
     * @return the profile of the author of the message
     */
    /**
     * Setter of author is the user profile who sent the message
     * @param author the profile of the author of the message
     */
    var author: MapUserProfile?
        get() = getParseObject("author") as MapUserProfile?
        set(author) { put("author", author!!)}

    /**
     * Type is the type of the content of the message
     * @return the type of the content of the message
     */
    /**
     * Setter of the type of the message
     * @param type the type of the message
     */
    var type: String
        get() = getString("type") ?: ""
        set(type) { put("type", type)}

    /**
     * Getter of the read status of the message
     * @return A map where each profile's ID is associated to its read status
     */
    val read: Map<String, Boolean>
        get() = getMap<Boolean>("read") ?: mapOf()

    /**
     * Message's content
     * @return The object contained by the message
     */
    /**
     * Setter of the message content
     * @param content The object contained by the message
     */
    var content: Map<String, Any>
        get() = getMap<Any>("content") ?: mapOf()
        set(content) { put("content", content)}
}
