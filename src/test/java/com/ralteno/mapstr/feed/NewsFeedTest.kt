package com.ralteno.mapstr.feed

import android.app.Application
import android.os.Looper
import com.parse.Parse
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.system.SystemService
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.ParseClasses
import com.ralteno.mapstr.data.PictureService
import com.ralteno.mapstr.feed.data.FeedService
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellPlacePost
import com.ralteno.mapstr.feed.viewmodel.FeedPostViewModel
import com.ralteno.mapstr.feed.viewmodel.FeedViewModel
import com.ralteno.mapstr.log.data.LogService
import com.ralteno.mapstr.publisher.data.PostService
import com.ralteno.mapstr.publisher.viewmodel.PostPublishViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J40: the owner of a place publishes a post; it reaches the news feed and opens on its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsFeedTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Parse.initialize(Parse.Configuration.Builder(app)
            .applicationId(app.getString(R.string.parse_application_id))
            .server(app.getString(R.string.parse_server_url))
            .build())
        ParseClasses.register()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aPublishedPostReachesTheFeed() {
        ParseUser().apply { username = "feed${System.nanoTime()}"; setPassword("secret123") }.signUp()
        val place = ParseCloud.callFunction<MapPlace>(
            "createPlaceFromDictionary", mapOf("dictionary" to mapOf("name" to "Chez Feed", "lat" to 48.85, "lng" to 2.35))
        )

        val publisher = PostPublishViewModel(PictureService(), PostService(), SystemService(), LogService())
        publisher.publish(place, "Brunch", "Every Sunday", "example.com", "Book")
        await { publisher.state.value == PostPublishViewModel.State.PUBLISHED }
        assertEquals(PostPublishViewModel.State.PUBLISHED, publisher.state.value)

        val feedViewModel = FeedViewModel(FeedService())
        feedViewModel.resetFeed(null)
        await { feedViewModel.feed.value != null }
        val cells = feedViewModel.feed.value!!
        val post = cells.first { it.type == FeedCellData.Type.PLACE_POST } as FeedCellPlacePost
        assertEquals("Brunch", post.postTitle)
        assertEquals("https://example.com", post.actionUrl)
        assertEquals(place.objectId, post.place?.objectId)
        assertEquals(FeedCellData.Type.END_OF_FEED, cells.last().type)

        val postViewModel = FeedPostViewModel(FeedService(), LogService())
        postViewModel.load(post.id!!)
        await { postViewModel.state.value == FeedPostViewModel.State.LOADED }
        assertEquals("Every Sunday", (postViewModel.cell.value as FeedCellPlacePost).postSubtitle)
    }
}
