/*
 * Lets the user preview and save the size factor used for map pins. A seekbar maps its progress to
 * a factor centred on 1.0, and each change is pushed into the embedded MapFragment's view model,
 * which redraws a fixed set of sample places. Once the child map's GoogleMap is available, the
 * camera is placed, the samples are posted and the size stored in CurrentUser is applied. Save
 * reports the factor to analytics, writes it to CurrentUser and pops back. Back pops without
 * writing, so previewed sizes live only in the map's view model.
 */
package com.ralteno.mapstr.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.FragmentPinSettingsBinding
import com.ralteno.mapstr.maps.ui.MapFragment
import com.ralteno.mapstr.utils.graphic.Graphic
import com.parse.ParseObject

import kotlin.math.roundToInt

class PinSettingsFragment : Fragment() {

    // View
    private lateinit var binding: FragmentPinSettingsBinding
    /**
     * Child map found in onViewCreated; the seekbar listener and onSave use it, so neither may run
     * before that lookup.
     */
    private lateinit var mapFragment: MapFragment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the Fragment framework attaches the returned root
        // itself.
        binding = FragmentPinSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init UI
        binding.pinSizeSeekBar.progress = getSeekBarProgressFromPinSize()
        // Attached after the initial progress is set, so restoring the saved value does not
        // trigger a preview refresh; later programmatic changes would, since fromUser is ignored.
        binding.pinSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every progress step previews live: the factor is set and the sample places are
                // redrawn.
                onPinSizeChanged(seekBarProgressToPinSizeFactor(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Leaves without touching CurrentUser, discarding any previewed size.
        binding.fragmentPinSettingsToolbarBackButton.setOnClickListener { findNavController().popBackStack() }
        binding.fragmentPinSettingsToolbarSaveButton.setOnClickListener { onSave() }

        // MapFragment
        mapFragment = childFragmentManager.findFragmentById(R.id.pin_size_map_view) as MapFragment
        // Runs on each emission of the map LiveData, so a new map instance gets the samples and
        // stored size again.
        mapFragment.mapViewModel.googleMap.observe(viewLifecycleOwner) {
            // Init map view
            mapFragment.moveTo(LatLng(48.85, 2.33), 11.5f)
            loadMarkers()
            // Applies the stored size, not the seekbar's, so the preview starts at the saved
            // value.
            mapFragment.mapViewModel.setPinSize(CurrentUser.getPinSize())
        }

        // UI, once the child map has made its view (after this screen's onViewCreated)
        mapFragment.viewLifecycleOwnerLiveData.observe(viewLifecycleOwner) { owner ->
            if (owner != null) {
                // Set only once the child has a view lifecycle owner, since that only happens
                // after this fragment's onViewCreated.
                mapFragment.followButtonEnabled = false
                mapFragment.tpButtonEnabled = false
            }
        }
    }

    /**
     * Sets the factor first, because refreshDisplayedPlaces redraws using the current value.
     */
    private fun onPinSizeChanged(newFactor: Double) {
        mapFragment.mapViewModel.setPinSize(newFactor)
        mapFragment.mapViewModel.refreshDisplayedPlaces()
    }

    private fun loadMarkers() {
        // Without a context there is no colour to resolve, so no sample places are posted.
        val context = context ?: return

        // Create tag
        val tag = ParseObject.create(MapTag::class.java)
        tag.name = "pinSize"
        // The colour resource is converted to the string format the tag's colour setter expects.
        val iosColorString = Graphic.getIOSColorString(ContextCompat.getColor(context, R.color.map_primary))
        tag.setColorFromIOSColorString(iosColorString)
        // One tag is shared by all four places, so all pins get the same colour and icon.
        val tags: MutableList<MapTag> = mutableListOf(tag)

        // Load list of Mapstr cells
        val cell1 = ParseObject.create(MapPlace::class.java)
        cell1.setLocation(48.833824, 2.332444)
        cell1.iconTags = tags

        // Eiffel Tower
        val cell2 = ParseObject.create(MapPlace::class.java)
        cell2.setLocation(48.858420, 2.294487)
        cell2.iconTags = tags

        // Notre Dame
        val cell3 = ParseObject.create(MapPlace::class.java)
        cell3.setLocation(48.852987, 2.349909)
        cell3.iconTags = tags

        val cell4 = ParseObject.create(MapPlace::class.java)
        cell4.setLocation(48.848406, 2.395958)
        cell4.iconTags = tags

        val placeList = mutableListOf<MapPlace>(cell1, cell2, cell3, cell4)
        // Replaces whatever the map displayed with these four places only.
        mapFragment.mapViewModel.postDisplayedMap(context, MapData(mapTags = tags, mapPlaces = placeList))
    }

    private fun onSave() {
        // Factor formatted to two decimals for the event, for example 1.2 becomes "1.20".
        Analytics.send(Event(Event.Type.PremiumPinSizeChanged, "size", String.format("%.2f", mapFragment.mapViewModel.getPinSize())))
        // Read back from the view model, so the last value the seekbar produced is what gets
        // stored.
        CurrentUser.setPinSize(mapFragment.mapViewModel.getPinSize())
        findNavController().popBackStack()
    }

    /**
     * Maps progress linearly onto a band of RANGE_VALUE width around 1.0. With a max of 10:
     * progress 0 gives 1 + 0.8 × (0 − 5) / 10 = 0.6, progress 5 gives 1.0, progress 10 gives 1.4.
     */
    private fun seekBarProgressToPinSizeFactor(progress: Int): Double {
        return (1.0 + (RANGE_VALUE * (progress - (binding.pinSizeSeekBar.max / 2.0)) / binding.pinSizeSeekBar.max))
    }


    /**
     * Inverse of the mapping above, but with the midpoint fixed at 5, so it matches only when the
     * seekbar max is 10. Then a size of 1.4 gives 5 + 0.4 / 0.08 = 10, and 0.6 gives 0.
     */
    private fun getSeekBarProgressFromPinSize(): Int {
        return (5 + ((CurrentUser.getPinSize() - 1) / (RANGE_VALUE / binding.pinSizeSeekBar.max))).roundToInt()
    }

    /******************** Statics ********************/
    companion object {
        /**
         * Total span of factors the seekbar covers, half on each side of 1.0.
         */
        private const val RANGE_VALUE = 0.8
    }
}
