package com.ralteno.mapstr.placesheet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.data.DataFixtures
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J12: a saved place opened in the main screen's sheet shows its name, address and description. */
@RunWith(RobolectricTestRunner::class)
class PlaceSheetDetailsTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSavedPlaceOpensWithItsDetails() {
        DataFixtures.register()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val place = DataFixtures.place("p1", "Chez Paul",
            extra = mapOf("address" to "1 rue de Rivoli, Paris", "description" to "Small bistro"))

        activity.placeSheetFragment.openSinglePlace(place, "test")
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.placeSheetFragment.placeSheetDialog
        assertSame(place, sheet.selectedPlace)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        val shown = texts(activity.placeSheetFragment.sheetView.root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Chez Paul", "1 rue de Rivoli, Paris", "Small bistro")))
    }
}
