package com.ralteno.mapstr.maps.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.model.Itinerary
import com.ralteno.mapstr.maps.utils.LoadMapObservable
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.maps.viewmodel.MapCache
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.maps.viewmodel.UserMapScreenViewModel
import com.ralteno.mapstr.placesheet.PlaceSheetFragment
import com.ralteno.mapstr.utils.helpers.ItineraryHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * The map screen: the user's own map, another user's or a published map, or a single place that
 * belongs to no map. The places that pass the filters show on the map, clustered, or as a list;
 * the drawers hold the tags and filters (left) and the friends' maps (right). A place picked on
 * the map or in the list opens in the place sheet.
 */
class UserMapScreenFragment : Fragment() {

    /** What the screen shows; the "profile" and "place" arguments go with it. */
    enum class Mode {
        /** The signed-in user's own map. */
        MY_MAP,
        /** The map of "profile": another user's map or a published map. */
        USER_MAP,
        /** The single "place", on its own. */
        ABSTRACT_PLACE
    }

    private lateinit var args: UserMapScreenFragmentArgs

    /** The map, its filters and selection, shared with the map, the list and the drawers. */
    val mapViewModel: MapViewModel by lazy {
        ViewModelProvider(this).get(MapViewModel::class.java)
    }
    private val screenViewModel: UserMapScreenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserMapScreenViewModel::class.java)
    }
    private val locationViewModel: LocationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)
    }

    private val disposables = CompositeDisposable()
    private var mapFragment: MapFragment? = null
    private var bottomSheet: UserMapScreenBottomSheetFragment? = null
    private var listContainer: View? = null
    private var displayToggle: TextView? = null
    private var itineraryLines: List<Polyline> = emptyList()
    private var cameraPlaced = false
    private var placeArgumentShown = false

    /**
     * The ids of the map, overlay and list containers; kept across a re-creation so the child
     * fragments the system restores find their containers.
     */
    private var containerIds = IntArray(3)
    private val mapContainerId get() = containerIds[0]
    private val overlayContainerId get() = containerIds[1]
    private val listContainerId get() = containerIds[2]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reached without arguments (not through the graph), the screen shows the user's own map.
        args = arguments?.takeIf { it.containsKey("mode") }
            ?.let { UserMapScreenFragmentArgs.fromBundle(it) }
            ?: UserMapScreenFragmentArgs(Mode.MY_MAP)
        containerIds = savedInstanceState?.getIntArray(KEY_CONTAINER_IDS) ?: IntArray(3) { View.generateViewId() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putIntArray(KEY_CONTAINER_IDS, containerIds)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
        root.addView(FrameLayout(context).apply { id = mapContainerId }, FrameLayout.LayoutParams(matchParent, matchParent))
        root.addView(FrameLayout(context).apply { id = overlayContainerId }, FrameLayout.LayoutParams(matchParent, matchParent))
        val list = FrameLayout(context).apply {
            id = listContainerId
            setBackgroundColor(ContextCompat.getColor(context, R.color.map_white))
            // The list covers the map: touches stay on it.
            isClickable = true
        }
        listContainer = list
        root.addView(list, FrameLayout.LayoutParams(matchParent, matchParent))

        val padding = resources.getDimensionPixelSize(R.dimen.main_drawer_handle_width)
        val toggle = TextView(context).apply {
            setPadding(padding, padding / 2, padding, padding / 2)
            setBackgroundColor(ContextCompat.getColor(context, R.color.map_primary))
            setTextColor(ContextCompat.getColor(context, R.color.map_white))
            setOnClickListener { screenViewModel.toggleDisplayMode() }
        }
        displayToggle = toggle
        root.addView(toggle, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = padding })

        // Another map than one's own offers the way back.
        if (args.mode != Mode.MY_MAP && CurrentUser.parseUser() != null) {
            root.addView(TextView(context).apply {
                setText(R.string.back_to_my_map)
                setPadding(padding, padding / 2, padding, padding / 2)
                setBackgroundColor(ContextCompat.getColor(context, R.color.map_white))
                setOnClickListener {
                    Analytics.send(Event(Event.Type.BackToMyMap))
                    findNavController().navigate(goToMyMapAction())
                }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = padding })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // New children each time the view is made: the drawers and the HUD are given this
        // screen's view model, which restored ones would lack.
        val map = MapFragment()
        val sheet = UserMapScreenBottomSheetFragment.newInstance(mapViewModel)
        mapFragment = map
        bottomSheet = sheet
        childFragmentManager.beginTransaction()
            .replace(mapContainerId, map)
            .replace(listContainerId, PlacesListFragment())
            .replace(overlayContainerId, sheet)
            .commitNow()

        map.onTpButtonClicked = { onTeleportClicked() }
        locationViewModel.virtualLocation.observe(viewLifecycleOwner) { location ->
            if (args.mode == Mode.MY_MAP) location?.let { map.moveTo(LatLng(it.latitude, it.longitude), TELEPORT_ZOOM) }
        }

        screenViewModel.displayMode.observe(viewLifecycleOwner) { mode ->
            val isList = mode == UserMapScreenViewModel.DisplayMode.LIST
            listContainer?.visibility = if (isList) View.VISIBLE else View.GONE
            displayToggle?.setText(if (isList) R.string.Map else R.string.Places)
        }

        mapViewModel.selectedMarker.observe(viewLifecycleOwner) { marker ->
            // No place selected (the map tapped): the sheet closes.
            if (marker == null) placeSheet()?.takeIf { it.view != null }?.placeSheetDialog?.close()
            else onPlaceSelected(marker.mapPlace)
        }
        mapViewModel.displayedPlaces.observe(viewLifecycleOwner) { places ->
            places?.let { placeCameraOnce(it) }
        }
        mapViewModel.displayedMap.observe(viewLifecycleOwner) { mapData ->
            mapData?.let { showPlaceArgument(it) }
        }
        mapViewModel.selectedItinerary.observe(viewLifecycleOwner) { drawItinerary(it) }
        mapViewModel.googleMap.observe(viewLifecycleOwner) {
            drawItinerary(mapViewModel.selectedItinerary.value)
            // The simulated location, set before this view's map existed, is shown on it.
            if (args.mode == Mode.MY_MAP) {
                locationViewModel.virtualLocation.value?.let { map.moveTo(LatLng(it.latitude, it.longitude), TELEPORT_ZOOM) }
            }
            mapViewModel.displayedPlaces.value?.let { placeCameraOnce(it) }
        }

        // A closed place sheet leaves no place selected.
        placeSheet()?.bottomSheetState?.observe(viewLifecycleOwner) { state ->
            if (state == BottomSheetBehavior.STATE_HIDDEN && mapViewModel.selectedMarker.value != null) {
                mapViewModel.setSelectedMarker(null)
            }
        }

        loadMap()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The map's view exists from here on. Teleport (a simulated location) belongs to one's own map.
        mapFragment?.tpButtonEnabled = args.mode == Mode.MY_MAP
        // The Places/Map button is drawn over the drawers: it hides while one opens, so the drawer's header shows whole.
        bottomSheet?.drawerOffsets?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeBy(onNext = { displayToggle?.visibility = if (it > 0f) View.INVISIBLE else View.VISIBLE })?.addTo(disposables)
    }

    override fun onDestroyView() {
        disposables.clear()
        mapFragment = null
        bottomSheet = null
        listContainer = null
        displayToggle = null
        itineraryLines = emptyList()
        cameraPlaced = false
        super.onDestroyView()
    }

    // region Loading

    private fun loadMap() {
        val profile = args.profile
        when {
            args.mode == Mode.ABSTRACT_PLACE && args.place != null ->
                display(MapData.createAbstract(mutableListOf(args.place!!)))
            args.mode == Mode.MY_MAP || profile == null ||
                    (profile is MapUserProfile && CurrentUser.`is`(profile)) -> showMyMap()
            else -> showOtherMap(profile)
        }
    }

    private fun showMyMap() {
        MainViewModel.userMap.observe(viewLifecycleOwner) { userMap ->
            userMap?.let { display(it) }
        }
        if (MainViewModel.userMap.value == null) MainViewModel.loadUserMap(requireContext(), false)
    }

    private fun showOtherMap(profile: IMapProfile) {
        val event = Event(Event.Type.LoadUserMap, "from", args.loadFrom ?: "")
        profile.setMapAnalytics(event)
        Analytics.send(event)

        val ownerId = profile.mapUserProfile.objectId
        screenViewModel.getMapCache(ownerId ?: "")
            ?.takeIf { it.mapData.source?.objectId == profile.objectId }
            ?.let {
                display(it.mapData)
                return
            }
        val loading: Single<MapData> = when (profile) {
            is MapInfo -> LoadMapObservable.fromMapInfo(profile)
            is MapUserProfile -> LoadMapObservable.fromMapUserProfile(userId = profile.userId)
            else -> Single.error(IllegalArgumentException("Unknown map profile ${profile.javaClass.name}"))
        }
        loading
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    screenViewModel.cacheMap(MapCache(it))
                    display(it)
                },
                onError = {
                    MapLog.exception(it)
                    context?.let { ctx ->
                        Toast.makeText(ctx, R.string.an_error_occurred_please_try_again_later, Toast.LENGTH_LONG).show()
                    }
                }
            ).addTo(disposables)
    }

    private fun display(map: MapData) {
        mapViewModel.setDisplayedMap(requireContext(), map)
        // A map with a route shows it for as long as the map is shown.
        mapViewModel.selectedItinerary.value =
            map.track?.let { runCatching { JSONObject(it) }.getOrNull() }?.let { Itinerary(it, false) }
    }

    // endregion

    // region Places and camera

    /** The "place" argument: picked once its map is shown, the camera brought to it. */
    private fun showPlaceArgument(map: MapData) {
        val place = args.place ?: return
        if (placeArgumentShown) return
        placeArgumentShown = true
        val inMap = map.mapPlaces.firstOrNull { it === place || (place.objectId != null && it.objectId == place.objectId) }
        if (inMap != null) {
            val marker = inMap.clusterItemMarker ?: ClusterItemMarker(inMap, false)
                .also { inMap.clusterItemMarker = it }
            mapViewModel.setSelectedMarker(marker, args.placeFrom ?: "map", highDetailActive = true, moveCamera = true)
        } else {
            placeSheet()?.openSinglePlace(place, args.placeFrom ?: "")
        }
    }

    /**
     * The first places shown set the camera: around the places of another map (or of one's own
     * while one's location is unknown); on one's own map the camera then follows the user.
     */
    private fun placeCameraOnce(places: List<MapPlace>) {
        if (cameraPlaced || places.isEmpty()) return
        if (args.mode == Mode.MY_MAP && locationViewModel.effectiveLocation != null) {
            cameraPlaced = true
            return
        }
        val googleMap = mapViewModel.googleMap.value ?: return
        val points = places.mapNotNull { runCatching { it.latLng }.getOrNull() }
        if (points.isEmpty()) return
        val margin = resources.getDimensionPixelSize(R.dimen.map_cluster_zoom_margin)
        val moved = runCatching {
            if (points.size == 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points[0], SINGLE_PLACE_ZOOM))
            } else {
                val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, margin))
            }
        }.isSuccess
        if (!moved) {
            // The map has no size yet: tried again once it is laid out.
            view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    v.removeOnLayoutChangeListener(this)
                    mapViewModel.displayedPlaces.value?.let { placeCameraOnce(it) }
                }
            })
            return
        }
        cameraPlaced = true
        if (args.mode != Mode.MY_MAP) mapViewModel.followUser.value = false
    }

    private fun onPlaceSelected(place: MapPlace) {
        bottomSheet?.closeDrawers()
        // In the list, a pick goes back to the map to show the place.
        if (screenViewModel.displayMode.value == UserMapScreenViewModel.DisplayMode.LIST) {
            screenViewModel.setDisplayMode(UserMapScreenViewModel.DisplayMode.MAP)
        }
        val map = mapViewModel.displayedMap.value
        val owner = map?.owner
        val source = map?.source
        if (owner != null && owner.isOfficial && source is MapInfo) {
            Analytics.send(Event(Event.Type.PartnerPlaceTapped, "name", place.name, "id", owner.userId, "map_id", source.objectId))
        }
        placeSheet()?.let { sheet ->
            if (map != null) sheet.setMap(map)
            sheet.placeSheetDialog.setSelectedMarker(
                marker = place, mapData = map, from = mapViewModel.selectedFrom,
                highDetailActive = mapViewModel.selectedWithHighDetail, isTemp = args.mode == Mode.ABSTRACT_PLACE,
            )
        }
    }

    /** The activity's place sheet (MainActivity holds it at R.id.detail_view). */
    private fun placeSheet(): PlaceSheetFragment? =
        activity?.supportFragmentManager?.findFragmentById(R.id.detail_view) as? PlaceSheetFragment

    private fun drawItinerary(itinerary: Itinerary?) {
        itineraryLines.forEach { it.remove() }
        itineraryLines = emptyList()
        val googleMap = mapViewModel.googleMap.value ?: return
        if (itinerary != null) {
            itineraryLines = ItineraryHelper.drawItinerary(requireContext(), googleMap, itinerary.itinerary)
        }
    }

    // endregion

    /**
     * Teleport: without a simulated location, a search picks one in the visible region; with one,
     * the tap returns to the real location.
     */
    private fun onTeleportClicked() {
        if (locationViewModel.virtualLocation.value == null) {
            val region = mapViewModel.googleMap.value?.projection?.visibleRegion ?: return
            Analytics.send(Event(Event.Type.PremiumTeleportButtonTapped, "action", "launch"))
            findNavController().navigate(
                UserMapScreenFragmentDirections.actionUserMapScreenFragmentToSimulateSearchFragment(region.farRight, region.nearLeft)
            )
        } else {
            Analytics.send(Event(Event.Type.PremiumTeleportButtonTapped, "action", "disable"))
            locationViewModel.setVirtualLocation(requireContext(), null)
        }
    }

    /** A direction to this screen: one of the graph's three actions with these arguments. */
    private data class ShowMapDirections(private val action: Int, private val args: UserMapScreenFragmentArgs) : NavDirections {
        override fun getActionId(): Int = action
        override fun getArguments(): Bundle = args.toBundle()
    }

    companion object {
        private const val KEY_CONTAINER_IDS = "userMapScreen.containerIds"
        private const val TELEPORT_ZOOM = 14f
        private const val SINGLE_PLACE_ZOOM = 15f

        /** The signed-in user's own map. */
        fun goToMyMapAction(): NavDirections =
            ShowMapDirections(R.id.open_user_map, UserMapScreenFragmentArgs(Mode.MY_MAP))

        /**
         * The map of a profile (a user's map or a published map); loadFrom says where it was
         * opened from, for analytics. One's own profile opens one's own map.
         */
        fun showMapAction(profile: IMapProfile, loadFrom: String?): NavDirections =
            if (profile is MapUserProfile && CurrentUser.`is`(profile)) goToMyMapAction()
            else ShowMapDirections(R.id.action_show_map,
                UserMapScreenFragmentArgs(Mode.USER_MAP, profile = profile, loadFrom = loadFrom))

        /** A place on its own, not in any map (a shared place, a link, the place sheet's map). */
        fun showAbstractPlaceAction(place: MapPlace): NavDirections =
            ShowMapDirections(R.id.action_show_map,
                UserMapScreenFragmentArgs(Mode.ABSTRACT_PLACE, place = place, placeFrom = "abstract"))

        /** A friend's or followed map picked in the right drawer. */
        fun openMapFromRightDrawer(profile: IMapProfile): NavDirections =
            if (profile is MapUserProfile && CurrentUser.`is`(profile)) goToMyMapAction()
            else ShowMapDirections(R.id.action_open_another_map,
                UserMapScreenFragmentArgs(Mode.USER_MAP, profile = profile, loadFrom = "right_drawer"))
    }
}
