package com.ralteno.mapstr.core.chat

import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.rxjava.ParseRxJavaUtils
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.Message
import io.reactivex.rxjava3.core.Single

/**
 * The current profile's conversations and their messages (Parse MAPConversation and MAPMessage).
 * Reading goes through queries; sending and marking as read go through the server, which keeps
 * each conversation's preview, date and read state for all its participants.
 */
object ConversationManager {

    /** Messages per page of a conversation. */
    const val PAGE_SIZE = 30

    private fun conversationsQuery(profile: MapUserProfile): ParseQuery<Conversation> =
        ParseQuery.getQuery(Conversation::class.java)
            .whereEqualTo("participants", profile)
            .include("participants")
            .orderByDescending("lastMessageDate")

    /** The current profile's conversations, latest first; empty without a profile. */
    fun getConversations(): Single<List<Conversation>> {
        val profile = CurrentUser.getUserProfile() ?: return Single.just(emptyList())
        return ParseRxJavaUtils.toSingle(conversationsQuery(profile).findInBackground())
            .map { it as List<Conversation> }
    }

    fun getConversations(callback: Callback<List<Conversation>>) {
        val profile = CurrentUser.getUserProfile() ?: return callback.success(emptyList())
        conversationsQuery(profile).findInBackground { conversations, e ->
            if (e != null) callback.failure(e) else callback.success(conversations ?: emptyList())
        }
    }

    /** How many of the current profile's conversations it has not read. */
    fun getUnreadConversationsCount(): Single<Int> {
        val profileId = CurrentUser.getUserProfile()?.objectId ?: return Single.just(0)
        return getConversations().map { conversations -> countUnread(conversations, profileId) }
    }

    /** A conversation is unread for a profile until its read state holds true for it. */
    fun countUnread(conversations: List<Conversation>, profileId: String): Int =
        conversations.count { it.read[profileId] != true }

    /**
     * One page of a conversation's messages, newest first; with beforeMessageId, the page of
     * messages older than that one.
     */
    fun getConversation(conversationId: String, beforeMessageId: String?, callback: Callback<List<Message>>) {
        val query = ParseQuery.getQuery(Message::class.java)
            .whereEqualTo("conversation", ParseObject.createWithoutData(Conversation::class.java, conversationId))
            .include("author")
            .orderByDescending("createdAt")
            .setLimit(PAGE_SIZE)
        if (beforeMessageId == null) {
            query.findInBackground { messages, e ->
                if (e != null) callback.failure(e) else callback.success(messages ?: emptyList())
            }
            return
        }
        ParseQuery.getQuery(Message::class.java).getInBackground(beforeMessageId) { before, e ->
            if (e != null || before?.createdAt == null) {
                callback.failure(e ?: IllegalArgumentException("Unknown message $beforeMessageId"))
                return@getInBackground
            }
            query.whereLessThan("createdAt", before.createdAt).findInBackground { messages, e2 ->
                if (e2 != null) callback.failure(e2) else callback.success(messages ?: emptyList())
            }
        }
    }

    /** Cloud "markConversationAsRead" {conversationId}: true once the server recorded it. */
    fun markConversationAsRead(conversationId: String, callback: Callback<Boolean>) {
        ParseCloud.callFunctionInBackground<Any?>(
            "markConversationAsRead", hashMapOf("conversationId" to conversationId)
        ) { result, e ->
            if (e != null) callback.failure(e) else callback.success(result as? Boolean ?: true)
        }
    }

    /**
     * Cloud "sendMessage" {participants: the other profiles' ids, type, content}: the server
     * finds or creates the conversation of the current profile with those profiles, saves the
     * message in it and answers the conversation.
     */
    fun sendMessage(participants: List<String?>, type: String, content: Map<String, Any>, callback: Callback<Conversation>) {
        val params = hashMapOf(
            "participants" to participants.filterNotNull(),
            "type" to type,
            "content" to content
        )
        ParseCloud.callFunctionInBackground<Any?>("sendMessage", params) { result, e ->
            if (e != null) callback.failure(e) else callback.success(result as? Conversation)
        }
    }
}
