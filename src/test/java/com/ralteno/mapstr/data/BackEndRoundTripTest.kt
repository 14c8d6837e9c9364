/*
 * Runs the back end end to end against the local Parse server. AccountManager signs up a new user,
 * and the test waits for the callback by draining the main looper. It then saves a tag and a place
 * that uses it. Finally it loads that user's map through LoadMapObservable and compares objectIds.
 */
package com.ralteno.mapstr.data

import android.graphics.Color
import android.os.Looper
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.user.Account
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.maps.utils.LoadMapObservable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The back end end to end, against the local Parse server: a user signed up through the app's
 * account code saves a place with a tag, and reads both back through loadMap.
 */
@RunWith(RobolectricTestRunner::class)
class BackEndRoundTripTest {

    @Test
    fun aNewUsersPlaceAndTagComeBackThroughLoadMap() {
        var account: Account? = null
        var error: Throwable? = null
        // The nanoTime in the email keeps each run's address distinct on a server that keeps
        // earlier users.
        AccountManager.signUp("round${System.nanoTime()}@mail.example", "secret-password", "Ada", "Lovelace",
            object : Callback<Account>() {
                override fun success(result: Account) { account = result }
                override fun failure(e: Throwable?) { error = e ?: Exception("failed") }
            })
        // The callback is delivered through the main looper, so the loop drains it until either
        // var is set or 20 s pass. A timeout leaves both null, so the later steps run without an
        // account.
        val end = System.currentTimeMillis() + 20_000
        while (account == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNull(error)

        // The tag is saved first, so it has an objectId to compare once it comes back.
        val tag = MapTag.createWithNameAndColor("Bistro", Color.BLUE).apply { save() }
        val place = MapPlace().apply {
            name = "Chez Lulu"
            setLocation(48.87, 2.39)
            tags = listOf(tag)
            // The place is added by the new user, so it belongs to the map loaded for that user
            // below.
            addedBy = CurrentUser.parseUser()
            save()
        }

        // blockingGet waits for the Single on the test thread.
        val map = LoadMapObservable.fromMapUserProfile(ParseUser.getCurrentUser().objectId).blockingGet()
        assertEquals(listOf("Chez Lulu"), map.mapPlaces.map { it.name })
        assertEquals(place.objectId, map.mapPlaces.single().objectId)
        assertEquals(listOf(tag.objectId), map.mapTags.map { it.objectId })
        // The place's tags come back as the same saved tag.
        assertEquals(listOf(tag.objectId), map.mapPlaces.single().tags.map { it.objectId })
    }
}
