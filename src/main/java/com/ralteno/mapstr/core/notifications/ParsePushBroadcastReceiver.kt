/*
 * Turns incoming push payloads into notifications by extending Parse's push broadcast receiver.
 * onPushReceive parses the push once through getNotification and keeps the result in built, so
 * Parse's own later call gets that same builder. getNotification returns null to drop a push,
 * which stops onPushReceive before Parse posts anything. When it does parse, it reads the JSON
 * under KEY_PUSH_DATA, skips pushes aimed at another user, and builds a title and body from plain
 * or localized alert fields. For each category it then fills an extras bundle, which
 * getNotificationBuilder nests into the tap and dismiss intents, and the channel comes from
 * NotificationsUtils using the same category strings.
 */
package com.ralteno.mapstr.core.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.utils.helpers.Tools

import java.util.Locale
import java.util.Random

import org.json.JSONObject

class ParsePushBroadcastReceiver : com.parse.ParsePushBroadcastReceiver() {

    /**
     * Parse's handling runs first. If the user has turned notifications off for the app, the push
     * is still counted through an analytics event, and any failure of that check is swallowed.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        //handle the blocked notification incoming
        try {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                Analytics.send(Event.Type.BlockedNotificationReceived)
            }
        } catch (ex: Exception) {
            // fail silently
        }
    }

    /** The builder made in onPushReceive, handed once to Parse's own call of getNotification. */
    private var built: NotificationCompat.Builder? = null

    // Parse builds whatever getNotification returns with no null check: a dropped push (null) stops here.
    override fun onPushReceive(context: Context, intent: Intent) {
        built = getNotification(context, intent) ?: return
        super.onPushReceive(context, intent)
    }

    /**
     * Opens whose intent has no push data, or empty push data, are ignored before Parse's open
     * handling runs.
     */
    override fun onPushOpen(context: Context, intent: Intent) {
        val data = intent.getStringExtra(KEY_PUSH_DATA)
        if (data.isNullOrEmpty()) {
            return
        }
        super.onPushOpen(context, intent)
    }

    /**
     * context!! throws on a null context. Channels are registered first, and the category is read
     * with getString, which throws when the payload has data but no category field.
     */
    override fun getNotificationChannel(context: Context?, intent: Intent?): NotificationChannel {
        NotificationsUtils.createChannels(context!!)
        var category: String? = null
        val data = intent?.getStringExtra(KEY_PUSH_DATA)
        val json = if (data != null) {
            JSONObject(data)
        } else {
            null
        }
        // For example, category "invites_accepted" makes setChannel set
        // "com.ralteno.mapstr.invites_accepted", the built notification reports that id, and
        // NotificationsUtils returns the matching channel. "follower" leaves the id as "" and ends
        // in "uncategorized".
        if (json != null) {
            category = json.getString(CATEGORY)
        }
        // With no data, "" is passed, which maps to the "uncategorized" channel; a category is
        // turned into its channel id first.
        return NotificationsUtils.getNotificationChannel(
            NotificationsUtils.setChannel(NotificationCompat.Builder(context, ""), category ?: "").build().channelId ?: "")
    }

