/*
 * Shows a place sheet as a list of modules, rendering only the modules enabled for the current
 * place and reporting how the sheet was used as a SelectPlace analytics event. refresh stores the
 * place, filters the active modules and reloads the list, so it must run before anything is bound.
 * Each module's view type is its index in the full module list, which lets onCreateViewHolder find
 * the module again. onSheetStateChanged forwards every sheet state to the active modules, records
 * a full expansion, and on HIDDEN publishes the event and clears the per-place state, including
 * the place itself.
 */
package com.ralteno.mapstr.placesheet.module

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.PlaceBookingService.ServiceTag
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.placesheet.PlaceSheetFragment
import java.util.Date
import kotlin.math.roundToInt

class PlaceSheetModuleAdapter(
    private val placeSheetFragment: PlaceSheetFragment,
    moduleList: List<PlaceSheetModule>
) : RecyclerView.Adapter<PlaceSheetModule.ViewHolder>() {

    // Modules
    val moduleList: List<PlaceSheetModule>
    /**
     * Holds the modules from moduleList that are enabled for the current place, in the same order;
     * the item count and view types come from it, and it stays empty until the first refresh.
     */
    private var activeModules: List<PlaceSheetModule> = emptyList()

    private var higherScrollPercent = 0f
    /**
     * The setter keeps only the highest value: setting 40 and then 25 leaves 40. Only publish
     * resets it to 0.
     */
    var scrollPercent: Float
        get() = higherScrollPercent
        set(value) {
            if (value > higherScrollPercent) {
                higherScrollPercent = value
            }
        }

    // Current place that we are rendering
    private var mapPlace: MapPlace? = null

    // Current source place 
    private var source: IMapProfile? = null

    // Place data reported in analytics
    var friendCountHavingThisPlace = 0
    var officialMapCountHavingThisPlace = 0
    var bookingAvailable = false
    private var hasBeenFullyOpened = false

    // Attributes related to rendering
    private var fromRefresh = false

    // Analytics relative attributes
    private var openedAt = Date()
    /**
     * Captured from the dialog on each refresh; a from value of "edit_tag" stops publish from
     * sending the event.
     */
    private var from = ""
    private var featuring = ""

    /**
     * Resolved on first use, from the activity scope, so the location is read only when an event
     * is published.
     */
    private val locationViewModel by lazy {
        ViewModelProvider(placeSheetFragment.requireActivity()).get(LocationViewModel::class.java)
    }

    // Set indices in array
    init {
        // With modules [A, B, C] the types are 0, 1 and 2; if only A and C are active, positions 0
        // and 1 report types 0 and 2, and moduleList[2] returns C.
        for ((index, module) in moduleList.withIndex()) {
            module.viewType = index
        }

        this.moduleList = moduleList
    }

    fun refresh(inPlace: MapPlace, inSource: IMapProfile?, isRefresh: Boolean) {
        this.mapPlace = inPlace
        this.source = inSource
        this.fromRefresh = isRefresh

        // Restarts the clock used for the event's duration attribute.
        openedAt = Date()
        from = placeSheetFragment.placeSheetDialog.selectedFrom
        featuring = placeSheetFragment.placeSheetDialog.selectedFeaturing

        // Compute active modules
        activeModules = moduleList.filter { it.isEnabledFor(inPlace) }

        // A full reload is needed because the number and order of active modules can change
        // between places.
        notifyDataSetChanged()
    }

    fun onSheetStateChanged(state: Int) {
        // Update modules when the sheet state changes
        for (module in activeModules) {
            // Modules are notified before publish runs, so they still receive HIDDEN.
            module.onSheetStateChanged(state)
        }

        when (state) {
            // Stays true until publish resets it.
            BottomSheetBehavior.STATE_EXPANDED -> hasBeenFullyOpened = true
            BottomSheetBehavior.STATE_HIDDEN -> publish()
            else -> {
            }
        }
    }

    /**
     * viewType indexes the full moduleList, not activeModules.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceSheetModule.ViewHolder {
        // Get module for that type
        val module = moduleList[viewType]

        // Get holder
        val inflater = LayoutInflater.from(parent.context)
        // Holders can be recycled for a later place, so each bindView has to reset every view it
        // changes.
        return module.getViewHolder(inflater, parent)
    }

    /**
     * The place is null before the first refresh or after publish clears it; the error is then
     * logged, not thrown, and the holder keeps its earlier content.
     */
    override fun onBindViewHolder(holder: PlaceSheetModule.ViewHolder, position: Int) {
        // Get place
        mapPlace?.let {
            // Bind view
            holder.bindView(it, source, fromRefresh)
        } ?: MapLog.exception(Throwable("Bind module from null place"))
    }

    override fun getItemCount(): Int = activeModules.size

    /**
     * Override item view type, in order to be able to use multiple view holders
     */
    override fun getItemViewType(position: Int): Int {
        return activeModules[position].viewType
    }

    /**
     * Runs when the sheet is hidden. The event is skipped when there is no place or the sheet came
     * from "edit_tag", but the reset below always runs.
     */
    private fun publish() {
        // Publish details on current place
        val place = mapPlace
        if (place != null && from != "edit_tag") {
            val attrs = Event(Event.Type.SelectPlace).also { event ->
                event.putAttribute("comment", MapBundle(!place.userComment.isBlank()))
                event.putAttribute("number_of_friends", MapBundle(friendCountHavingThisPlace))
                event.putAttribute("number_of_officials", MapBundle(officialMapCountHavingThisPlace))
                event.putAttribute("number_of_tags", MapBundle(place.tags.size))
                event.putAttribute(
                    "booking_available",
                    MapBundle(place.services.any { it.liveTagType == ServiceTag.RESERVABLE })
                )
                event.putAttribute(
                    "takeaway_available",
                    MapBundle(place.services.any { it.liveTagType == ServiceTag.PICKABLE })
                )
                event.putAttribute(
                    "delivery_available",
                    MapBundle(place.services.any { it.liveTagType == ServiceTag.DELIVERABLE })
                )
                // Always reported as false.
                event.putAttribute("ordering_available", MapBundle(false))
                event.putAttribute(
                    "distance",
                    MapBundle(place.getLocationDistance(locationViewModel.location.value))
                )
                event.putAttribute("icon", MapBundle(place.icon))
                event.putAttribute("latitude", MapBundle(place.latLng.latitude))
                event.putAttribute("longitude", MapBundle(place.latLng.longitude))

                // View details
                val diff = Date().time - openedAt.time
                event.putAttribute("duration", MapBundle(diff / 1000))
                event.putAttribute("full_detail_view", MapBundle(hasBeenFullyOpened))
                // Rounds to the nearest whole number, so 37.6 is sent as 38.
                event.putAttribute("ratio_scroll_max", MapBundle(scrollPercent.roundToInt()))
                event.putAttribute("from", MapBundle(from))
                event.putAttribute("featuring", MapBundle(featuring))
                event.putAttribute("place_name", MapBundle(place.name))
                event.putAttribute("place_id", MapBundle(place.googleId))
                event.putAttribute("place_source_id", MapBundle(place.placeSourceId ?: ""))
                event.putAttribute("to_try", MapBundle(place.tags.any { it.isToTry }))
                event.putAttribute("deal", MapBundle(place.deal != null))

            }.also { attributes -> source?.setMapAnalytics(attributes) }
            Analytics.send(attrs)
        }

        // Reset attributes
        friendCountHavingThisPlace = 0
        officialMapCountHavingThisPlace = 0
        bookingAvailable = false
        hasBeenFullyOpened = false

        higherScrollPercent = 0f

        // Clearing the place means a second HIDDEN without a new refresh sends no event.
        mapPlace = null
    }

}
