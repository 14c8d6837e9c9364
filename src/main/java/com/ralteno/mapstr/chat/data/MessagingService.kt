/*
 * Turns the callback-based ConversationManager.sendMessage into a suspend call and binds that
 * implementation to IMessagingService for Hilt injection. sendFeedCell sends one message of type
 * Message.TYPE_NEWSFEED to a single-recipient list. Its payload maps that same type key to the
 * post's id. The call then suspends until the callback answers: success resumes with Unit, and
 * failure rethrows the error in the caller.
 */
package com.ralteno.mapstr.chat.data

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.Message
import com.ralteno.mapstr.feed.model.FeedCellData
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** Messages sent from outside the chat screens. */
interface IMessagingService {
    /** Sends a news feed post to a profile, in the current user's conversation with it. */
    suspend fun sendFeedCell(profileId: String, cellData: FeedCellData)
}

class MessagingService @Inject constructor() : IMessagingService {

    /**
     * A null post id is sent as an empty string rather than skipped. suspendCoroutine cannot be
     * cancelled, so the caller stays suspended until one of the two callback methods runs.
     */
    override suspend fun sendFeedCell(profileId: String, cellData: FeedCellData) = suspendCoroutine<Unit> { continuation ->
        ConversationManager.sendMessage(listOf(profileId), Message.TYPE_NEWSFEED, mapOf(Message.TYPE_NEWSFEED to (cellData.id ?: "")),
            object : Callback<Conversation>() {
                override fun success(result: Conversation) = continuation.resume(Unit)
                override fun failure(error: Throwable) = continuation.resumeWithException(error)
            })
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class MessagingServiceModule {
    @Binds
    abstract fun bindMessagingService(service: MessagingService): IMessagingService
}
