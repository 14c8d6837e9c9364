/*
 * Holds the participants of one conversation and sends text, image or place messages to every
 * participant except the signed-in user through ConversationManager. Each public send method tags
 * its content with a type key and goes through sendMessage, which works out the recipient ids and,
 * only on success, hands the caller a locally built Message. `participants` must be assigned
 * before any send or getOtherParticipants call, because reading an unset lateinit property throws.
 * isInitialized lets callers check this first.
 */
package com.ralteno.mapstr.chat.viewmodel

import androidx.lifecycle.ViewModel

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.Message

class ConversationViewModel : ViewModel() {
    var conversationId: String? = null

    lateinit var participants
            : List<MapUserProfile>

    /**
     * Checks the lateinit state through the property reference, so reading `participants` cannot
     * throw here. An assigned but empty list also counts as not initialized.
     */
    val isInitialized: Boolean
        get() = this::participants.isInitialized && participants.isNotEmpty()

    fun sendTextMessage(text: String, onMessageSentCallback: (Message) -> Unit) {
        sendMessage(
            "text",
            mapOf("text" to text),
            onMessageSentCallback
        )

    }

    fun sendImageMessage(imageUrl: String, onMessageSentCallback: (Message) -> Unit) {
        sendMessage(
            "image",
            mapOf("image" to imageUrl),
            onMessageSentCallback
        )
    }

    fun sendPlaceMessage(placeIds: ArrayList<String>, onMessageSentCallback: (Message) -> Unit) {
        sendMessage(
            "places",
            mapOf("places" to placeIds),
            onMessageSentCallback
        )

    }

    fun getOtherParticipants(): List<MapUserProfile> {
        return getOtherParticipants(participants)
    }

    private fun sendMessage(
        type: String,
        content: Map<String, Any>,
        onMessageSentCallback: (Message) -> Unit
    ) {
        // Recipient ids leave out the current user. With no signed-in profile the comparison is
        // against null, so only participants whose objectId is null are dropped.
        val otherParticipants = getOtherParticipantsIdFrom(participants)
        // onMessageSentCallback runs only from success. The Message it receives is rebuilt from
        // the same type and content, not read from the returned Conversation.
        ConversationManager.sendMessage(otherParticipants, type, content, object : Callback<Conversation>() {
            override fun success(result: Conversation?) {
                onMessageSentCallback(createLocalMessage(type, content))

            }
        })
    }

    companion object {
        fun getOtherParticipants(participants: List<MapUserProfile>): List<MapUserProfile> {
            val otherParticipants: MutableList<MapUserProfile> = ArrayList()
            forEachOtherParticipant(
                participants
            ) { participant: MapUserProfile -> otherParticipants.add(participant) }
            return otherParticipants
        }

        private fun getOtherParticipantsIdFrom(participants: List<MapUserProfile>): List<String?> {
            // Capacity is set to the full participant count, the most entries the filter can add.
            val otherParticipants: MutableList<String?> = ArrayList(participants.size)
            forEachOtherParticipant(participants) { participant -> otherParticipants.add(participant.objectId) }
            return otherParticipants
        }

        /**
         * Calls the consumer for every participant except the current user.
         */
        private fun forEachOtherParticipant(
            participants: List<MapUserProfile>,
            consumer: (MapUserProfile) -> Unit
        ) {
            for (participant in participants) {
                val id = participant.objectId
                // The signed-in profile is looked up again for each participant, so every
                // comparison uses the current user at that moment.
                val connectedUserId = CurrentUser.getUserProfile()?.objectId
                if (id != connectedUserId) {
                    consumer(participant)
                }
            }
        }

        /**
         * For example, sendTextMessage("hi") produces a Message with type "text", content {"text":
         * "hi"} and the signed-in profile as author.
         */
        fun createLocalMessage(
            contentType: String,
            content: Map<String, Any>
        ): Message {
            val message = Message()
            message.content = content
            message.type = contentType
            message.author = CurrentUser.getUserProfile()
            return message
        }
    }
}
