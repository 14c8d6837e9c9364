/*
 * Brings the stored map up to date with the remote copy and persists the result. fetchMap loads a
 * map through LoadMapObservable, passing the current syncDate, or null when there is no map yet,
 * and the defaultTags filter. When a current map exists, it merges the loaded data into it. sync
 * then saves the map locally, and only when a sync date exists does it push the map to the remote
 * and clear deleted places and tags, one step after another.
 */
package com.ralteno.mapstr.data.local

import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.utils.LoadMapObservable

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import java.util.Date

object MapSyncObservable {

    fun fetchMap(currentMap: MapData?): Single<MapData> {
        return LoadMapObservable.fromMapUserProfile(syncDate = currentMap?.syncDate,
                filters = mapOf("defaultTags" to true))
                .map { remoteMap ->
                    if (currentMap != null) {
                        MapLog.log("Sync Merging ${maxOf(remoteMap.mapPlaces.size, remoteMap.mapTags.size)} places/tags")
                        // The current instance is emitted after merging, not remoteMap, so callers
                        // keep the same object they passed in.
                        currentMap.merge(remoteMap)
                        currentMap
                    } else {
                        // If map was never synced
                        MapLog.log("Sync Current map is null, syncing from dawn of time")
                        // With no previous map, the loaded map is used as is.
                        remoteMap
                    }
                }
    }

    private fun saveMapLocally(currentMap: MapData): Single<MapData> {
        return DBManager.save(currentMap)
                .toSingle { currentMap }
    }

    private fun syncRemoteMap(map: MapData, lastSyncDate: Date?): Completable {
        // Each andThen step starts only after the previous Completable completes, and an error
        // stops the chain. The clears run after the remote save, with the same date.
        return if (lastSyncDate != null) {
            DBManager.saveMapOnRemote(map, lastSyncDate)
                    .andThen(DBManager.clearDeletedPlaces(lastSyncDate))
                    .andThen(DBManager.clearDeletedTags(lastSyncDate))
        } else {
            Completable.complete()
        }
    }

    fun sync(map: MapData): Completable {
        return saveMapLocally(map)
                .flatMapCompletable {
                    // map.syncDate is read from the argument, which is the same instance that
                    // saveMapLocally passes through.
                    syncRemoteMap(it, map.syncDate)
                }
    }
}
