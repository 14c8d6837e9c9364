package com.ralteno.mapstr.feed.data

import android.location.Location
import com.ralteno.mapstr.feed.model.FeedCellData
import java.util.Date

/** The news feed of the signed-in user and what the user does with its cells. */
interface IFeedService {
    /** The newest cells. */
    suspend fun loadFeed(location: Location?): List<FeedCellData>

    /** The cells newer than [from]. */
    suspend fun loadFeedFrom(location: Location?, from: Date): List<FeedCellData>

    /** The cells older than [to]. */
    suspend fun loadFeedTo(location: Location?, to: Date): List<FeedCellData>

    suspend fun loadCell(feedCellId: String): FeedCellData?

    suspend fun registerCellDisplayed(feedCellId: String)
    suspend fun registerCellOpened(feedCellId: String)
    suspend fun registerCellButtonTapped(feedCellId: String)
}
