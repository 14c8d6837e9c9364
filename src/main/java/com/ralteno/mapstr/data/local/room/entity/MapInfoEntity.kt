/*
 * A key-value row in map_info, pairing an id primary key with an encoded_data string that is
 * stored as is.
 */
package com.ralteno.mapstr.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.ralteno.mapstr.data.local.room.DBConstant

@Entity(tableName = DBConstant.Table.MAP_INFO)
data class MapInfoEntity(
        @PrimaryKey @ColumnInfo(name = DBConstant.Field.ID) val id: String,
        @ColumnInfo(name = DBConstant.Field.ENCODED_DATA) val encodedData: String
)
