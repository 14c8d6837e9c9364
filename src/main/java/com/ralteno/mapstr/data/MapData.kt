/*
 * MapData holds one map: its places and tags, a custom tag order, owner and source profiles, a
 * sync date, a pin size, collaboration options and two optional strings. Several read helpers skip
 * places flagged deleted, though placeCountWithTag and containsPlaceTaggedOnlyWith count them.
 * deleteTag flags a tag as deleted, removes it from the tags each place displays, and saves the
 * changes through Parse and DBManager. The map travels between Android components as a Parcelable,
 * so writeToParcel must write fields in the order CREATOR reads them. merge folds another map in
 * by equality: existing entries keep their positions and new entries are appended.
 */
package com.ralteno.mapstr.data

import android.os.Parcel
import android.os.Parcelable

import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.utils.helpers.Tools

import com.parse.ParseFile
import com.parse.coroutines.suspendRun
import bolts.Task

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class MapData @JvmOverloads constructor(
    var owner: MapUserProfile? = null,
    var source: IMapProfile? = null,
    var mapPlaces: MutableList<MapPlace> = arrayListOf(),
    var mapTags: MutableList<MapTag> = arrayListOf(),
    var customTagOrder: List<MapTag> = arrayListOf(),
    var syncDate: Date? = null,
    var pinSize: Double = 1.0,
    var collaborationOptions: CollaborationOptions = CollaborationOptions.fromRawData(mapOf()),
    var vipToken: String? = null,
    var track: String? = null
) : Mergeable<MapData>, Parcelable {

    /**
     * Places flagged deleted are left out, so this can be lower than mapPlaces.size.
     */
    val placesCount: Int
        get() = mapPlaces.count { !it.isDeleted }

    /** The objectId of the owner's user. */
    val ownerId: String?
        get() = owner?.userId

    /** Non-deleted places that are not private. */
    val publicPlacesCount: Int
        get() = mapPlaces.count { !it.isDeleted && !it.isPrivate }

    /**
     * Collaborative mode applies only to maps owned by someone else; on the user's own map it is
     * false whatever the options say.
     */
    val inCollaborativeMode: Boolean
        get() = !isMine() && collaborationOptions.isCollaborative

    fun isEmpty(): Boolean {
        // True if either list is empty, so a map with places but no tags counts as empty, and
        // deleted entries still count as present.
        return mapPlaces.isEmpty() || mapTags.isEmpty()
    }

    fun isMine(): Boolean {
        // False when there is no current profile; with a null owner, it is true only if the
        // current user's id is also null.
        return CurrentUser.getUserProfile()?.let { owner?.userId == it.userId } ?: false
    }

    fun checkTagsCoherence(): Boolean {
        // Walking backwards lets removeAt drop invalid tags without shifting the indices still to
        // be visited.
        for (i in (mapTags.size - 1) downTo 0) {
            if (!mapTags[i].isValid()) mapTags.removeAt(i)
        }
        return true
    }

    fun checkPlacesCoherence(): Boolean {
        // Makes no checks and always returns true.
        return true
    }

    fun checkConsistency() {
        checkTagsCoherence()
        checkPlacesCoherence()
    }

    fun isGooglePlaceExisting(googleId: String): Boolean {
        if (googleId.isEmpty()) return false
        val place = Tools.getMapPlaceByGoogleId(this, googleId)
        // A match that is flagged deleted counts as absent.
        if (place == null || place.isDeleted) return false
        return true
    }

    fun containsPlace(place: MapPlace, ignoreDeleted: Boolean): Boolean {
        for (mapPlace in mapPlaces) {
            // Relies on MapPlace equality; with ignoreDeleted set, an equal but deleted place does
            // not count.
            if (mapPlace == place && (!ignoreDeleted || !mapPlace.isDeleted)) {
                return true
            }
        }
        return false
    }

    fun findTag(tagName: String): MapTag? {
        if (tagName.isEmpty()) return null
        for (tag in mapTags) {
            // Case-insensitive; the first match wins and deleted tags are not skipped.
            if (tag.name.equals(tagName, true)) return tag
        }
        return null
    }

    fun containsPlaceTaggedOnlyWith(mapTag: MapTag): Boolean {
        for (mapPlace in mapPlaces) {
            val placeTags = mapPlace.tags
            // Only places with exactly one tag qualify, and deleted places are included.
            if (placeTags.size == 1 && placeTags[0] == mapTag) {
                return true
            }
        }
        return false
    }

    fun placeCountWithTag(mapTag: MapTag): Int {
        // Deleted places are counted too.
        return mapPlaces.count { it.tags.contains(mapTag) }
    }

    // First non-deleted place matching the Google id or the HERE id of the raw data
    fun find(rawData: Map<String, Any>): MapPlace? {
        for (place in mapPlaces) {
            if (place.isDeleted) continue
            // A match needs a non-null id on the place, so raw data lacking both keys never
            // matches a place whose ids are null; a non-string hereId value throws
            // ClassCastException.
            if (rawData["googleId"] == place.googleId && place.googleId != null
                || place.hereId != null && place.hereId == rawData["hereId"] as String?
            ) return place
        }
        return null
    }

    /**
     * Runs on Dispatchers.Default and returns the Disposable of the fire-and-forget local save of
     * the tag.
     */
    suspend fun deleteTag(mapTag: MapTag): Disposable = withContext(Dispatchers.Default) {
        mapTag.isDeleted = true
        val uniquePlaces = mapPlaces.filter { it.tags.contains(mapTag) }
        uniquePlaces.forEach {
            // Only tagsToDisplay is filtered; the place's tags list still holds mapTag.
            it.tagsToDisplay = it.tagsToDisplay.filter { tag -> tag != mapTag }
            DBManager.save(it)
        }
        // The local save below starts only after this suspended Parse save returns.
        mapTag.saveInBackground().suspendRun()
        DBManager.save(mapTag).subscribeOn(Schedulers.io()).subscribeBy()

    }

    fun clear() {
        mapPlaces.clear()
        mapTags.clear()
        owner = null
    }

    /**
     * Same as clear() but rebinds the map to userProfile; tag order, syncDate and the other fields
     * are left unchanged.
     */
    fun clear(userProfile: MapUserProfile) {
        mapPlaces.clear()
        mapTags.clear()
        owner = userProfile
    }

    override fun describeContents(): Int = 0

    /** Read back by CREATOR in the same order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(owner, flags)
        parcel.writeParcelable(source, flags)
        parcel.writeList(mapPlaces)
        parcel.writeList(mapTags)
        parcel.writeList(customTagOrder)
        // A null date is written as -1, which CREATOR's >= 0 check turns back into null; a date
        // before the epoch would also come back as null.
        parcel.writeLong(syncDate?.time ?: -1L)
        parcel.writeDouble(pinSize)
        parcel.writeParcelable(collaborationOptions, flags)
        parcel.writeString(vipToken)
        parcel.writeString(track)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapData> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): MapData {
                // MapData's class loader is used to read the nested parcelables and list items.
                val loader = MapData::class.java.classLoader
                return MapData(
                    owner = parcel.readParcelable(loader),
                    source = parcel.readParcelable(loader),
                    mapPlaces = arrayListOf<MapPlace>().also { parcel.readList(it as MutableList<Any?>, loader) },
                    mapTags = arrayListOf<MapTag>().also { parcel.readList(it as MutableList<Any?>, loader) },
                    customTagOrder = arrayListOf<MapTag>().also { parcel.readList(it as MutableList<Any?>, loader) },
                    syncDate = parcel.readLong().takeIf { it >= 0 }?.let { Date(it) },
                    pinSize = parcel.readDouble(),
                    collaborationOptions = parcel.readParcelable(loader) ?: CollaborationOptions.fromRawData(mapOf()),
                    vipToken = parcel.readString(),
                    track = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MapData?> = arrayOfNulls(size)
        }

        /** A map of places from several maps (e.g. a search), with the tags of those places. */
        @JvmOverloads
        fun createAbstract(mapPlaces: MutableList<MapPlace>, owner: MapUserProfile? = MapUserProfile()): MapData {
            // Tags are flattened without deduplication, so a tag shared by two places appears
            // twice.
            return MapData(
                owner, null, mapPlaces,
                mapPlaces.flatMap { it.tags }.toMutableList()
            )
        }

        /** An empty map of the given owner. */
        fun create(owner: MapUserProfile?): MapData = MapData(owner = owner, source = owner)

        /** An empty map of the current user, to fill from the server. */
        fun createFromCloud(): MapData = create(CurrentUser.getUserProfile())

        /** Saves a picture of a place before the place refers to it. */
        @JvmStatic
        fun saveFile(file: ParseFile): Task<Void> = file.saveInBackground()
    }

    override fun merge(map: MapData): MapData {
        try {
            // Works on a copy so that indexOf on mapPlaces still sees the original positions while
            // entries are replaced.
            val items = mutableListOf<MapPlace>().apply { addAll(mapPlaces) }
            map.mapPlaces.filter { it != null }.let { updatedItems ->
                items.also {
                    updatedItems.forEachIndexed { index, it ->
                        val updatedItemIndex = mapPlaces.indexOf(it)
                        if (updatedItemIndex >= 0) {
                            val updatedItem = mapPlaces.getOrNull(updatedItemIndex)
                            if (updatedItem != null) {
                                items[updatedItemIndex] = it.merge(updatedItem)
                            }
                        } else items.add(it)
                    }
                }
            }

            val tags = mutableListOf<MapTag>().apply { addAll(mapTags) }
            map.mapTags.filter { it != null }.let { updatedTags ->
                tags.also {
                    updatedTags.forEachIndexed { index, pt ->
                        val updatedTagIndex = mapTags.indexOf(pt)
                        if (updatedTagIndex >= 0) {
                            val updatedTag = mapTags.getOrNull(updatedTagIndex)
                            if (updatedTag != null) {
                                tags[updatedTagIndex] = pt.merge(updatedTag)
                            }
                        } else tags.add(pt)
                    }
                }
            }


            mapPlaces = items
            mapTags = tags
            // The other map's owner is taken only when this map has none.
            if (owner == null) owner = map.owner

            return this
        } catch (e: Exception) {
            // Both lists are reassigned only after both loops finish, so an exception leaves them
            // unchanged and returns this map as it was.
            e.printStackTrace()
            return this
        }
    }

}
