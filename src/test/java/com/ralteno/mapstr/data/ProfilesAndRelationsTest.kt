/*
 * Checks what MapUserProfile derives from its fields: an account type, a map name, an alias
 * caption and a place-count caption. It also checks the relation-map helpers that pick friends,
 * followees, inviting, invited and purchases. Profiles are decoded through DataFixtures after the
 * classes are registered.
 */
package com.ralteno.mapstr.data

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How a profile shows, and the lists of a relations map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfilesAndRelationsTest {

    @Before
    fun setUp() = DataFixtures.register()

    @Test
    fun theServerAccountTypeAndPublicFlagMakeOneAccountType() {
        // accountType is put only when it is non-null; isPublic is always set.
        fun type(accountType: String?, isPublic: Boolean) =
            DataFixtures.profile("p", listOfNotNull(accountType?.let { "accountType" to it }, "isPublic" to isPublic).toMap()).accountType

        // official and pro win whatever isPublic says. "user" plus public gives PUBLIC, and no
        // type with private gives PRIVATE.
        assertEquals(MapUserProfile.AccountType.OFFICIAL, type("official", false))
        assertEquals(MapUserProfile.AccountType.PRO, type("pro", true))
        assertEquals(MapUserProfile.AccountType.PUBLIC, type("user", true))
        assertEquals(MapUserProfile.AccountType.PRIVATE, type(null, false))
    }

    @Test
    fun aMapIsNamedByDisplayNameThenFullNameThenName() {
        // displayName comes before firstName. Without it, first and last name joined by a space
        // come before name, and name alone is the last fallback.
        assertEquals("Jane's spots", DataFixtures.profile("a", mapOf("displayName" to "Jane's spots", "firstName" to "Jane")).mapName)
        assertEquals("Jane Doe", DataFixtures.profile("b", mapOf("firstName" to "Jane", "lastName" to "Doe", "name" to "jd")).mapName)
        assertEquals("jd", DataFixtures.profile("c", mapOf("name" to "jd")).mapName)
        // The alias is prefixed with "@", and with no alias the caption is empty.
        assertEquals("@jane", DataFixtures.profile("d", mapOf("alias" to "jane")).captionAlias)
        assertEquals("", DataFixtures.profile("e").captionAlias)
    }

    @Test
    fun placeCountCaption() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(com.ralteno.mapstr.R.string.no_places_yet), MapUserProfile.getPlaceCaption(0, context))
        // 0 uses the no_places_yet string; 1500 is written "1K" and passed to the plural with
        // quantity 1500.
        assertEquals(context.resources.getQuantityString(com.ralteno.mapstr.R.plurals.x_place, 1500, "1K"), MapUserProfile.getPlaceCaption(1500, context))
    }

    @Test
    fun friendsAreTheFollowersTheUserFollowsBack() {
        val ann = DataFixtures.profile("ann")
        val bob = DataFixtures.profile("bob")
        val cat = DataFixtures.profile("cat")
        // followees holds a separate bob instance, yet bob is still the only follower that is also
        // followed.
        val relations: Map<String, List<IMapProfile>> = mapOf(
            "followers" to listOf(ann, bob),
            "followees" to listOf(DataFixtures.profile("bob"), cat),
            "pending_followers" to listOf(cat)
        )

        assertEquals(listOf(bob), getFriends(relations))
        assertEquals(relations.getFollowees(), getFollowees(relations))
        // Inviting reads pending_followers. With no pending_followees or purchases key, the other
        // two lists come back empty.
        assertEquals(listOf(cat), relations.getInviting())
        assertTrue(getInvited(relations).isEmpty())
        assertTrue(relations.getPurchases().isEmpty())
    }
}
