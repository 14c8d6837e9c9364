/*
 * Checks SessionSwitcher.switchToFirstValid, which walks the session list and skips the current
 * user's id. It calls become with each token until one does not throw, and passes the userId of
 * each refused session to drop. It returns the session it switched to, or null when every other
 * session is refused.
 */
package com.ralteno.mapstr.core.user

import com.ralteno.mapstr.data.SessionInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account that takes over when one leaves. */
@RunWith(RobolectricTestRunner::class)
class AccountSwitchTest {

    /**
     * The list is taken as most recent first, and its first entry belongs to the current user.
     */
    private val sessions = listOf(
        SessionInfo("current", "t-current"),
        SessionInfo("recent", "t-recent"),
        SessionInfo("older", "t-older"),
        SessionInfo("oldest", "t-oldest")
    )

    /**
     * These record the calls in order; JUnit builds a new instance per test, so they start out
     * empty each time.
     */
    private val tried = mutableListOf<String>()
    private val dropped = mutableListOf<String>()

    /**
     * become throws for any token in refused, which makes the switcher treat that session as
     * invalid.
     */
    private fun switch(refused: Set<String>, current: String? = "current") = runBlocking {
        SessionSwitcher.switchToFirstValid(sessions, current,
            become = { token -> tried.add(token); if (token in refused) throw IllegalStateException("invalid session") },
            drop = { userId -> dropped.add(userId) })
    }

    @Test
    fun theMostRecentOtherAccountTakesOver() {
        assertEquals("recent", switch(emptySet())?.userId)
        assertEquals(listOf("t-recent"), tried)
        assertEquals(emptyList<String>(), dropped)
    }

    @Test
    fun refusedSessionsAreDroppedAndTheNextIsTried() {
        // t-recent is refused and recent dropped, t-older is refused and older dropped, and
        // t-oldest is accepted.
        assertEquals("oldest", switch(setOf("t-recent", "t-older"))?.userId)
        assertEquals(listOf("t-recent", "t-older", "t-oldest"), tried)
        assertEquals(listOf("recent", "older"), dropped)
    }

    @Test
    fun noneLeftWhenEveryOtherSessionIsRefused() {
        assertNull(switch(setOf("t-recent", "t-older", "t-oldest")))
        assertEquals(listOf("recent", "older", "oldest"), dropped)
    }

    @Test
    fun withoutACurrentUserTheMostRecentSessionIsUsed() {
        // With no current user nothing is skipped, so the first session is taken without any drop.
        assertEquals("current", switch(emptySet(), current = null)?.userId)
    }
}
