/*
 * One place row per id in map_place, holding its payload as encoded_data, a soft-delete flag, an
 * optional last update time and an optional owner. The user_id column links the row into
 * FullMap.places.
 */
package com.ralteno.mapstr.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.ralteno.mapstr.data.local.room.DBConstant

import java.util.Date

@Entity(tableName = DBConstant.Table.PLACE)
data class MapPlaceEntity(
        @PrimaryKey @ColumnInfo(name = DBConstant.Field.ID) val id: String,
        @ColumnInfo(name = DBConstant.Field.ENCODED_DATA) val encodedData: String,
        @ColumnInfo(name = DBConstant.Field.DELETED, defaultValue = "false") val deleted: Boolean,
        @ColumnInfo(name = DBConstant.Field.LAST_UPDATE) val updatedAt: Date?,
        @ColumnInfo(name = DBConstant.Field.USER_ID) val userId: String?
)
