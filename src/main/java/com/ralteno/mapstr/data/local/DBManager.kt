package com.ralteno.mapstr.data.local

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.room.Room
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.SessionInfo
import com.ralteno.mapstr.data.local.room.DBConstant
import com.ralteno.mapstr.data.local.room.MapDao
import com.ralteno.mapstr.data.local.room.MapstrDatabase
import com.ralteno.mapstr.data.local.room.entity.MapEntity
import com.ralteno.mapstr.data.local.room.entity.MapPlaceEntity
import com.ralteno.mapstr.data.local.room.entity.MapTagEntity
import com.ralteno.mapstr.data.local.room.entity.SessionEntity
import com.ralteno.mapstr.data.local.room.entity.UserProfileEntity
import com.ralteno.mapstr.log.MapLog
import com.parse.MapParseObject
import com.parse.Parse
import com.parse.ParseObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

/**
 * The local store: the user's map (places, tags, owner profile, sync date) and the sessions saved
 * for the account switcher, in a Room database. Parse objects are kept as the JSON of
 * MapParseObject.toRestObject(), so unsaved changes survive a restart and are pushed later
 * (saveMapOnRemote). Objects without an objectId cannot be keyed and are not stored.
 */
object DBManager {

    @Volatile
    private var db: MapstrDatabase? = null