    override fun getNotification(
        context: Context, intent: Intent
    ): NotificationCompat.Builder? {
        // A builder cached by onPushReceive is handed out once and then cleared, so Parse's second
        // call reuses it and the next push is parsed afresh. Otherwise parsing starts here.
        built?.let { built = null; return it }
        var title: String
        var bodyText: String

        try {
            MapLog.d(TAG, "json received: ${intent.getStringExtra(KEY_PUSH_DATA)}")
            NotificationsUtils.createChannels(context)
            // A missing push data extra becomes "", which JSONObject rejects. The exception
            // reaches the outer catch and the push is dropped.
            val json = JSONObject(intent.getStringExtra(KEY_PUSH_DATA) ?: "")
            val extrasBundle = Bundle()
            val category = json.optString(CATEGORY)
            var receiverUserId: String? = null
            // Pushes without a receiver id are kept for everyone.
            try {
                receiverUserId = json.getString(RECEIVER_USER_ID)
            } catch (e: java.lang.Exception) {
                // fail silently
            }
            // -- if not for us --
            val currentUser = CurrentUser.parseUser()
            // While someone is signed in, a push that names another user as receiver is dropped,
            // except new-place and new-friend pushes, which are shown to any receiver. With no
            // signed-in user nothing is filtered.
            if (currentUser != null && receiverUserId != null && currentUser.objectId != receiverUserId
                // exclude public places
                && category != CATEGORY_NEW_PLACE
                && category != CATEGORY_NEW_FACEBOOK_FRIEND
            ) {
                MapLog.d(TAG, "Not for us")
                return null
            }
            // json["alert"] throws when the field is missing, which drops the push. An object
            // holds localized or plain title and body fields, and any other value is used directly
            // as text.
            when (json["alert"]) {
                is JSONObject -> {
                    val alert = json.getJSONObject(ALERT)
                    val args: Array<String>
                    // Format arguments come from "loc-args", either as an array or as a single
                    // string. When the key is absent, optString gives "", so args holds one empty
                    // string.
                    val jsonArray = alert.optJSONArray(ARGS_L18N)
                    args = if (jsonArray != null) {
                        Array(jsonArray.length()) { i -> jsonArray.getString(i) }
                    } else {
                        arrayOf(alert.optString(ARGS_L18N))
                    }
                    // Localized keys are resource names looked up in lower case, so "SOME_KEY"
                    // becomes "some_key". The body resource is a format string filled with args:
                    // loc-args ["a","b"] fill its first and second placeholders.
                    title = if (alert.has(TITLE_L18N)) {
                        (Tools.getStringResourceByName(
                            context, alert.optString(TITLE_L18N).lowercase(Locale.ROOT)
                        ))
                    } else {
                        alert.optString(TITLE)
                    }
                    bodyText = if (alert.has(BODY_L18N)) {
                        String.format(
                            Tools.getStringResourceByName(
                                context,
                                alert.optString(BODY_L18N).lowercase(Locale.ROOT)
                            ), *args
                        )
                    } else {
                        alert.optString(BODY)
                    }
                }
                else -> {
                    // A plain alert serves as both title and body.
                    title = json.getString(ALERT)
                    bodyText = title
                }
            }
            // Each known category stores what a tap needs (profile, alias or place) in
            // extrasBundle, together with the category itself. Any other category falls out of the
            // when and is dropped by the final return null. Fields read with getString are
            // required, so a missing one throws and drops the push.
            when (category) {
                CATEGORY_PUSH_MAP -> {
                    extrasBundle.putString(USER_PROFILE_ID, json.optString(USER_PROFILE_ID))
                    extrasBundle.putString(TEXT, bodyText)
                    extrasBundle.putString(CATEGORY, CATEGORY_PUSH_MAP)
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentText(bodyText).setTicker(title)
                }
                CATEGORY_NEW_FOLLOWER -> {
                    extrasBundle.putString(USER_PROFILE_ID, json.optString(USER_PROFILE_ID))
                    extrasBundle.putString(CATEGORY, CATEGORY_NEW_FOLLOWER)
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentText(bodyText).setTicker(title)
                }
                CATEGORY_NEW_MESSAGE -> {
                    extrasBundle.putString(USER_PROFILE_ID, json.optString(USER_PROFILE_ID))
                    extrasBundle.putString(CATEGORY, CATEGORY_NEW_MESSAGE)
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentText(bodyText).setTicker(title)
                }
                CATEGORY_INVITES_RECEIVED -> {
                    // Invite pushes also refresh the friend relations before the notification is
                    // built.
                    FriendsManager.refreshRelations()
                    extrasBundle.putString(RECEIVER_USER_ID, receiverUserId)
                    extrasBundle.putString(CATEGORY, CATEGORY_INVITES_RECEIVED)
                    extrasBundle.putString(USER_PROFILE_ID, json.getString(USER_PROFILE_ID))
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentText(bodyText).setTicker(title)
                }
                CATEGORY_INVITES_ACCEPTED -> {
                    FriendsManager.refreshRelations()
                    extrasBundle.putString(RECEIVER_USER_ID, receiverUserId)
                    extrasBundle.putString(ALIAS, json.getString(ALIAS))
                    extrasBundle.putString(CATEGORY, CATEGORY_INVITES_ACCEPTED)
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentText(bodyText).setTicker(title)
                }
                CATEGORY_NEW_PLACE -> {
                    extrasBundle.putString(ALIAS, json.getString(ALIAS))
                    extrasBundle.putString(CATEGORY, CATEGORY_NEW_PLACE)
                    extrasBundle.putString(PLACE_ID, json.getString(PLACE_ID))
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentTitle(title)
                        .setContentText(bodyText).setTicker(title)
                }
                CATEGORY_NEW_FACEBOOK_FRIEND -> {
                    extrasBundle.putString(ALIAS, json.getString(ALIAS))
                    extrasBundle.putString(CATEGORY, CATEGORY_NEW_FACEBOOK_FRIEND)
                    return getNotificationBuilder(context, intent, extrasBundle).setContentTitle(title).setContentText(bodyText).setTicker(title)
                }
            }
        } catch (e: Exception) {
            // Every parsing failure is logged and reported, then ends in null so onPushReceive
            // posts nothing.
            MapLog.log("Parse Notification Error: ${e.message}")
            MapLog.exception(Throwable("Parse Notification Error"))
        }
        return null
    }

