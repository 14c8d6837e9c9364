/*
 * A Room relation result: one MapEntity row together with every tag and place row whose user_id
 * column equals the map's userId key.
 */
package com.ralteno.mapstr.data.local.room.entity

import androidx.room.Embedded
import androidx.room.Relation

data class FullMap(
        @Embedded val map: MapEntity,
        @Relation(
                parentColumn = "userId",
                entityColumn = "user_id"
        )
        val tags: List<MapTagEntity>,
        @Relation(
                parentColumn = "userId",
                entityColumn = "user_id"
        )
        val places: List<MapPlaceEntity>)
