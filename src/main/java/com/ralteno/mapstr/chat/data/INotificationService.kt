package com.ralteno.mapstr.chat.data

import com.ralteno.mapstr.chat.model.INotification

/** The current user's notification inbox. */
interface INotificationService {
    /** The inbox, newest first. */
    suspend fun refreshNotification(): List<INotification>

    fun markAsRead(notification: INotification)

    fun markAllAsRead()
}
