package com.ralteno.mapstr.placesheet

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.DataFixtures
import com.ralteno.mapstr.databinding.BottomSheetModuleDescriptionBinding
import com.ralteno.mapstr.databinding.BottomSheetModuleHelpBinding
import com.ralteno.mapstr.databinding.FragmentPlaceSheetBinding
import com.ralteno.mapstr.placesheet.module.PlaceSheetDescriptionModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetHelpModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetVideoModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J12: the place sheet shows a module only for a place that has its content (a description, a
 * video), always offers the help module, and its bindings find the views the layouts hold.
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

        assertFalse(PlaceSheetDescriptionModule().isEnabledFor(bare))
        assertTrue(PlaceSheetDescriptionModule().isEnabledFor(described))
        assertFalse(PlaceSheetVideoModule().isEnabledFor(bare))
        assertTrue(PlaceSheetVideoModule().isEnabledFor(described))

        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        assertTrue(PlaceSheetHelpModule(activity).isEnabledFor(bare))
    }

    @Test
    fun theDescriptionModuleShowsTheDescriptionAsStored() {
        val place = DataFixtures.place("p3", "Café", extra = mapOf("description" to "Open late\nTerrace"))
        val parent = FrameLayout(context)
        val holder = PlaceSheetDescriptionModule().getViewHolder(LayoutInflater.from(context), parent)

        holder.bindView(place, null)

        val binding = BottomSheetModuleDescriptionBinding.bind(holder.itemView)
        assertEquals("Open late\nTerrace", binding.description.text.toString())
    }

    @Test
    fun theBindingsFindTheViewsTheLayoutsHold() {
        // The app's theme, as the activity that shows the sheet has it (its TabLayout needs one).
        val inflater = LayoutInflater.from(android.view.ContextThemeWrapper(context, R.style.AppTheme))

        val sheet = FragmentPlaceSheetBinding.inflate(inflater)
        assertEquals(R.id.detail_view, sheet.detailView.root.id)
        assertSame(sheet.reviewBottomSheet.root, sheet.reviewBottomSheet.reviewBottomSheet)
        assertSame(sheet.root.findViewById(R.id.bottom_drawer_call_to_action_layout), sheet.bottomDrawerCallToActionLayout)
        assertSame(sheet.bottomDrawerCallButton.parent, sheet.bottomDrawerCallButtonCard)

        val help = BottomSheetModuleHelpBinding.inflate(inflater)
        assertEquals(R.id.help_button, help.helpButton.id)
    }
}
