/*
 * Declares the Room operations behind DBManager. These cover reading a map with its places and
 * tags, upserting rows, finding which user a place or tag is filed under, purging deleted rows,
 * and keeping the session list.
 */
package com.ralteno.mapstr.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.ralteno.mapstr.data.local.room.entity.FullMap
import com.ralteno.mapstr.data.local.room.entity.MapEntity
import com.ralteno.mapstr.data.local.room.entity.MapPlaceEntity
import com.ralteno.mapstr.data.local.room.entity.MapTagEntity
import com.ralteno.mapstr.data.local.room.entity.SessionEntity
import com.ralteno.mapstr.data.local.room.entity.UserProfileEntity

import java.util.Date

/** Blocking queries; DBManager runs them off the main thread. */
@Dao
interface MapDao {

    @Transaction
    @Query("SELECT * FROM map WHERE userId = :userId")
    fun getFullMap(userId: String): FullMap?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMap(map: MapEntity)

    /**
     * REPLACE overwrites a row with the same primary key, so saving an object again updates its
     * stored JSON.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaces(places: List<MapPlaceEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTags(tags: List<MapTagEntity>)

    /**
     * Null when the place is not stored or was stored without a user, in which case DBManager
     * falls back to the place's addedBy.
     */
    @Query("SELECT user_id FROM map_place WHERE id = :placeId")
    fun getPlaceUserId(placeId: String): String?

    @Query("SELECT user_id FROM map_tag WHERE id = :tagId")
    fun getTagUserId(tagId: String): String?

    @Query("DELETE FROM map_tag WHERE id = :tagId")
    fun deleteTag(tagId: String)

    /** Deleted places last updated up to the given date. */
    @Query("DELETE FROM map_place WHERE deleted = 1 AND (last_update IS NULL OR last_update <= :date)")
    fun clearDeletedPlaces(date: Date)

    /**
     * Dates compare as epoch milliseconds. For example, with date set to a sync time T, a deleted
     * tag last updated at or before T is removed, one updated after T is kept, and one with no
     * last_update is always removed.
     */
    @Query("DELETE FROM map_tag WHERE deleted = 1 AND (last_update IS NULL OR last_update <= :date)")
    fun clearDeletedTags(date: Date)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserProfile(profile: UserProfileEntity)

    /**
     * Looks a profile up by its own id. getUserProfileOfUser instead looks it up by the user it
     * belongs to.
     */
    @Query("SELECT * FROM user_profile WHERE id = :profileId")
    fun getUserProfile(profileId: String): UserProfileEntity?

    @Query("SELECT * FROM user_profile WHERE user_id = :userId LIMIT 1")
    fun getUserProfileOfUser(userId: String): UserProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSession(session: SessionEntity)

    /**
     * saveSession stamps each row with the current date, so the most recently saved session comes
     * first.
     */
    @Query("SELECT * FROM session ORDER BY last_update DESC")
    fun getSessions(): List<SessionEntity>

    /**
     * user_id is the primary key of this table, so at most one row is removed.
     */
    @Query("DELETE FROM session WHERE user_id = :userId")
    fun deleteSession(userId: String)
}
