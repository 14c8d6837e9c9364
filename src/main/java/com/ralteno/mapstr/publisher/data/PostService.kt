/*
 * Publishes a place's post through the Parse cloud function "publishPlacePost" and turns the
 * answer into a feed cell; the Hilt module below lets any injection of IPostService receive this
 * class.
 */
package com.ralteno.mapstr.publisher.data

import com.parse.coroutines.callCloudFunction
import com.ralteno.mapstr.feed.model.FeedCellData
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

/** Cloud "publishPlacePost" {placeId, title, message, link, linkLabel, photos}. */
class PostService @Inject constructor() : IPostService {

    /**
     * Sends every argument under its own key, nullable ones as they are, and hands the function's
     * raw result to FeedCellData.fromRaw.
     */
    override suspend fun publish(
        placeId: String,
        title: String,
        message: String?,
        link: String?,
        linkLabel: String?,
        photos: List<String>
    ): FeedCellData = FeedCellData.fromRaw(
        callCloudFunction(
            "publishPlacePost",
            mapOf(
                "placeId" to placeId, "title" to title, "message" to message, "link" to link,
                "linkLabel" to linkLabel, "photos" to photos
            )
        )
    )
}

/**
 * Binds the interface to PostService in the singleton component, so no provider method is needed.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class PostModule {
    @Binds
    abstract fun bindPostService(service: PostService): IPostService
}
