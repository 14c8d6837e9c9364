package com.ralteno.mapstr.placesheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.place.ImagesPagerActivity
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.databinding.BottomSheetHourBinding
import com.ralteno.mapstr.databinding.BottomSheetModuleSocialBinding
import com.ralteno.mapstr.databinding.NewMainBottomDrawerBinding
import com.ralteno.mapstr.databinding.PictureViewHolderBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.placesheet.module.PlaceSheetDescriptionModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetHelpModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetItineraryModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetMapModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetModuleAdapter
import com.ralteno.mapstr.placesheet.module.PlaceSheetPostModule
import com.ralteno.mapstr.placesheet.module.PlaceSheetVideoModule
import com.ralteno.mapstr.placesheet.viewmodel.PlaceSheetViewModel
import com.ralteno.mapstr.utils.extensions.setImageFromURLWithPlaceHolder
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Drives the place sheet that PlaceSheetFragment holds: the selected place, the module list that
 * shows its details, the call-to-action bar under it and the sheet's bottom-sheet behaviour.
 *
 * Written from its callers (PlaceSheetFragment, CallToActionBar, the modules, MainActivity,
 * UserMapScreenFragment, PlaceSheetViewModel). new_main_bottom_drawer.xml holds the header
 * (photos, name, address, tags, note, opening hours, rating, proximity alert, deal), the friends'
 * and maps' copies (bottom_sheet_module_social, PlaceSheetFriendAdapter, PlaceSheetMapAdapter)
 * and the module list.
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

    private val viewModel: PlaceSheetViewModel = parentFragment.placeSheetViewModel

    private val titleView: TextView = sheet.root.findViewById(R.id.place_sheet_name)
    private val addressView: TextView = sheet.root.findViewById(R.id.place_sheet_address)
    private val openedView: TextView = sheet.root.findViewById(R.id.place_sheet_opened)
    private val photosScroll: View = sheet.root.findViewById(R.id.place_sheet_photos_scroll)
    private val photosView: LinearLayout = sheet.root.findViewById(R.id.place_sheet_photos)
    private val tagsView: LinearLayout = sheet.root.findViewById(R.id.place_sheet_tags)
    private val noteView: TextView = sheet.root.findViewById(R.id.place_sheet_note)
    private val hoursView: LinearLayout = sheet.root.findViewById(R.id.place_sheet_hours)
    private val ratingView: RatingBar = sheet.root.findViewById(R.id.place_sheet_rating)
    private val alertView: SwitchCompat = sheet.root.findViewById(R.id.place_sheet_alert)
    private val dealView: View = sheet.root.findViewById(R.id.place_sheet_deal)
    private val dealTitleView: TextView = sheet.root.findViewById(R.id.place_sheet_deal_title)
    private val dealButton: Button = sheet.root.findViewById(R.id.place_sheet_deal_button)
    private val social = BottomSheetModuleSocialBinding.bind(sheet.root.findViewById(R.id.place_sheet_social))
    private val friendAdapter = PlaceSheetFriendAdapter(parentFragment)
    private val mapAdapter = PlaceSheetMapAdapter(parentFragment)
    private var friendsRequest: Disposable? = null
    private val moduleList: RecyclerView = sheet.root.findViewById(R.id.place_sheet_modules)

    private val behavior: BottomSheetBehavior<View>?

    /**
     * The sheet's state, a BottomSheetBehavior.STATE_* value, also when no behaviour is attached;
     * -1 until the constructor hides the sheet.
     */
    var state: Int = -1
        private set

    init {
        val context = parentFragment.requireContext()
        moduleList.apply {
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
        social.friendsReview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        social.friendsReview.adapter = friendAdapter
        social.friendsReview.addItemDecoration(PlaceSheetFriendAdapter.ItemDecoration(context))
        social.mapsReview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        social.mapsReview.adapter = mapAdapter
        social.mapsReview.addItemDecoration(PlaceSheetMapAdapter.ItemDecoration(context))

        // The view model holds the selection the rating, alert and deal act on; they redraw here.
        val owner = parentFragment.viewLifecycleOwner
        viewModel.selectedPlace.observe(owner) { place -> if (place != null && place === selectedPlace) bindOwnerControls(place) }
        viewModel.dealState.observe(owner) { bindDeal(it) }
        ratingView.setOnRatingBarChangeListener { _, rating, fromUser -> if (fromUser) viewModel.setRating(rating.toInt()) }
        alertView.setOnCheckedChangeListener { _, checked ->
            if (selectedPlace?.isToNotify != checked) viewModel.setHasAlarm(parentFragment.requireActivity(), checked)
        }
        dealButton.setOnClickListener { viewModel.acceptDeal() }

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

        viewModel.setSelectedPlace(marker)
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
        bindPhotos(place)
        tagsView.removeAllViews()
        Tools.addTagTextViews(parentFragment.requireContext(), tagsView, place.tags)
        noteView.text = place.userComment
        noteView.visibility = if (place.userComment.isBlank()) View.GONE else View.VISIBLE
        bindOpeningHours(place)
        bindOwnerControls(place)
        if (!refresh) loadFriends(place)
        moduleAdapter.refresh(place, selectedPlaceSource, refresh)
        callToActionBar.onPlaceBinded(place, refresh)
        if (!refresh) {
            callToActionBar.onBookingLoadedDone(place, place.services.isNotEmpty())
        }
    }

    /** The place's photos in a row; a tap opens them full screen at that photo. */
    private fun bindPhotos(place: MapPlace) {
        photosView.removeAllViews()
        val urls = ArrayList(place.photosUrls)
        photosScroll.visibility = if (urls.isEmpty()) View.GONE else View.VISIBLE
        val inflater = LayoutInflater.from(parentFragment.requireContext())
        urls.forEachIndexed { position, url ->
            val photo = PictureViewHolderBinding.inflate(inflater, photosView, false).root
            photo.layoutParams = photo.layoutParams.apply { width = Graphic.dpToPx(photo.context, 280f) }
            photo.setImageFromURLWithPlaceHolder(url)
            photo.setOnClickListener {
                Analytics.send(Event(Event.Type.PlaceAction, "action", "show_photo"))
                val activity = parentFragment.requireActivity()
                activity.startActivity(Intent(activity, ImagesPagerActivity::class.java)
                    .putExtra("photosUrls", urls)
                    .putExtra("position", position))
            }
            photosView.addView(photo)
        }
    }

    /** Open or closed now, and one line a day (Sunday first) with its hours. */
    private fun bindOpeningHours(place: MapPlace) {
        hoursView.removeAllViews()
        val openingHours = place.openingHours
        if (openingHours == null || !place.hasOpeningHours(openingHours)) {
            openedView.visibility = View.GONE
            hoursView.visibility = View.GONE
            return
        }
        place.formatIsOpened(openedView)
        openedView.visibility = View.VISIBLE
        val days = place.getFormattedOpeningHours(parentFragment.requireContext(), openingHours)
        val cal = GregorianCalendar(0, 0, 0)
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) cal.add(Calendar.DATE, 1)
        val inflater = LayoutInflater.from(parentFragment.requireContext())
        for (day in 0 until 7) {
            val row = BottomSheetHourBinding.inflate(inflater, hoursView, false)
            row.bottomSheetHourTitle.text = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                ?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
            row.bottomSheetHourDesc.text = days[day]?.joinToString("\n") ?: ""
            cal.add(Calendar.DATE, 1)
            hoursView.addView(row.root)
        }
        hoursView.visibility = View.VISIBLE
    }

    /** The rating and the proximity alert: the user sets them on a place of their own map only. */
    private fun bindOwnerControls(place: MapPlace) {
        val mine = place.addedBy?.objectId != null && place.addedBy?.objectId == CurrentUser.parseUser()?.objectId
        ratingView.rating = place.rating.toFloat()
        ratingView.setIsIndicator(!mine)
        ratingView.visibility = if (mine || place.rating > 0) View.VISIBLE else View.GONE
        alertView.visibility = if (mine) View.VISIBLE else View.GONE
        if (alertView.isChecked != place.isToNotify) alertView.isChecked = place.isToNotify
    }

    private fun bindDeal(state: PlaceSheetViewModel.DealState) {
        when (state) {
            is PlaceSheetViewModel.DealState.None -> dealView.visibility = View.GONE
            is PlaceSheetViewModel.DealState.Available -> {
                dealView.visibility = View.VISIBLE
                dealTitleView.text = state.deal.title
                dealButton.isEnabled = true
                dealButton.setText(R.string.place_sheet_activate_deal)
            }
            is PlaceSheetViewModel.DealState.Accepted -> {
                dealView.visibility = View.VISIBLE
                dealTitleView.text = state.deal.title
                dealButton.isEnabled = false
                dealButton.setText(R.string.place_sheet_deal_activated)
            }
        }
    }

    /** Who else has the place: followed friends (with their comment) and maps (retrievePlaceFriends). */
    private fun loadFriends(place: MapPlace) {
        friendsRequest?.dispose()
        social.root.visibility = View.GONE
        friendAdapter.refresh(place, emptyList())
        mapAdapter.refresh(place, emptyList())
        val placeId = place.objectId ?: return
        friendsRequest = PlaceServices.retrievePlaceFriends(placeId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                if (selectedPlace !== place) return@subscribe
                val friends = items.filter { it.friend is MapUserProfile }
                val maps = items.mapNotNull { it.friend as? MapInfo }
                moduleAdapter.friendCountHavingThisPlace = friends.size
                moduleAdapter.officialMapCountHavingThisPlace = maps.size
                friendAdapter.refresh(place, friends)
                mapAdapter.refresh(place, maps)
                social.friendsCount.text = friends.size.toString()
                social.friendsReview.visibility = if (friends.isEmpty()) View.GONE else View.VISIBLE
                social.separator.visibility = if (friends.isEmpty() || maps.isEmpty()) View.GONE else View.VISIBLE
                social.mapsReview.visibility = if (maps.isEmpty()) View.GONE else View.VISIBLE
                social.root.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }, { MapLog.exception(it) })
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
                val number = single.substringAfter("://", single.substringAfter(":"))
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
            friendsRequest?.dispose()
            viewModel.setSelectedPlace(null)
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
