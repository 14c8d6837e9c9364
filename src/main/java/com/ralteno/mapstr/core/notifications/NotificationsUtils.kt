/*
 * Registers the app's notification channels on Android 8.0 and later and maps push categories to
 * them. createChannels registers six channels through createChannel, and each gets the same
 * importance, lights, vibration and lock-screen settings. setChannel points a notification builder
 * at the channel that matches a push category, and getNotificationChannel rebuilds a bare channel
 * object from an id. setChannel only sets an id and registers nothing, so createChannels has to
 * run before a notification is posted on one of these channels.
 */
package com.ralteno.mapstr.core.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

object NotificationsUtils {

    // == Channels IDs ==

    private const val CHANNEL_PUSH_MAP = "com.ralteno.mapstr.push_map"
    private const val CHANNEL_INVITES_RECEIVED = "com.ralteno.mapstr.invites_received"
    private const val CHANNEL_INVITES_ACCEPTED = "com.ralteno.mapstr.invites_accepted"
    private const val CHANNEL_NEW_PLACE = "com.ralteno.mapstr.social_place"
    /**
     * This id is public and is also used as a category key in setChannel, so a caller reaches the
     * proximity channel by passing this id itself as the category.
     */
    const val CHANNEL_GEO = "com.ralteno.mapstr.geofencing"
    private const val CHANNEL_NEW_FACEBOOK_FRIEND = "com.ralteno.mapstr.social_newfriend"

    // == Channel Names ==

    private const val CHANNEL_PUSH_MAP_NAME = "Event-based maps"
    private const val CHANNEL_INVITES_RECEIVED_NAME = "New invite received"
    private const val CHANNEL_INVITES_ACCEPTED_NAME = "Invite accepted"
    private const val CHANNEL_NEW_PLACE_NAME = "New place added"
    private const val CHANNEL_GEO_NAME = "Proximity alerts"
    private const val CHANNEL_NEW_FACEBOOK_FRIEND_NAME = "New Facebook friend on Mapstr"

    /**
     * Returns silently on a null context and does nothing below API 26, where channels do not
     * exist. Registering an id that already exists only refreshes its name and keeps the user's
     * settings, so the receiver calls this before each push without resetting channels the user
     * has edited.
     */
    fun createChannels(context: Context?) {
        if (context == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, CHANNEL_PUSH_MAP, CHANNEL_PUSH_MAP_NAME)
            createChannel(context, CHANNEL_INVITES_RECEIVED, CHANNEL_INVITES_RECEIVED_NAME)
            createChannel(context, CHANNEL_INVITES_ACCEPTED, CHANNEL_INVITES_ACCEPTED_NAME)
            createChannel(context, CHANNEL_NEW_PLACE, CHANNEL_NEW_PLACE_NAME)
            createChannel(context, CHANNEL_NEW_FACEBOOK_FRIEND, CHANNEL_NEW_FACEBOOK_FRIEND_NAME)
            createChannel(context, CHANNEL_GEO, CHANNEL_GEO_NAME)
        }
    }

    /**
     * Maps a push category to its channel id: "invites_received" sets
     * "com.ralteno.mapstr.invites_received". Categories not listed, such as "follower" and
     * "inbox_new_message", leave the builder's channel id as it was. Below API 26 the builder is
     * returned untouched, and the same builder comes back so the call can be chained.
     */
    fun setChannel(builder: NotificationCompat.Builder, category: String): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when (category) {
                ParsePushBroadcastReceiver.CATEGORY_INVITES_ACCEPTED -> builder.setChannelId(CHANNEL_INVITES_ACCEPTED)
                ParsePushBroadcastReceiver.CATEGORY_NEW_PLACE -> builder.setChannelId(CHANNEL_NEW_PLACE)
                // Unlike the other branches, this one matches the channel id string rather than a
                // category constant from the receiver.
                CHANNEL_GEO -> builder.setChannelId(CHANNEL_GEO)
                ParsePushBroadcastReceiver.CATEGORY_NEW_FACEBOOK_FRIEND -> builder.setChannelId(CHANNEL_NEW_FACEBOOK_FRIEND)
                ParsePushBroadcastReceiver.CATEGORY_INVITES_RECEIVED -> builder.setChannelId(CHANNEL_INVITES_RECEIVED)
                ParsePushBroadcastReceiver.CATEGORY_PUSH_MAP -> builder.setChannelId(CHANNEL_PUSH_MAP)
            }
        }
        return builder
    }

    /**
     * Each channel gets default importance, yellow lights, vibration and private lock-screen
     * visibility, which hides the content on a secure lock screen. The system keeps the user's
     * choices once a channel exists, so changing these values later does not alter channels that
     * are already registered.
     */
    private fun createChannel(context: Context, channelId: String, channelName: String) {
        @SuppressLint("WrongConstant") val notificationChannel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lightColor = Color.YELLOW
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Builds a new, unregistered channel object that carries only the id, the name and default
     * importance, without the lights and vibration that createChannel sets. Any unknown id,
     * including "", yields a channel whose id and name are "uncategorized", and createChannels
     * never registers that id.
     */
    fun getNotificationChannel(channelId: String): NotificationChannel {
        @Suppress("WrongConstant") return when (channelId) {
            CHANNEL_PUSH_MAP -> NotificationChannel(
                CHANNEL_PUSH_MAP,
                CHANNEL_PUSH_MAP_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            CHANNEL_INVITES_RECEIVED -> NotificationChannel(
                CHANNEL_INVITES_RECEIVED,
                CHANNEL_INVITES_RECEIVED_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            CHANNEL_INVITES_ACCEPTED -> NotificationChannel(
                CHANNEL_INVITES_ACCEPTED,
                CHANNEL_INVITES_ACCEPTED_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            CHANNEL_NEW_PLACE -> NotificationChannel(
                CHANNEL_NEW_PLACE,
                CHANNEL_NEW_PLACE_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            CHANNEL_NEW_FACEBOOK_FRIEND -> NotificationChannel(
                CHANNEL_NEW_FACEBOOK_FRIEND,
                CHANNEL_NEW_FACEBOOK_FRIEND_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            CHANNEL_GEO -> NotificationChannel(
                CHANNEL_GEO,
                CHANNEL_GEO_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            else -> NotificationChannel(
                "uncategorized",
                "uncategorized",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        }
    }
}
