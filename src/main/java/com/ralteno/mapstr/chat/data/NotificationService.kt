package com.ralteno.mapstr.chat.data

import com.batch.android.BatchInboxNotificationContent
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.ralteno.mapstr.chat.model.BatchNotification
import com.ralteno.mapstr.chat.model.INotification
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The inbox kept on Parse: the server writes one MAPNotification {user, title, body, deeplink,
 * read} per event for a user, readable and writable by that user only.
 */
@Singleton
class NotificationService @Inject constructor() : INotificationService {

    /** The Parse object of each notification of the last refresh. */
    private val objects = HashMap<INotification, ParseObject>()

    override suspend fun refreshNotification(): List<INotification> = withContext(Dispatchers.IO) {
        val found = ParseQuery.getQuery<ParseObject>("MAPNotification")
            .whereEqualTo("user", ParseUser.getCurrentUser() ?: return@withContext emptyList<INotification>())
            .orderByDescending("createdAt")
            .setLimit(LIMIT)
            .find()
        synchronized(objects) {
            objects.clear()
            found.map { parseObject ->
                val content = BatchInboxNotificationContent(parseObject.getString("title"), parseObject.getString("body"),
                    parseObject.createdAt, !parseObject.getBoolean("read"), parseObject.getString("deeplink"))
                BatchNotification(content).also { objects[it] = parseObject }
            }
        }
    }

    override fun markAsRead(notification: INotification) {
        save(listOf(notification))
    }

    override fun markAllAsRead() {
        save(synchronized(objects) { objects.keys.filter { it.isUnread } })
    }

    /** Marks them read at once and saves that on the server in the background. */
    private fun save(notifications: List<INotification>) {
        val changed = notifications.mapNotNull { notification ->
            (notification as? BatchNotification)?.batchNotification?.markAsRead()
            synchronized(objects) { objects[notification] }?.apply { put("read", true) }
        }
        if (changed.isNotEmpty()) ParseObject.saveAllInBackground(changed)
    }

    companion object {
        const val LIMIT = 100
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class NotificationServiceModule {
    @Binds
    abstract fun bindNotificationService(service: NotificationService): INotificationService
}
