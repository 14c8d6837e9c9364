/*
 * Checks the relation logic that works from a map of named profile lists. FriendsManager keeps
 * shared relations and a friends value that is read after the main looper has run its posted work.
 * RelationshipManager.tagOf labels one profile against that map and the current profile id.
 * ConversationManager.countUnread counts the conversations whose "read" map does not hold true for
 * a profile.
 */
package com.ralteno.mapstr.core.social

import android.os.Looper
import com.parse.ParseObject
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.MapUserProfile.RelationshipTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Friends and relation tags from the relations lists, unread conversations. */
@RunWith(RobolectricTestRunner::class)
class RelationsTest {

    init {
        // Parse builds its subclasses only once they are registered (the app does it at start).
        ParseObject.registerSubclass(MapUserProfile::class.java)
        ParseObject.registerSubclass(Conversation::class.java)
    }

    /**
     * FriendsManager state outlives a single test, so it is reset and the looper drained before
     * each test; friends.value then starts out null.
     */
    @Before
    fun clear() {
        FriendsManager.reset()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call makes a new instance. The relations map holds separate profiles with the same ids
     * as ann…eve, so the lookups below have to match by id rather than by identity.
     */
    private fun profile(id: String) = MapUserProfile().apply { objectId = id }

    private val ann = profile("ann")
    private val bob = profile("bob")
    private val cat = profile("cat")
    private val dan = profile("dan")
    private val eve = profile("eve")

    /**
     * followers {ann, bob}, followees {bob, cat}, pending_followers {dan}, pending_followees
     * {eve}.
     */
    private val relations: Map<String, List<IMapProfile>> = mapOf(
        "followers" to listOf(profile("ann"), profile("bob")),
        "followees" to listOf(profile("bob"), profile("cat")),
        "pending_followers" to listOf(profile("dan")),
        "pending_followees" to listOf(profile("eve"))
    )

    @Test
    fun friendsAreTheProfilesFollowingEachOther() {
        assertNull(FriendsManager.friends.value)

        FriendsManager.setRelations(relations)
        // setRelations updates the friends value through the main looper, so the looper is idled
        // before reading it.
        shadowOf(Looper.getMainLooper()).idle()

        // Only bob is in both followers and followees.
        assertEquals(listOf("bob"), FriendsManager.getFriends().value!!.map { it.objectId })
        assertEquals(relations, FriendsManager.getRelations())

        // reset returns friends to null and relations to an empty map.
        FriendsManager.reset()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(FriendsManager.friends.value)
        assertEquals(emptyMap<String, List<IMapProfile>>(), FriendsManager.relations)
    }

    @Test
    fun eachProfileGetsTheTagOfItsRelation() {
        fun tag(p: MapUserProfile) = RelationshipManager.tagOf(p, relations, "me")

        // Expected mapping: the id "me" gives ME, a profile in both lists gives FRIEND, one only
        // under followees gives FOLLOWER, and one only under followers gives FOLLOWEE. A profile
        // under pending_followers gives PENDING_OUTGOING, one under pending_followees gives
        // PENDING_INCOMING, and one in no list gives UNDEFINED.
        assertEquals(RelationshipTag.ME, tag(profile("me")))
        assertEquals(RelationshipTag.FRIEND, tag(bob))
        assertEquals(RelationshipTag.FOLLOWER, tag(cat))
        assertEquals(RelationshipTag.FOLLOWEE, tag(ann))
        assertEquals(RelationshipTag.PENDING_OUTGOING, tag(dan))
        assertEquals(RelationshipTag.PENDING_INCOMING, tag(eve))
        assertEquals(RelationshipTag.UNDEFINED, tag(profile("zoe")))
    }

    @Test
    fun aConversationIsUnreadUntilItsReadStateHoldsTrueForTheProfile() {
        // A null map leaves the conversation with no "read" field at all.
        fun conversation(read: Map<String, Boolean>?) = Conversation().apply { if (read != null) put("read", read) }
        val conversations = listOf(
            conversation(mapOf("me" to true, "bob" to false)),
            conversation(mapOf("me" to false)),
            conversation(null),
            conversation(mapOf("bob" to true))
        )
        // For "me": read, false, missing field, no entry, so 3 unread. For "bob": false, no entry,
        // missing field, true, so also 3 unread.
        assertEquals(3, ConversationManager.countUnread(conversations, "me"))
        assertEquals(3, ConversationManager.countUnread(conversations, "bob"))
    }
}
