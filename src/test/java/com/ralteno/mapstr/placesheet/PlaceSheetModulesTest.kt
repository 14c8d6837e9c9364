/*
 * Calls isEnabledFor on the description, video and help modules with two places built by
 * DataFixtures. One place is bare; the other has extras with a description and a video URL.
 */
package com.ralteno.mapstr.placesheet

import com.ralteno.mapstr.data.DataFixtures
import com.ralteno.mapstr.placesheet.module.PlaceSheetDescriptionModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetHelpModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetVideoModule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The place sheet shows a module only for a place that has its content (a description, a
 * video) and always offers the help module.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceSheetModulesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun register() = DataFixtures.register()

    @Test
    fun aModuleIsListedOnlyForAPlaceWithItsContent() {
        val bare = DataFixtures.place("p1", "Chez Paul")
        val described = DataFixtures.place(
            "p2", "Le Bistrot",
            extra = mapOf("description" to "Small bistro", "video" to "https://videos.example/p2.mp4")
        )

        // Each content module is on exactly when its field is present: off for bare, on for
        // described.
        assertFalse(PlaceSheetDescriptionModule().isEnabledFor(bare))
        assertTrue(PlaceSheetDescriptionModule().isEnabledFor(described))
        assertFalse(PlaceSheetVideoModule().isEnabledFor(bare))
        assertTrue(PlaceSheetVideoModule().isEnabledFor(described))

        // The help module takes an Activity, so a plain one is built and set up through
        // Robolectric. The help module is on even for the bare place.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        assertTrue(PlaceSheetHelpModule(activity).isEnabledFor(bare))
    }
}
