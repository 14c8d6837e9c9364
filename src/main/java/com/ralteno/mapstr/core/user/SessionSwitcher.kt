package com.ralteno.mapstr.core.user

import com.parse.ParseException
import com.ralteno.mapstr.data.SessionInfo
import com.ralteno.mapstr.log.MapLog
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** The order in which the accounts saved on this device take over from one that leaves. */
object SessionSwitcher {

    /**
     * Sessions as given (most recent first), skipping the current user's; each is tried with
     * become until one is accepted, each refused one is dropped. Null when none was accepted.
     */
    suspend fun switchToFirstValid(
        sessions: List<SessionInfo>,
        currentUserId: String?,
        become: suspend (token: String) -> Unit,
        drop: suspend (userId: String) -> Unit
    ): SessionInfo? {
        for (session in sessions) {
            if (session.userId == currentUserId) continue
            try {
                become(session.token)
                return session
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                MapLog.log("SessionSwitcher: session of ${session.userId} not reached: ${e.message}")
            } catch (e: Throwable) {
                MapLog.log("SessionSwitcher: session of ${session.userId} refused: ${e.message}")
                // The Parse SDK reports a network failure as a ParseException, not an IOException.
                if ((e as? ParseException)?.code != ParseException.CONNECTION_FAILED) drop(session.userId)
            }
        }
        return null
    }
}
