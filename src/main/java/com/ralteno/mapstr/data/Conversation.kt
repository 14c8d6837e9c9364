package com.ralteno.mapstr.data

import com.parse.ParseClassName
import com.parse.ParseObject
import java.util.Date

/**
 * A chat between profiles (Parse class "MAPConversation"). The server keeps the preview and the
 * date of the last message and, per profile id, whether that profile has read it.
 */
@ParseClassName("MAPConversation")
open class Conversation : ParseObject() {

    val participants: List<MapUserProfile>?
        get() = getList<Any>("participants")?.filterIsInstance<MapUserProfile>()

    val lastMessagePreview: String?
        get() = getString("lastMessagePreview")

    val lastMessageDate: Date?
        get() = getDate("lastMessageDate")

    /** Read state keyed by profile id; a missing entry means unread. */
    val read: Map<String, Boolean>
        get() = getMap<Boolean>("read") ?: mapOf()
}
