/*
 * Wraps a stored collaboration-history record, giving typed access to its action type, the
 * affected place and the contributor who made the change.
 */
package com.ralteno.mapstr.settings.model

import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("MAPCollaborationHistory")
class CollaborationHistory: ParseObject() {

    enum class Type {
        ADD_PLACE
        , DELETE_PLACE
        ;

        companion object {
            /**
             * Only the exact text "DELETE_PLACE" maps to DELETE_PLACE; any other value, including
             * null, reads as ADD_PLACE.
             */
            fun fromString(str: String?) = when(str) {
                "DELETE_PLACE" -> DELETE_PLACE
                else -> ADD_PLACE
            }
        }
    }

    val type: Type get() = Type.fromString(getString("type"))
    val place: MapPlace? get() = get("place") as MapPlace?
    val contributor: MapUserProfile? get() = get("collaborator") as MapUserProfile?
}
