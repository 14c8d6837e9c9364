/*
 * Shares a feed post through ShareBottomSheetViewModel as one user and reads it back as the
 * recipient, against the Parse server named in the app's resources. The application is a plain
 * Application, so the test registers the Parse classes and initializes Parse itself before any
 * sign-up. await polls while idling the main looper, since answers come on other threads and land
 * in LiveData. After the share it logs in as the recipient and loads the conversations and that
 * conversation's messages.
 */
package com.ralteno.mapstr.share

import android.app.Application
import android.os.Looper
import com.parse.Parse
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.data.MessagingService
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.Message
import com.ralteno.mapstr.data.ParseClasses
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.share.data.ShareService
import com.ralteno.mapstr.share.viewmodel.ShareBottomSheetViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/** A news feed post shared to a friend arrives in their chat, against the local Parse server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareFeedCellTest {

    /**
     * Returns the first non-null read, idling the main looper before each try and sleeping 50 ms
     * between tries; after 20 seconds it fails with "timed out".
     */
    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    /**
     * Logging out first makes signUp create a new user and leave it current; the random UUID keeps
     * the names unique.
     */
    private fun signUp(name: String): ParseUser {
        ParseUser.logOut()
        return ParseUser().apply { username = "$name-${UUID.randomUUID()}"; setPassword("secret"); signUp() }
    }

    @Test
    fun aPostSharedToAFriendIsSentAsANewsfeedMessage() {
        val app = RuntimeEnvironment.getApplication()
        // Classes are registered before initialize, so that fetched profiles come back as
        // MapUserProfile, as the cast below needs.
        ParseClasses.register()
        Parse.initialize(Parse.Configuration.Builder(app)
            .applicationId(app.getString(R.string.parse_application_id))
            .server(app.getString(R.string.parse_server_url))
            .build())
        val bobUser = signUp("Bob")
        val bob = bobUser.fetch().getParseObject("userProfile") as MapUserProfile
        // Ann, signed up last, is the sender.
        signUp("Ann")

        val viewModel = ShareBottomSheetViewModel(ShareService(app), MessagingService())
        viewModel.init(FeedCellData(mapOf("id" to "post42")), "feed")
        viewModel.shareTo(bob)
        // sharedTo holds the profile once the share has gone through.
        assertEquals(bob, await { viewModel.sharedTo.value })

        ParseUser.logOut()
        ParseUser.logIn(bobUser.username, "secret")
        val chats = ChatViewModel().apply { loadConversationsFromAPI() }
        // single needs Bob to have exactly one conversation, the new one with Ann.
        val conversation = await { chats.conversations.value }.single()
        var messages: List<Message>? = null
        ConversationManager.getConversation(conversation.objectId, null, object : Callback<List<Message>>() {
            override fun success(result: List<Message>) { messages = result }
        })
        val message = await { messages }.single()
        assertEquals(Message.TYPE_NEWSFEED, message.type)
        // The content maps the newsfeed type to the post id, "post42" here.
        assertEquals("post42", message.content[Message.TYPE_NEWSFEED])
    }
}
