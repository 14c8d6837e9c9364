package com.ralteno.mapstr.core.notifications

import android.app.Activity
import android.app.Instrumentation
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.parse.ParseInstallation
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragmentArgs
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.store.StoreFixtures
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.pushesTo
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/**
 * A message sent from another device reaches the signed-in user's installation as a push
 * (the local server's outbox stands in for the delivery service), the app's receiver shows it, and
 * tapping it opens the conversation with its messages. Unread notifications show on the Inbox
 * tab's badge and the Home bell's dot as soon as the app is launched.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(data: JSONObject) = ParsePushBroadcastReceiver().onReceive(app,
        Intent("com.parse.push.intent.RECEIVE").setPackage(app.packageName).putExtra("com.parse.Data", data.toString()))

    @Test
    fun aMessagePushIsShown() {
        val sender = otherUser("sender")
        val me = signUpHere("receiver")
        val main = startMainActivity()
        // Read on the server: the app's own threads still change the local installation and its user.
        val installationId = ParseInstallation.getCurrentInstallation().installationId
        waitFor("the installation of this user") {
            StoreFixtures.find("_Installation", mapOf("installationId" to installationId, "user" to StoreFixtures.pointer("_User", me.objectId))).isNotEmpty()
        }

        val myProfileId = me.fetch().getParseObject("userProfile")!!.objectId
        call(sender, "sendMessage", JSONObject().put("participants", JSONArray().put(myProfileId))
            .put("type", "text").put("content", JSONObject().put("text", "See you at the cafe")))
        waitFor("the push") { pushesTo(me.objectId).isNotEmpty() }

        receive(pushesTo(me.objectId).last())
        val shown = notifications.single()
        assertEquals("See you at the cafe", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Tapped: the receiver starts the app's launcher activity, which opens the chat with the sender.
        val started = mutableListOf<Intent>()
        // Parse starts it through TaskStackBuilder (startActivities), which Robolectric does not record.
        ShadowInstrumentation.getInstrumentation().addMonitor(object : Instrumentation.ActivityMonitor() {
            override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult {
                started += intent
                return Instrumentation.ActivityResult(Activity.RESULT_OK, null)
            }
        })
        shown.contentIntent.send()
        waitFor("the app started from the push") { started.any { it.component?.className == MainActivity::class.java.name } }
        main.newIntent(started.first { it.component?.className == MainActivity::class.java.name })
        waitFor("the chat with the sender") { main.get().navController.currentDestination?.id == R.id.chatFragment }
        val participants = ChatFragmentArgs.fromBundle(main.get().navController.currentBackStackEntry!!.arguments!!).participants.map { it.objectId }
        assertTrue(participants.toString(), sender.profileId in participants)
        // The chat opens on the conversation, with its message.
        com.ralteno.mapstr.share.SignedInApp.waitForText(main.get(), "See you at the cafe")
    }

    /** The texts of the bottom bar's tab labelled label (its label and its badge's count). */
    private fun MainActivity.tabTexts(label: String) = SignedInApp.composeRoots(window.decorView)
        .flatMap { SignedInApp.nodes(it.semanticsOwner.rootSemanticsNode) }
        .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } }
        .firstOrNull { label in it }

    @Test
    fun twoUnreadNotificationsShowOnTheInboxTabAndTheHomeBellAfterLaunch() {
        val ann = otherUser("ann")
        val cid = otherUser("cid")
        val me = signUpHere("receiver")
        val myProfileId = me.fetch().getParseObject("userProfile")!!.objectId
        // Each asks to follow this user's (private) profile: two unread notifications.
        listOf(ann, cid).forEach { call(it, "followProfile", JSONObject().put("profileId", myProfileId)) }

        val activity = startMainActivity().get()
        SignedInApp.waitForValue("the Inbox tab's badge 2") { activity.tabTexts(activity.getString(R.string.Inbox))?.takeIf { "2" in it } }
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.waitForValue("the Home bell's dot") { activity.view(R.id.notification_sign).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun aPushForAnotherUserIsDroppedAndAnInviteLandsInItsChannel() {
        val me = signUpHere("receiver")
        val alert = JSONObject().put("title", "Sam").put("body", "invites you to be friends")
        receive(JSONObject().put("alert", alert).put("category", "invites_received")
            .put("receiver_user_id", "someone-else").put("user_profile_id", "p1"))
        assertTrue(notifications.isEmpty())

        receive(JSONObject().put("alert", alert).put("category", "invites_received")
            .put("receiver_user_id", me.objectId).put("user_profile_id", "p1"))
        assertEquals("com.ralteno.mapstr.invites_received", notifications.single().channelId)
    }
}
