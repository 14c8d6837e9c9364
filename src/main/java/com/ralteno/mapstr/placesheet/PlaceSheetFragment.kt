/*
 * Hosts a place detail bottom sheet: it inflates its layout, then builds a PlaceSheetDialog and a
 * ReviewBottomSheetDialog over parts of that layout once the view exists. Callers must wait for
 * onViewCreated before calling openSinglePlace, because the binding and both dialogs are lateinit
 * and unset until then. openSinglePlace wraps one place in an abstract MapData, stores it as
 * mapData, and asks the dialog to show that place in high detail as a temporary marker.
 */
package com.ralteno.mapstr.placesheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.FragmentPlaceSheetBinding
import com.ralteno.mapstr.databinding.NewMainBottomDrawerBinding
import com.ralteno.mapstr.placesheet.viewmodel.PlaceSheetViewModel
import dagger.hilt.android.AndroidEntryPoint

// The value form: without Hilt's Gradle plugin, kapt generates Hilt_PlaceSheetFragment extending
// the class named here.
@AndroidEntryPoint(Fragment::class)
class PlaceSheetFragment : Hilt_PlaceSheetFragment() {
    /**
     * Set in onCreateView; sheetView and setDarkBackgroundActive throw
     * UninitializedPropertyAccessException if used earlier.
     */
    lateinit var binding: FragmentPlaceSheetBinding

    /**
     * Starts with no value, so observers receive nothing until something sets it.
     */
    val bottomSheetState = MutableLiveData<Int>()
    val placeSheetViewModel: PlaceSheetViewModel by viewModels()
    lateinit var placeSheetDialog: PlaceSheetDialog
    lateinit var commentSheetDialog: ReviewBottomSheetDialog

    /**
     * Changed only through setMap; reading it before setMap or openSinglePlace has run throws.
     */
    lateinit var mapData: MapData
        private set

    val sheetView: NewMainBottomDrawerBinding
        get() = binding.detailView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlaceSheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        placeSheetDialog = PlaceSheetDialog(
            activity = this,
            sheet = sheetView,
            callToActionTrigger = binding.bottomDrawerCallToActionLayout
        )

        commentSheetDialog = ReviewBottomSheetDialog(
            parentFragment = this,
            view = binding.reviewBottomSheet.reviewBottomSheet
        )
    }

    fun openSinglePlace(place: MapPlace, from: String = "") {
        // The single place becomes the whole map, replacing any earlier mapData.
        setMap(MapData.createAbstract(mutableListOf(place)))
        placeSheetDialog.setSelectedMarker(
            marker = place, mapData = null, from = from,
            highDetailActive = true, isTemp = true,
        )
    }

    fun setMap(map: MapData) {
        this.mapData = map
    }

    fun setDarkBackgroundActive(active: Boolean) {
        if (active) {
            // Fades the dimming layer to 35% opacity over 150 ms; the else branch fades it fully
            // out over the same duration.
            binding.bottomDrawerBackground.animate().alpha(0.35f).setDuration(150).start()
        } else {
            binding.bottomDrawerBackground.animate().alpha(0f).setDuration(150).start()
        }
    }
}