    /**
     * intent.extras!! throws if the push intent carries no extras. extrasBundle is nested under
     * EXTRAS inside the push extras, so the open and delete broadcasts carry both Parse's data and
     * the category fields.
     */
    private fun getNotificationBuilder(
        context: Context, intent: Intent, extrasBundle: Bundle
    ): NotificationCompat.Builder {
        val intentExtras = intent.extras!!
        intentExtras.putBundle(EXTRAS, extrasBundle)
        val random = Random()
        // Random request codes keep each notification's pending intents apart. Matching ignores
        // extras, so with a fixed code FLAG_UPDATE_CURRENT would overwrite the extras of an
        // earlier notification's intent with the same action.
        val contentIntentRequestCode = random.nextInt()
        val deleteIntentRequestCode = random.nextInt()
        val packageName = context.packageName
        // Both broadcasts use Parse's open and delete actions and are limited to this package, so
        // they come back to this app's receiver, where onPushOpen handles the tap.
        val contentIntent = Intent(ACTION_PUSH_OPEN)
        contentIntent.putExtras(intentExtras)
        contentIntent.setPackage(packageName)
        val deleteIntent = Intent(ACTION_PUSH_DELETE)
        deleteIntent.putExtras(intentExtras)
        deleteIntent.setPackage(packageName)
        val pendingContentIntent = PendingIntent.getBroadcast(
            context,
            contentIntentRequestCode,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val pendingDeleteIntent = PendingIntent.getBroadcast(
            context,
            deleteIntentRequestCode,
            deleteIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder: NotificationCompat.Builder
        // From API 26 the channel is resolved from the push data and registered through Parse
        // before the builder is bound to its id. Earlier versions ignore the channel id, so "" is
        // passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = getNotificationChannel(context, intent)
            createNotificationChannel(context, notificationChannel)
            builder = NotificationCompat.Builder(context, notificationChannel.id)
        } else {
            builder = NotificationCompat.Builder(context, "")
        }
        // Auto-cancel removes the notification when it is tapped. DEFAULT_ALL asks for the default
        // sound, vibration and lights, which the channel settings govern instead from API 26.
        builder
            .setSmallIcon(R.drawable.push_ic)
            .setContentIntent(pendingContentIntent)
            .setDeleteIntent(pendingDeleteIntent)
            .setAutoCancel(true)
            .setColor(
                ContextCompat.getColor(
                    context,
                    R.color.map_primary
                )
            )
            .setDefaults(Notification.DEFAULT_ALL)
        return builder
    }

    /**
     * Every notification gets the launcher icon as its large image. context!! throws on null, and
     * the cast requires that drawable to be a bitmap.
     */
    override fun getLargeIcon(context: Context?, intent: Intent?): Bitmap {
        val drawableIc =
            ContextCompat.getDrawable(context!!, R.drawable.ic_launcher) as BitmapDrawable
        return drawableIc.bitmap
    }

    /**
     * The field keys match the push JSON and the extras bundle, and EXTRAS resolves to
     * "ParsePushBroadcastReceiver.extras". The category values are compared with the payload's
     * category field and are shared with NotificationsUtils.setChannel.
     */
    companion object {
        private val TAG: String = "ParsePushBroadcastReceiver"

        // key of the extras bundle
        val EXTRAS: String = "${TAG}.extras"
        const val BODY_L18N = "loc-key"
        const val ARGS_L18N = "loc-args"
        const val TITLE_L18N = "title-loc-key"
        const val TITLE = "title"
        const val BODY = "body"
        const val ALERT = "alert"
        const val CATEGORY = "category"
        const val TEXT = "text"
        const val ALIAS = "friend_alias"
        const val PLACE_ID = "place_id"
        const val USER_PROFILE_ID = "user_profile_id"
        const val RECEIVER_USER_ID = "receiver_user_id"

        // categories
        const val CATEGORY_PUSH_MAP = "push_map"
        const val CATEGORY_NEW_FOLLOWER = "follower" // someone followed you
        const val CATEGORY_NEW_MESSAGE = "inbox_new_message"
        const val CATEGORY_INVITES_RECEIVED = "invites_received" // someone invited you
        const val CATEGORY_INVITES_ACCEPTED = "invites_accepted" // invite accepted
        const val CATEGORY_NEW_PLACE = "social_place" // new place added
        const val CATEGORY_NEW_FACEBOOK_FRIEND = "social_newfriend" // a new Facebook friend joined mapstr
    }
}
