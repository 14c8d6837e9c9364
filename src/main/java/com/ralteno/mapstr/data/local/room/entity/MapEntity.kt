/*
 * One map row per user, keyed by userId; syncDate is stored in the last_update column and cannot
 * be null.
 */
package com.ralteno.mapstr.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.ralteno.mapstr.data.local.room.DBConstant

import java.util.Date

@Entity(tableName = DBConstant.Table.MAP)
data class MapEntity(
        @PrimaryKey val userId: String,
        @ColumnInfo(name = DBConstant.Field.LAST_UPDATE) val syncDate: Date
)
