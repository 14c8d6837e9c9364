/*
 * Checks SimulateSearchViewModel.simulate against two stores. The first is the shared
 * LocationViewModel's virtualLocation. The second is Preferences, both lastSimulation and
 * simulationHistory. Three picks are made, the third repeating the first place under a changed
 * name. The history is then read both from Preferences and from a second view model instance.
 * Because both instances share the application, the second one can only see the history through
 * what was stored.
 */
package com.ralteno.mapstr.controllers.place

import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.controllers.place.SimulateSearchViewModel.SimulationHistoryEntry
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A picked place becomes the app's (virtual) location, is kept as the last simulation, and
 * heads the history of simulations without standing there twice.
 */
@RunWith(RobolectricTestRunner::class)
class SimulateSearchViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new instance from the same arguments, turned into a SavedStateHandle.
     */
    private fun viewModel() = SimulateSearchViewModel(
        app,
        SimulateSearchFragmentArgs(farRight = LatLng(48.90, 2.42), nearLeft = LatLng(48.81, 2.25)).toSavedStateHandle()
    )

    @Test
    fun aPickBecomesTheVirtualLocationAndHeadsTheHistoryOnce() {
        val louvre = SimulationHistoryEntry("Louvre", "Rue de Rivoli, Paris", 48.8606, 2.3376)
        val tower = SimulationHistoryEntry("Eiffel Tower", "Champ de Mars, Paris", 48.8584, 2.2945)
        val locationViewModel = LocationViewModel()
        val viewModel = viewModel()

        viewModel.simulate(louvre, locationViewModel)
        viewModel.simulate(tower, locationViewModel)
        // The name differs only by case and a trailing space, and the coordinates are unchanged.
        // The expected history holds this entry once, without the first "Louvre", so matching
        // cannot depend on the exact name.
        viewModel.simulate(louvre.copy(name = "louvre "), locationViewModel)
        // Idling the main looper lets any posted LiveData update reach virtualLocation before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        val virtual = locationViewModel.virtualLocation.value
        assertNotNull(virtual)
        assertEquals(48.8606, virtual!!.latitude, 1e-9)
        assertEquals(2.3376, virtual.longitude, 1e-9)

        val preferences = Preferences(app)
        val last = preferences.lastSimulation
        assertEquals(48.8606, last.latitude, 1e-9)
        assertEquals(2.3376, last.longitude, 1e-9)

        // Read back through Gson: the last pick first, the earlier one once, in a new screen too.
        assertEquals(listOf("louvre ", "Eiffel Tower"), preferences.simulationHistory.map { it.name })
        // A freshly built view model shows the same order, so its history comes from Preferences.
        assertEquals(listOf("louvre ", "Eiffel Tower"), viewModel().history.value!!.map { it.name })
        // The latitude is compared exactly, with no tolerance, so it must survive the stored round
        // trip unchanged.
        assertEquals(louvre.latitude, preferences.simulationHistory[0].latitude)
    }
}