    fun init(context: Context) {
        if (db != null) return
        synchronized(this) {
            if (db == null) {
                db = Room.databaseBuilder(context.applicationContext, MapstrDatabase::class.java, DBConstant.DB_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }
    }

    @VisibleForTesting
    fun use(database: MapstrDatabase) {
        db = database
    }

    private val database: MapstrDatabase
        get() = db ?: run {
            init(Parse.getApplicationContext())
            db!!
        }

    private val dao: MapDao get() = database.mapDao()

    //region Map

    /** Saves the map, its owner's profile, its places and its tags; the map is keyed by its owner. */
    fun save(map: MapData): Completable = Completable.fromAction {
        val owner = map.owner ?: throw IllegalStateException("DBManager.save: map without owner")
        val userId = owner.userId.ifEmpty { throw IllegalStateException("DBManager.save: owner without userId") }
        database.runInTransaction {
            dao.insertMap(MapEntity(userId, map.syncDate ?: Date()))
            saveProfile(owner)
            dao.insertPlaces(map.mapPlaces.mapNotNull { placeEntity(it, userId) })
            dao.insertTags(map.mapTags.mapNotNull { tagEntity(it, userId) })
        }
    }.subscribeOn(Schedulers.io())

    /**
     * The map saved for a user, with its places and tags (deleted ones included, as saved). The
     * places' tags are the map's tag objects. Empty when no map was saved for that user.
     */
    fun getMap(userId: String): Maybe<MapData> = Maybe.fromCallable<MapData> {
        val fullMap = dao.getFullMap(userId) ?: return@fromCallable null
        val tags = fullMap.tags.map { decode<MapTag>(it.encodedData) }
        val known: Map<String, ParseObject> = tags.filter { it.objectId != null }.associateBy { it.objectId }
        val places = fullMap.places.map { decode<MapPlace>(it.encodedData, known) }
        val owner = dao.getUserProfileOfUser(userId)?.let { decode<MapUserProfile>(it.encodedData) }
        MapData(owner = owner, source = owner, mapPlaces = places.toMutableList(), mapTags = tags.toMutableList(),
            syncDate = fullMap.map.syncDate)
    }.subscribeOn(Schedulers.io())

    /** Saves one place where it already stands, else in the map of the user who added it. */
    suspend fun save(place: MapPlace) = withContext(Dispatchers.IO) { savePlace(place) }

    private fun savePlace(place: MapPlace) {
        val id = place.objectId ?: return
        val userId = dao.getPlaceUserId(id) ?: place.addedBy?.objectId
        placeEntity(place, userId)?.let { dao.insertPlaces(listOf(it)) }
    }

    /** Saves one tag where it already stands, else in the map of its owner. */
    fun save(tag: MapTag): Completable = Completable.fromAction {
        val id = tag.objectId ?: return@fromAction
        tagEntity(tag, dao.getTagUserId(id) ?: tag.userId)?.let { dao.insertTags(listOf(it)) }
    }.subscribeOn(Schedulers.io())

    /** Removes a tag from the store. */
    suspend fun delete(tag: MapTag) = withContext(Dispatchers.IO) {
        tag.objectId?.let { dao.deleteTag(it) }
    }

    /**
     * Older callers: saves the object on the server, then here when it is a place or a tag, and
     * answers the callback (if any) with the object or the error.
     */
    @JvmStatic
    fun <T : ParseObject> save(obj: T, callback: Callback<T>?) {
        Completable.fromAction { obj.save() }
            .andThen(Completable.defer {
                when (obj) {
                    is MapPlace -> Completable.fromAction { savePlace(obj) }
                    is MapTag -> save(obj)
                    else -> Completable.complete()
                }
            })
            .subscribeOn(Schedulers.io())
            .subscribe({ callback?.success(obj) }, { callback?.failure(it) })
    }

    /**
     * Pushes to the server the places and tags of the map that hold local changes not saved
     * there yet (e.g. made offline since the last sync).
     */
    fun saveMapOnRemote(map: MapData, lastSyncDate: Date): Completable = Completable.fromAction {
        val dirty: List<ParseObject> = (map.mapTags + map.mapPlaces).filter { it.isDirty }
        MapLog.log("DBManager::saveMapOnRemote ${dirty.size} changes since $lastSyncDate")
        if (dirty.isNotEmpty()) ParseObject.saveAll(dirty)
    }.subscribeOn(Schedulers.io())

    /** The older sync's form (DBSyncManager): saveMapOnRemote as a bolts Task. */
    @JvmStatic
    fun saveMap(map: MapData, lastSyncDate: Date): bolts.Task<Void> =
        bolts.Task.callInBackground<Void> { saveMapOnRemote(map, lastSyncDate).blockingAwait(); null }

    /** Drops the places marked deleted whose last update is not after the given date. */
    fun clearDeletedPlaces(date: Date): Completable =
        Completable.fromAction { dao.clearDeletedPlaces(date) }.subscribeOn(Schedulers.io())

    /** Drops the tags marked deleted whose last update is not after the given date. */
    fun clearDeletedTags(date: Date): Completable =
        Completable.fromAction { dao.clearDeletedTags(date) }.subscribeOn(Schedulers.io())

    //endregion

    //region Profiles

    fun getUserProfileFromId(profileId: String): Single<MapUserProfile> = Single.fromCallable {
        val entity = dao.getUserProfile(profileId) ?: throw NoSuchElementException("No local profile $profileId")
        decode<MapUserProfile>(entity.encodedData)
    }.subscribeOn(Schedulers.io())

    private fun saveProfile(profile: MapUserProfile) {
        val id = profile.objectId ?: return
        dao.insertUserProfile(UserProfileEntity(id, encode(profile), profile.userId.ifEmpty { null }))
    }

    //endregion

    //region Sessions

    /** Saves (or refreshes) a session; the last saved comes first in getSessions. */
    suspend fun saveSession(session: SessionInfo) = withContext(Dispatchers.IO) {
        dao.insertSession(SessionEntity(session.userId, session.token, session.alias, session.pictureUrl, session.connectWith, Date()))
    }

    /** The saved sessions, most recently saved first. */
    suspend fun getSessions(): List<SessionInfo> = withContext(Dispatchers.IO) {
        dao.getSessions().map { SessionInfo(it.userId, it.token, it.alias, it.pictureUrl, it.connectWith) }
    }

    suspend fun deleteSession(userId: String) = withContext(Dispatchers.IO) {
        dao.deleteSession(userId)
    }

    //endregion

    /** Empties every table (on logout), on a background thread. */
    @JvmStatic
    fun clearDBInBackGround() {
        Completable.fromAction { database.clearAllTables() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { MapLog.log("DBManager::clearDBInBackGround failed: $it") })
    }

    private fun placeEntity(place: MapPlace, userId: String?): MapPlaceEntity? {
        val id = place.objectId ?: return null
        return MapPlaceEntity(id, encode(place), place.isDeleted, place.updatedAt, userId)
    }

    private fun tagEntity(tag: MapTag, userId: String?): MapTagEntity? {
        val id = tag.objectId ?: return null
        return MapTagEntity(id, encode(tag), tag.isDeleted, tag.updatedAt, userId)
    }

    private fun encode(obj: MapParseObject): String = obj.toRestObject().toString()

    private fun <T : ParseObject> decode(data: String, known: Map<String, ParseObject> = emptyMap()): T =
        MapParseObject.fromRestObject(JSONObject(data), known)
}
