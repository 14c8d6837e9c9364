/*
 * Loads feed cells and reports cell events through Parse cloud function calls, each suspending
 * until the server answers. The three feed loads share retrieve, which sends only the non-null
 * arguments. The three event reports share register, which ignores the reply. FeedModule binds
 * this class to IFeedService in the singleton component, so code that injects the interface
 * receives it.
 */
package com.ralteno.mapstr.feed.data

import android.location.Location
import com.parse.ParseGeoPoint
import com.parse.coroutines.callCloudFunction
import com.ralteno.mapstr.feed.model.FeedCellData
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Date
import javax.inject.Inject

/**
 * The feed from the cloud functions "retrieveNewsfeed" {location, from, to},
 * "retrieveNewsfeedCell" {id} and "registerNewsfeedCellEvent" {id, event}.
 */
class FeedService @Inject constructor() : IFeedService {

    /**
     * With no bounds, only the location is sent, and an empty parameter map when location is null.
     */
    override suspend fun loadFeed(location: Location?) = retrieve(location, null, null)

    override suspend fun loadFeedFrom(location: Location?, from: Date) = retrieve(location, from, null)

    override suspend fun loadFeedTo(location: Location?, to: Date) = retrieve(location, null, to)

    /**
     * A null reply gives a null cell instead of reaching FeedCellData.fromRaw.
     */
    override suspend fun loadCell(feedCellId: String): FeedCellData? =
        callCloudFunction<Map<String, Any?>?>("retrieveNewsfeedCell", mapOf("id" to feedCellId))
            ?.let { FeedCellData.fromRaw(it) }

    override suspend fun registerCellDisplayed(feedCellId: String) = register(feedCellId, "displayed")

    override suspend fun registerCellOpened(feedCellId: String) = register(feedCellId, "opened")

    override suspend fun registerCellButtonTapped(feedCellId: String) = register(feedCellId, "buttonTapped")

    /**
     * Absent arguments are left out of the map rather than sent as null. For example,
     * loadFeedFrom(null, d) sends only from = d.
     */
    private suspend fun retrieve(location: Location?, from: Date?, to: Date?): List<FeedCellData> {
        val params = hashMapOf<String, Any>()
        location?.let { params["location"] = ParseGeoPoint(it.latitude, it.longitude) }
        from?.let { params["from"] = it }
        to?.let { params["to"] = it }
        // Reply elements that are not maps are dropped, so the list can be shorter than what the
        // server sent.
        return callCloudFunction<List<*>>("retrieveNewsfeed", params)
            .filterIsInstance<Map<String, Any?>>().map { FeedCellData.fromRaw(it) }
    }

    private suspend fun register(feedCellId: String, event: String) {
        // The reply is read as Any? and discarded.
        callCloudFunction<Any?>("registerNewsfeedCellEvent", mapOf("id" to feedCellId, "event" to event))
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class FeedModule {
    @Binds
    abstract fun bindFeedService(service: FeedService): IFeedService
}
