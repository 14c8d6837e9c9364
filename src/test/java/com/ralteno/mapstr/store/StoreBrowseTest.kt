/*
 * Seeds an author profile, a free map pointing at it and a home-page store section listing that
 * profile. A second user then signs up as the viewer, and the test drives MainActivity under
 * Robolectric. The seeded section and map are deleted in finally, and both accounts are left on
 * the server.
 */
package com.ralteno.mapstr.store

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * A signed-in user opens Explore, finds an author in the store's home page, and opens the
 * author's page, which lists the author's store maps (the server's data as the store writes it).
 */
@RunWith(RobolectricTestRunner::class)
class StoreBrowseTest {

    @Test
    fun exploreLeadsToAnAuthorsPageAndItsMaps() {
        // The first 8 characters of a UUID tag every name, so rows from other runs don't match the
        // text searched for.
        val tag = UUID.randomUUID().toString().take(8)
        val author = StoreFixtures.signUp()
        StoreFixtures.update("MAPUserProfile", author.objectId, mapOf("displayName" to "Chef $tag", "accountType" to "pro"))
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf(
            "name" to "Bakeries $tag", "priceMode" to "free", "productIdentifier" to "map_$tag",
            "author" to StoreFixtures.pointer("MAPUserProfile", author.objectId)))
        // The content holds the author's profile pointer, so the section shows that author as a
        // row.
        val sectionId = StoreFixtures.create("MAPStoreSection", mapOf(
            "page" to "home", "order" to -1, "type" to "carousel_medium", "title" to "Chefs $tag",
            "content" to listOf(StoreFixtures.pointer("MAPUserProfile", author.objectId))))
        try {
            // This signUp makes the viewer current, so the author is another user who can be
            // followed.
            StoreFixtures.signUp()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Tabs are tapped only once navigation has reached the user map screen.
            SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }

            SignedInApp.tapTab(activity, activity.getString(R.string.Explore))
            assertEquals(R.id.storeMainFragment, activity.navController.currentDestination?.id)
            // The author's row follows, then unfollows: each tap makes the call its label names.
            val row = generateSequence(SignedInApp.waitForText(activity, "Chef $tag")) { it.parent as? View }.first { it.parent is RecyclerView }
            val follow = row.findViewById<Button>(R.id.store_map_item_buy)
            assertEquals(activity.getString(R.string.Follow), follow.text.toString())
            SignedInApp.tap(follow)
            SignedInApp.waitFor("the author followed") { follow.text.toString() == activity.getString(R.string.Following) }
            // The same button toggles back, and the label turning to Follow shows that the
            // unfollow went through.
            SignedInApp.tap(follow)
            SignedInApp.waitFor("the author unfollowed") { follow.text.toString() == activity.getString(R.string.Follow) }
            SignedInApp.tapText(activity, "Chef $tag")

            assertEquals(R.id.storeAuthorFragment, activity.navController.currentDestination?.id)
            assertNotNull(SignedInApp.waitForText(activity, "Bakeries $tag"))
        } finally {
            // The section is removed before the map it lists, even when an assertion fails.
            StoreFixtures.delete("MAPStoreSection", sectionId)
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
