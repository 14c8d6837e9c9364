package com.ralteno.mapstr.publisher.data

import com.ralteno.mapstr.feed.model.FeedCellData

/** Posts that the owner of a place publishes about it. */
interface IPostService {
    /** Publishes the post to the news feed and the place's last posts; gives back its feed cell. */
    suspend fun publish(
        placeId: String,
        title: String,
        message: String?,
        link: String?,
        linkLabel: String?,
        photos: List<String>
    ): FeedCellData
}
