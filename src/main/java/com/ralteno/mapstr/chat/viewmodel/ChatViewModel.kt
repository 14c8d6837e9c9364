package com.ralteno.mapstr.chat.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.log.MapLog
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.text.DateFormat
import java.util.Date

/**
 * Both lists are exposed as MutableLiveData and filled only by the load methods below; they stay
 * null until the first result arrives.
 */
class ChatViewModel: ViewModel() {
    val conversations = MutableLiveData<List<Conversation>>()
    val unreadMessageCount = MutableLiveData<Int>()

    fun refreshUnreadMessage() {
        // postValue is used because the subscription may deliver on a background thread.
        ConversationManager.getUnreadConversationsCount().subscribeBy(
            onSuccess = { count -> unreadMessageCount.postValue(count) },
            onError = { MapLog.log("unread messages: ${it.message}") })
    }

    fun loadConversationsFromAPI() {
        ConversationManager.getConversations().subscribeBy(
            onSuccess = { conversationArray -> conversations.postValue(conversationArray) },
            onError = { conversations.postValue(conversations.value) })
    }

    companion object {
        /**
         * Shows a short time for dates on the current day and a short date otherwise, in the
         * default locale.
         */
        fun getFormattedTimeFor(date: Date): String =
            if (DateUtils.isToday(date.time)) {
                DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
            } else {
                DateFormat.getDateInstance(DateFormat.SHORT).format(date)
            }

        /**
         * Joins full names with ", ", e.g. two profiles give "first last, first last"; an empty
         * list gives "".
         */
        fun getConversationName(interlocutors: List<MapUserProfile>): String {
            if (interlocutors.isEmpty()) return ""
            var name = getFullNameFromParticipant(interlocutors[0])
            for (i in 1 until interlocutors.size) {
                name += ", ${getFullNameFromParticipant(interlocutors[i])}"
            }
            return name
        }

        private fun getFullNameFromParticipant(participant: MapUserProfile): String = "${participant.firstName} ${participant.lastName}"
    }
}
