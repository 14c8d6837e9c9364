/*
 * Holds the notification list and its unread count as LiveData for the UI, loading both through
 * the injected INotificationService. init fetches the list and then recomputes the count in the
 * same coroutine, so the count sees the fresh list. The mark-as-read calls go to the service,
 * re-publish the current list and recompute the count, which is always derived from the list and
 * never fetched.
 */
package com.ralteno.mapstr.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.chat.data.INotificationService
import com.ralteno.mapstr.chat.model.INotification
import com.ralteno.mapstr.log.MapLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val notificationService: INotificationService
) : ViewModel() {

    val notifications = MutableLiveData<List<INotification>>()
    val unreadCount = MutableLiveData<Int>()

    fun init() {
        viewModelScope.launch {
            // A failed fetch is logged and swallowed, and notifications keeps its previous value,
            // which is null before the first success.
            runCatching {
                val list = notificationService.refreshNotification()
                notifications.value = list
            }.onFailure {
                MapLog.log("error: ${it.localizedMessage}")
                MapLog.exception(Throwable("notification fetch failure"))
            }
            refreshNotificationCount()
        }
    }

    fun setNotificationRead(notification: INotification) {
        notificationService.markAsRead(notification)
        // Assigning the same list re-notifies observers, because LiveData dispatches on every set
        // even when the reference is unchanged.
        notifications.value = notifications.value
        refreshNotificationCount()
    }

    fun markAllAsRead() {
        notificationService.markAllAsRead()
        notifications.value = notifications.value
        refreshNotificationCount()
    }

    private fun refreshNotificationCount() {
        viewModelScope.launch {
            // While notifications is still null, unreadCount is left untouched rather than set to
            // zero.
            val notifications = this@NotificationViewModel.notifications.value ?: return@launch
            // Only unread items with a non-blank deeplink count, so three unread items where one
            // has a blank deeplink give 2.
            unreadCount.value = notifications.count { it.isUnread && it.deeplink.isNotBlank() }
        }
    }
}
