package com.ralteno.mapstr.chat

import android.app.Application
import android.os.Looper
import com.parse.Parse
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.data.NotificationService
import com.ralteno.mapstr.chat.model.INotification
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.ConversationViewModel
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.Message
import com.ralteno.mapstr.data.ParseClasses
import com.ralteno.mapstr.data.services.RelationshipServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import java.util.UUID

/** J24 conversations and J25 notification inbox, against the local Parse server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatAndInboxTest {

    companion object {
        @BeforeClass @JvmStatic
        fun registerClasses() = ParseClasses.register()
    }

    init {
        val app = RuntimeEnvironment.getApplication()
        Parse.initialize(Parse.Configuration.Builder(app)
            .applicationId(app.getString(R.string.parse_application_id))
            .server(app.getString(R.string.parse_server_url))
            .build())
    }

    /** Runs the main looper until read() has a value. */
    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private val passwords = HashMap<String, String>()

    /** A new user, signed in, with its profile named firstName. */
    private fun signUp(firstName: String): MapUserProfile {
        ParseUser.logOut()
        val user = ParseUser().apply { username = "$firstName-${UUID.randomUUID()}"; setPassword("secret") }
        user.signUp()
        passwords[firstName] = user.username
        return (user.fetch().getParseObject("userProfile") as MapUserProfile).fetch<MapUserProfile>()
            .apply { firstName(firstName) }
    }

    private fun MapUserProfile.firstName(name: String) { this.firstName = name; save() }

    private fun logIn(firstName: String) {
        ParseUser.logOut()
        ParseUser.logIn(passwords[firstName], "secret")
    }

    @Test
    fun aMessageStartsAConversationThatTheOtherReadsAndMarksRead() {
        val bob = signUp("Bob")
        val ann = signUp("Ann")

        // Ann writes to Bob as ContactsListFragment and ChatFragment do.
        val conversation = ConversationViewModel().apply { participants = listOf(bob, ann) }
        var sent: Message? = null
        conversation.sendTextMessage("Hello Bob") { sent = it }
        assertEquals("Hello Bob", await { sent }.content["text"])

        val annChats = ChatViewModel()
        annChats.loadConversationsFromAPI()
        val started = await { annChats.conversations.value }.single()
        assertEquals("Hello Bob", started.lastMessagePreview)
        assertEquals(setOf(ann.objectId, bob.objectId), started.participants!!.map { it.objectId }.toSet())

        // Bob sees it unread, opens it (ChatFragment) and it is read.
        logIn("Bob")
        val bobChats = ChatViewModel()
        bobChats.refreshUnreadMessage()
        assertEquals(1, await { bobChats.unreadMessageCount.value })
        var messages: List<Message>? = null
        ConversationManager.getConversation(started.objectId, null, object : Callback<List<Message>>() {
            override fun success(result: List<Message>) { messages = result }
        })
        val message = await { messages }.single()
        assertEquals(Message.TYPE_TEXT, message.type)
        assertEquals(ann.objectId, message.author!!.objectId)
        var read: Boolean? = null
        ConversationManager.markConversationAsRead(started.objectId, object : Callback<Boolean>() {
            override fun success(result: Boolean) { read = result }
        })
        assertTrue(await { read })
        bobChats.unreadMessageCount.value = null
        bobChats.refreshUnreadMessage()
        assertEquals(0, await { bobChats.unreadMessageCount.value })
    }

    @Test
    fun aFollowRequestIsListedInTheInboxUntilRead() {
        val bob = signUp("Bob")
        signUp("Ann")
        RelationshipServices.follow(bob.objectId).blockingAwait()

        logIn("Bob")
        val inbox = NotificationViewModel(NotificationService())
        inbox.init()
        val first = await { inbox.notifications.value }
        // The count is made from the list already loaded when init runs again.
        inbox.init()
        assertEquals(1, await { inbox.unreadCount.value })
        val notification: INotification = await { inbox.notifications.value?.takeIf { it !== first } }.single()
        assertEquals("Ann", notification.title)
        assertEquals("friends", notification.deeplink)
        assertTrue(notification.isUnread)

        inbox.setNotificationRead(notification)
        assertFalse(notification.isUnread)
        assertEquals(0, await { inbox.unreadCount.value?.takeIf { it == 0 } })
        // The server keeps it read (saved in the background).
        val again = NotificationService()
        await { runBlocking { again.refreshNotification() }.single().takeIf { !it.isUnread } }
    }
}
