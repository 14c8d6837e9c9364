/*
 * Tests DBManager against an in-memory Room database that setUp builds fresh for each test and
 * tearDown closes, so no rows carry over from one test to the next. savedMap writes a map with one
 * tagged place and one place flagged deleted. read fetches the map back under the key "user-me",
 * which the owner profile "me" is expected to map to. The tests cover the round trip, clearing
 * deleted places against a cutoff date, the order and removal of sessions, and looking up the
 * owner profile.
 */
package com.ralteno.mapstr.data.local

import android.app.Application
import androidx.room.Room
import com.ralteno.mapstr.data.DataFixtures
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.SessionInfo
import com.ralteno.mapstr.data.local.room.MapstrDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** The user's map and the saved sessions kept on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DBManagerTest {

    private lateinit var db: MapstrDatabase

    @Before
    fun setUp() {
        DataFixtures.register()
        // allowMainThreadQueries lets blockingAwait, blockingGet and runBlocking call Room on the
        // test thread; without it Room rejects main-thread queries.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MapstrDatabase::class.java)
            .allowMainThreadQueries().build()
        // DBManager is pointed at this fresh database, so each test starts with it empty.
        DBManager.use(db)
    }

    @After
    fun tearDown() = db.close()

    private fun savedMap(): MapData {
        val owner = DataFixtures.profile("me")
        val bars = DataFixtures.tag("bars", "Bars")
        val place = DataFixtures.place("p1", "Chez Jo", "2021-01-01T00:00:00.000Z")
        place.tags = listOf(bars)
        // The extra deleted flag is all that separates p2 from p1, which makes p2 the only place
        // clearDeletedPlaces may remove.
        val deleted = DataFixtures.place("p2", "Closed", "2021-01-01T00:00:00.000Z", mapOf("deleted" to true))
        val map = MapData(owner = owner, mapPlaces = mutableListOf(place, deleted), mapTags = mutableListOf(bars), syncDate = Date(1000))
        DBManager.save(map).blockingAwait()
        return map
    }

    /**
     * The !! fails the test if no map is stored under the owner's key.
     */
    private fun read(): MapData = DBManager.getMap("user-me").blockingGet()!!

    @Test
    fun aSavedMapIsReadBackWithItsPlacesTagsOwnerAndSyncDate() {
        savedMap()

        val read = read()

        assertEquals("profile me", "me", read.owner?.objectId)
        assertEquals(listOf("Chez Jo", "Closed"), read.mapPlaces.map { it.name })
        assertEquals(Date(1000), read.syncDate)
        // The place's tag is the map's tag object, not an empty pointer.
        assertSame(read.mapTags.single(), read.mapPlaces.first().tags.single())
        assertEquals("Bars", read.mapPlaces.first().tags.single().name)
        // A key with no saved map yields null rather than an error.
        assertNull(DBManager.getMap("someone-else").blockingGet())
    }

    @Test
    fun deletedPlacesAreClearedOnceTheSyncHasPassedThem() {
        savedMap()

        // Date(0) comes before both the places' 2021 timestamps and the map's sync date, so
        // nothing is cleared yet; the current date is past them, and only the deleted place goes.
        DBManager.clearDeletedPlaces(Date(0)).blockingAwait()
        assertEquals(2, read().mapPlaces.size)

        DBManager.clearDeletedPlaces(Date()).blockingAwait()
        assertEquals(listOf("Chez Jo"), read().mapPlaces.map { it.name })
    }

    @Test
    fun sessionsComeBackMostRecentFirstAndCanBeDropped() = runBlocking {
        DBManager.saveSession(SessionInfo("u1", "t1", alias = "one"))
        // The short sleeps keep the three saves apart in time, so the most-recent-first order is
        // fixed.
        Thread.sleep(5)
        DBManager.saveSession(SessionInfo("u2", "t2"))
        Thread.sleep(5)
        // Saving u1 again replaces its earlier session, so two sessions remain, with u1's newer
        // token t1-new ahead of t2.
        DBManager.saveSession(SessionInfo("u1", "t1-new", alias = "one"))

        assertEquals(listOf("t1-new", "t2"), DBManager.getSessions().map { it.token })

        DBManager.deleteSession("u1")
        assertEquals(listOf("u2"), DBManager.getSessions().map { it.userId })
    }

    @Test
    fun theOwnerProfileCanBeFoundByItsId() {
        savedMap()
        // The owner id "me" resolves to the user id "user-me", the same key that read uses.
        assertEquals("user-me", DBManager.getUserProfileFromId("me").blockingGet().userId)
    }
}
