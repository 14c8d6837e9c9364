package com.ralteno.mapstr.placesheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.NewMainBottomDrawerBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.placesheet.module.PlaceSheetDescriptionModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetHelpModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetItineraryModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetMapModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetModuleAdapter
import com.ralteno.mapstr.placesheet.module.PlaceSheetPostModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetVideoModule

/**
 * Drives the place sheet that PlaceSheetFragment holds: the selected place, the module list that
 * shows its details, the call-to-action bar under it and the sheet's bottom-sheet behaviour.
 *
 * Written from its callers (PlaceSheetFragment, CallToActionBar, the modules, MainActivity,
 * UserMapScreenFragment). new_main_bottom_drawer.xml holds no views yet, so the header (name,
 * address) and the module list are built here inside the sheet's root.
 *
 * When the sheet's root sits in a CoordinatorLayout, the sheet is a hideable [BottomSheetBehavior]
 * (the one from the layout, or one set here). Otherwise, the sheet is shown and hidden by
 * visibility, with the same states reported.
 */
class PlaceSheetDialog(
    activity: PlaceSheetFragment,
    private val sheet: NewMainBottomDrawerBinding,
    callToActionTrigger: View
) {
    /** The fragment that holds the sheet; CallToActionBar reads its map data and fragment manager. */
    val parentFragment: PlaceSheetFragment = activity

    /** The place shown, or null when the sheet is closed. */
    var selectedPlace: MapPlace? = null
        private set

    /** The map (or profile) the place was opened from, for analytics; null for a lone place. */
    var selectedPlaceSource: IMapProfile? = null
        private set

    /** Where the place was opened from ("map", "remarkable", "edit_tag"…), for analytics. */
    var selectedFrom: String = ""
        private set

    /** The featured item the place was opened with, for analytics; empty when none. */
    var selectedFeaturing: String = ""
        private set

    /**
     * True when the place was opened with no marker on a shown map (a lone, temporary place):
     * the sheet then offers a small map of the place.
     */
    var openedWithoutMarker: Boolean = false
        private set

    /** Whether the last selection asked for the full details (sheet opened expanded). */
    var highDetailActive: Boolean = false
        private set

    /** Whether the sheet darkens what is behind it while it is open. */
    var withDarkBackground: Boolean = true
        private set

    val moduleAdapter: PlaceSheetModuleAdapter = PlaceSheetModuleAdapter(
        parentFragment,
        listOf(
            PlaceSheetDescriptionModule(),
            PlaceSheetVideoModule(),
            PlaceSheetPostModule(parentFragment),
            PlaceSheetItineraryModule(parentFragment),
            PlaceSheetMapModule(parentFragment),
            PlaceSheetHelpModule(parentFragment.requireActivity()),
        )
    )

    private val callToActionView: View = callToActionTrigger
    private val callToActionBar = CallToActionBar(parentFragment.requireActivity(), this, callToActionTrigger)

    private val titleView: TextView
    private val addressView: TextView
    private val moduleList: RecyclerView

    private val behavior: BottomSheetBehavior<View>?

    /**
     * The sheet's state, a BottomSheetBehavior.STATE_* value, also when no behaviour is attached;
     * -1 until the constructor hides the sheet.
     */
    var state: Int = -1
        private set

    init {
        val context = parentFragment.requireContext()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        titleView = TextView(context).apply { id = View.generateViewId() }
        addressView = TextView(context).apply { id = View.generateViewId() }
        moduleList = RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(context)
            adapter = moduleAdapter
            isNestedScrollingEnabled = true
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
                    if (range > 0) {
                        moduleAdapter.scrollPercent = 100f * recyclerView.computeVerticalScrollOffset() / range
                    }
                }
            })
        }
        content.addView(titleView)
        content.addView(addressView)
        content.addView(moduleList)
        sheet.root.addView(content)

        behavior = (sheet.root.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            @Suppress("UNCHECKED_CAST")
            val b = (params.behavior as? BottomSheetBehavior<View>) ?: BottomSheetBehavior<View>().also { params.behavior = it }
            b
        }
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                updateCallToActionBar()
            }
        })
        resetBehavior()
        applyState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Shows a place in the sheet. [mapData] is the map the place belongs to (null for a lone
     * place); [isTemp] says the place has no marker on a shown map; [highDetailActive] opens the
     * sheet expanded instead of collapsed.
     */
    fun setSelectedMarker(
        marker: MapPlace,
        mapData: MapData?,
        from: String,
        highDetailActive: Boolean,
        isTemp: Boolean,
        featuring: String = "",
    ) {
        // A place already shown is published (analytics) before the new one replaces it.
        if (selectedPlace != null && selectedPlace !== marker) {
            moduleAdapter.onSheetStateChanged(BottomSheetBehavior.STATE_HIDDEN)
        }
        selectedPlace = marker
        selectedPlaceSource = mapData?.source
        selectedFrom = from
        selectedFeaturing = featuring
        openedWithoutMarker = isTemp || mapData == null
        this.highDetailActive = highDetailActive

        bindPlace(marker, refresh = false)
        open(if (highDetailActive) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED)
    }

    /** Binds the selected place again, e.g. after it was edited; the sheet keeps its state. */
    fun refreshPlace() {
        // A place deleted meanwhile closes the sheet.
        selectedPlace?.let { if (it.isDeleted) close() else bindPlace(it, refresh = true) }
    }

    private fun bindPlace(place: MapPlace, refresh: Boolean) {
        titleView.text = place.name
        addressView.text = place.address
        moduleAdapter.refresh(place, selectedPlaceSource, refresh)
        callToActionBar.onPlaceBinded(place, refresh)
        if (!refresh) {
            callToActionBar.onBookingLoadedDone(place, place.services.isNotEmpty())
        }
    }

    /** Hides the sheet; the selected place is cleared once the sheet reports it is hidden. */
    fun close() {
        open(BottomSheetBehavior.STATE_HIDDEN)
    }

    /** Puts the sheet's behaviour back to its defaults: hideable, draggable, not skipping collapsed. */
    fun resetBehavior() {
        behavior?.let {
            it.isHideable = true
            it.isDraggable = true
            it.skipCollapsed = false
            it.isFitToContents = true
        }
    }

    /** Whether the backdrop darkens while the sheet is open; turning it off clears the backdrop now. */
    fun setWithDarkBackground(active: Boolean) {
        withDarkBackground = active
        if (!active) {
            parentFragment.setDarkBackgroundActive(false)
        } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
            parentFragment.setDarkBackgroundActive(true)
        }
    }

    /** Opens the booking services of the selected place: one service opens directly, several in a list. */
    fun openBooking() {
        val place = selectedPlace ?: return
        val services = place.services
        if (services.isEmpty()) return
        val single = services.singleOrNull()?.widgetUrl
        if (single != null) {
            if (single.startsWith("tel")) {
                val number = single.substringAfter("://")
                startSafely(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
            } else {
                openWebsite(single)
            }
            return
        }
        val activity = parentFragment.requireActivity()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = PlaceSheetBookingAdapter(activity, place, selectedPlaceSource, emptyList())
        }
        BottomSheetDialog(activity).apply {
            setContentView(list)
            show()
        }
    }

    /** Opens a web page in a custom tab; an address without a scheme is taken as http. */
    fun openWebsite(url: String) {
        if (url.isBlank()) return
        val uri = Uri.parse(if (url.contains("://")) url else "http://$url")
        try {
            CustomTabsIntent.Builder().build().launchUrl(parentFragment.requireActivity(), uri)
        } catch (e: ActivityNotFoundException) {
            startSafely(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun startSafely(intent: Intent) {
        val activity = parentFragment.requireActivity()
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            MapLog.exception(e)
            Toast.makeText(activity, R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show()
        }
    }

    private fun open(newState: Int) {
        val b = behavior
        if (b != null) {
            b.state = newState
            // The behaviour reports no change when it is already in that state (or not laid out).
            if (b.state == newState && state != newState) applyState(newState)
        } else {
            applyState(newState)
        }
    }

    private fun applyState(newState: Int) {
        if (behavior == null) {
            sheet.root.visibility = if (newState == BottomSheetBehavior.STATE_HIDDEN) View.GONE else View.VISIBLE
        }
        onStateChanged(newState)
    }

    private fun onStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
            return
        }
        if (state == newState) return
        state = newState
        moduleAdapter.onSheetStateChanged(newState)
        parentFragment.bottomSheetState.value = newState
        parentFragment.setDarkBackgroundActive(withDarkBackground && newState == BottomSheetBehavior.STATE_EXPANDED)
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            selectedPlace = null
            selectedPlaceSource = null
            callToActionBar.onHidden()
        } else {
            updateCallToActionBar()
        }
    }

    private fun updateCallToActionBar() {
        // CallToActionBar sizes itself through CoordinatorLayout params; elsewhere it keeps its size.
        if (callToActionView.layoutParams !is CoordinatorLayout.LayoutParams) return
        val loc = intArrayOf(0, 0)
        sheet.root.getLocationOnScreen(loc)
        callToActionBar.updateLayout(loc[1], titleView.height + addressView.height)
    }
}
