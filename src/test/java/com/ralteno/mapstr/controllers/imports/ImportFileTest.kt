package com.ralteno.mapstr.controllers.imports

import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.parse.ParseQuery
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/**
 * J16: a KML file becomes places of my map. The import destination reads the file, lists the
 * placemarks that have a position (Point or LookAt), and saves the selected ones on the back end
 * under the file's tag.
 */
@RunWith(RobolectricTestRunner::class)
class ImportFileTest {

    /** Runs the main looper until the condition holds (background work finishes on other threads). */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theKmlPlacemarksWithAPositionAreImportedIntoMyMap() {
        ParseUser().apply { username = "import-${UUID.randomUUID()}"; setPassword("secret") }.signUp()
        val file = File.createTempFile("paris", ".kml").apply {
            writeBytes(ClassLoader.getSystemResourceAsStream("imports/paris.kml")!!.readBytes())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ImportFragment().apply {
            arguments = ImportFragmentArgs(ImportFragment.InitMethod.FILE, null, null, file.name, Uri.fromFile(file)).toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        lateinit var fileImport: ImportFragment
        waitFor {
            fileImport = host.childFragmentManager.findFragmentById(R.id.imports_container) as ImportFragment
            fileImport.getAdapter() != null
        }
        assertEquals(listOf("Musée du Louvre", "Tour Eiffel"), fileImport.getListItems().map { it.name })
        assertEquals(listOf("Kml"), fileImport.getListItems()[0].selectedTags.map { it.name })

        // Select all, then import.
        fileImport.requireView().findViewById<android.view.View>(R.id.fragment_import_button).performClick()
        fileImport.requireView().findViewById<android.view.View>(R.id.fragment_import_right_button).performClick()

        val query = ParseQuery.getQuery(MapPlace::class.java).whereEqualTo(MapPlace.KEY_ADDED_BY, ParseUser.getCurrentUser())
            .include(MapPlace.KEY_TAGS).orderByAscending(MapPlace.KEY_NAME)
        waitFor { query.count() == 2 }
        val places = query.find()
        assertEquals(listOf("Musée du Louvre", "Tour Eiffel"), places.map { it.name })
        val louvre = places[0].getParseGeoPoint(MapPlace.KEY_GEOPOINT)!!
        assertEquals(48.8606, louvre.latitude, 1e-6)
        assertEquals(2.3376, louvre.longitude, 1e-6)
        assertEquals(listOf("Kml"), places[1].tags.map { it.name })
    }
}
