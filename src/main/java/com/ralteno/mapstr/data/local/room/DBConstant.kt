/*
 * Names the Room database, its version, its tables and the shared column names. Entity classes
 * take their table and column names from here, so they all refer to the same strings.
 */
package com.ralteno.mapstr.data.local.room

object DBConstant {
    const val DB_VERSION = 3
    const val DB_NAME = "mapstr-db"

    object Table {
        const val MAP_INFO = "map_info"
        const val MAP = "map"
        const val USER_PROFILE = "user_profile"
        const val PLACE = "map_place"
        const val TAG = "map_tag"
        const val SESSION = "session"
    }

    object Field {
        const val ID = "id"
        const val ENCODED_DATA = "encoded_data"
        const val IS_RELATION = "is_relation"
        const val DELETED = "deleted"
        const val LAST_UPDATE = "last_update"
        const val USER_ID = "user_id"
    }
}
