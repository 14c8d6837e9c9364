/*
 * Loads the user's conversations from ConversationManager into observable LiveData and keeps the
 * latest non-empty friends list. updateFriends always ends by reloading conversations. The
 * companion helpers format a message time and build a conversation title from participant names.
 */
package com.ralteno.mapstr.controllers.chat.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.MapUserProfile

import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ChatViewModel : ViewModel() {
    /**
     * Written with postValue, which may be called from any thread.
     */
    val conversations = MutableLiveData<ArrayList<Conversation>>()
    /**
     * Friends list kept from the last non-empty update
     */
    var friendsList: List<MapUserProfile> = ArrayList()

    fun loadConversationsFromAPI() {
        ConversationManager.getConversations(object : Callback<List<Conversation>>() {
            override fun success(result: List<Conversation>) {
                // Copies the result into a new ArrayList to match the LiveData's element type.
                conversations.postValue(ArrayList(result))

                      }

            override fun failure(error: Throwable) {
                // Reposts the current value so observers are notified again with the previous
                // list, which is null if nothing has loaded yet.
                conversations.postValue(conversations.value)
            }
        })
    }

    fun updateFriends(result: List<MapUserProfile>?) {
        // A null or empty result keeps the previous friends list.
        if (result?.isNotEmpty() == true) {
            this.friendsList = ArrayList(result)
        }
        // Conversations reload even when the friends list was left unchanged.
        loadConversationsFromAPI()
    }

    companion object {
        private fun getFullNameFromParticipant(participant: MapUserProfile): String {
            return participant.firstName + " " + participant.lastName
        }

        /**
         * Returns the short time if the date is today, otherwise the short date.
         */
        fun getFormattedTimeFor(date: Date): String {
            val currentCalendar = Calendar.getInstance()
            val messageCalendar = Calendar.getInstance()
            messageCalendar.time = date
            // Both day-of-year and year must match, so a date exactly one year ago shows as a
            // date. Comparisons and formats use the default time zone and locale.
            return if (currentCalendar[Calendar.DAY_OF_YEAR] == messageCalendar[Calendar.DAY_OF_YEAR] && currentCalendar[Calendar.YEAR] == messageCalendar[Calendar.YEAR]) {
                DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
            } else {
                DateFormat.getDateInstance(DateFormat.SHORT).format(date)
            }
        }

        /**
         * @return the list of persons in the conversation separated by commas
         */
        fun getConversationName(interlocutors: List<MapUserProfile>): String {
            // No interlocutors gives an empty title.
            if (interlocutors.isEmpty()) {
                return ""
            }
            var conversationName: String = getFullNameFromParticipant(interlocutors[0])
            val size = interlocutors.size
            for (i in 1 until size) {
                // For example, Ann Lee and Bob Ray give "Ann Lee, Bob Ray".
                conversationName += ", " + getFullNameFromParticipant(interlocutors[i])
            }
            return conversationName
        }

    }
}
