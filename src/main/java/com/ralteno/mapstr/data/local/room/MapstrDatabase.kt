/*
 * Room database holding six entity tables, with dates stored through Converters; DBManager builds
 * it and reaches every table through mapDao.
 */
package com.ralteno.mapstr.data.local.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.ralteno.mapstr.data.local.room.entity.MapEntity
import com.ralteno.mapstr.data.local.room.entity.MapInfoEntity
import com.ralteno.mapstr.data.local.room.entity.MapPlaceEntity
import com.ralteno.mapstr.data.local.room.entity.MapTagEntity
import com.ralteno.mapstr.data.local.room.entity.SessionEntity
import com.ralteno.mapstr.data.local.room.entity.UserProfileEntity

/**
 * Because DBManager builds it with fallbackToDestructiveMigration, raising DB_VERSION without a
 * migration drops all local data.
 */
@Database(
        entities = [MapEntity::class, MapInfoEntity::class, MapPlaceEntity::class, MapTagEntity::class,
            UserProfileEntity::class, SessionEntity::class],
        version = DBConstant.DB_VERSION,
        exportSchema = false
)
@TypeConverters(Converters::class)
abstract class MapstrDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this method.
     */
    abstract fun mapDao(): MapDao
}
