package com.ralteno.mapstr.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.ralteno.mapstr.data.local.room.DBConstant

/**
 * A MapUserProfile kept as its encoded JSON, keyed by the profile's objectId; user_id is the
 * objectId of its user.
 */
@Entity(tableName = DBConstant.Table.USER_PROFILE)
data class UserProfileEntity(
        @PrimaryKey @ColumnInfo(name = DBConstant.Field.ID) val id: String,
        @ColumnInfo(name = DBConstant.Field.ENCODED_DATA) val encodedData: String,
        @ColumnInfo(name = DBConstant.Field.USER_ID) val userId: String?
)
