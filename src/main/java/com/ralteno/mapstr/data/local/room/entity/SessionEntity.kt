package com.ralteno.mapstr.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.ralteno.mapstr.data.local.room.DBConstant

import java.util.Date

/** A session saved for the account switcher, one per user; last_update orders them. */
@Entity(tableName = DBConstant.Table.SESSION)
data class SessionEntity(
        @PrimaryKey @ColumnInfo(name = DBConstant.Field.USER_ID) val userId: String,
        val token: String,
        val alias: String?,
        val pictureUrl: String?,
        val connectWith: String?,
        @ColumnInfo(name = DBConstant.Field.LAST_UPDATE) val lastUsed: Date
)
