package com.ralteno.mapstr.core.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.parse.ParseInstallation
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.pushesTo
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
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

/**
 * J26: a message sent from another device reaches the signed-in user's installation as a push
 * (the local server's outbox stands in for the delivery service), and the app's receiver shows it.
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
        startMainActivity()
        val installation = ParseInstallation.getCurrentInstallation()
        waitFor("the installation of this user") { installation.getParseUser("user")?.objectId == me.objectId && !installation.isDirty && installation.objectId != null }

        val myProfileId = me.fetch().getParseObject("userProfile")!!.objectId
        call(sender, "sendMessage", JSONObject().put("participants", JSONArray().put(myProfileId))
            .put("type", "text").put("content", JSONObject().put("text", "See you at the cafe")))
        waitFor("the push") { pushesTo(me.objectId).isNotEmpty() }

        receive(pushesTo(me.objectId).last())
        val shown = notifications.single()
        assertEquals("See you at the cafe", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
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
