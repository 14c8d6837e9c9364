package com.ralteno.mapstr.maps.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.local.MapSyncObservable
import com.ralteno.mapstr.log.MapLog
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The signed-in user's own map, shared by every screen (the map screen, the place editor, the tag
 * dialog, geofencing). One instance for the whole process.
 */
object MainViewModel {
    val userMap = MutableLiveData<MapData>()

    private var loading: Disposable? = null

    /**
     * Loads the signed-in user's map. Without forceRefresh the copy saved on the phone is shown
     * first and only what changed since its sync date is asked of the server; with forceRefresh
     * (a new session) the whole map is asked of the server. Nothing happens without a user.
     */
    fun loadUserMap(context: Context, forceRefresh: Boolean) {
        val userId = CurrentUser.getUserProfile()?.userId ?: return
        loading?.dispose()
        val saved: Maybe<MapData> =
            if (forceRefresh) Maybe.empty()
            else DBManager.getMap(userId).onErrorComplete()
        loading = saved
            .map { listOf(it) }
            .defaultIfEmpty(emptyList())
            .flatMap { found ->
                found.firstOrNull()?.let { userMap.postValue(it) }
                MapSyncObservable.fetchMap(found.firstOrNull())
            }
            .flatMap { map ->
                MapSyncObservable.sync(map)
                    .doOnError { MapLog.exception(it) }
                    .onErrorComplete()
                    .toSingleDefault(map)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onSuccess = { userMap.postValue(it) },
                onError = { MapLog.exception(it) }
            )
    }

    /** Forgets the map of the user who was signed in (account switch, log out). */
    fun reset() {
        loading?.dispose()
        loading = null
        userMap.postValue(null)
    }
}
