/*
 * Hosts a Google MapView inside a fragment, passes the fragment lifecycle on to it, and draws the
 * places from a shared MapViewModel as clustered markers. Once the map is ready in
 * onViewStateRestored, the fragment builds the cluster manager and observes the view model's
 * places, selection, location, follow flag and zoom. Map callbacks (taps, gestures, camera idle)
 * write back into that view model. Selection state lives in lastSelectedItemCluster and
 * lastTemporaryMarker, and clusterReady keeps place drawing off until initCluster has run.
 * Location updates start on resume once permission is granted and stop on pause.
 */
package com.ralteno.mapstr.maps.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.clustering.Algorithm
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.core.clustering.ClusterMarkerRenderer
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.FragmentMapBinding
import com.ralteno.mapstr.maps.utils.LocationObservable
import com.ralteno.mapstr.maps.utils.MapMarkerCache
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.utils.graphic.MarkerBitmapDescriptor

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class MapFragment : Fragment() {

    // region Properties

    /**
     * Shared with the screen that holds this map (the user map screen, the pin settings), so that
     * screen sees the same map, places and selection.
     */
    val mapViewModel: MapViewModel by lazy {
        // When this fragment has no parent fragment, the view model is scoped to this fragment
        // alone and nothing else shares it.
        ViewModelProvider(parentFragment ?: this).get(MapViewModel::class.java)
    }

    /**
     * Set in onCreateView; the button-visibility properties throw if used before then.
     */
    private lateinit var binding: FragmentMapBinding

    /** What a tap on the teleport button does; set by the screen holding the map. */
    var onTpButtonClicked: (() -> Unit)? = null

    /**
     * The getter reads the teleport button's visibility, not the backing field, so it reflects
     * what is on screen; both accessors need the view to exist.
     */
    var tpButtonEnabled: Boolean = true
        get() = (binding.fragmentMapTp.visibility == View.VISIBLE)
        set(value) {
            field = value
            binding.fragmentMapTp.visibility = if (value) View.VISIBLE else View.GONE
        }

    var followButtonEnabled: Boolean = true
        get() = (binding.fragmentMapFollow.visibility == View.VISIBLE)
        set(value) {
            field = value
            binding.fragmentMapFollow.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * The live-position subscription. It is replaced in startLocationsUpdates and disposed in
     * onPause and onDestroyView.
     */
    private var locationDisposable: Disposable? = null
    /**
     * A fragment field, so it outlives view recreation and limits the permission prompt to one per
     * fragment instance.
     */
    private var locationPermissionRequested = false

    // Cluster manager
    private lateinit var cluster: ClusterManager<ClusterItemMarker>
    /**
     * The item currently drawn as selected; unselectLastItem restores its normal icon.
     */
    private var lastSelectedItemCluster: ClusterItemMarker? = null
    /**
     * Added only when the selected item has no marker of its own, for example because it is drawn
     * inside a cluster.
     */
    private var lastTemporaryMarker: Marker? = null
    /**
     * True from initCluster until onDestroyView; onDisplayedPlacesChange checks it because cluster
     * is lateinit.
     */
    private var clusterReady = false

    // endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The MapView must get onCreate, with the saved state, before getMapAsync in
        // onViewStateRestored.
        binding.fragmentMapMap.onCreate(savedInstanceState)

        // follow view model
        mapViewModel.followUser.observe(viewLifecycleOwner, Observer<Boolean> {
            setFollowButton(it ?: false)
            // Reposting the current location fires the location observer again, so turning follow
            // on moves the camera to the last known position without waiting for a new fix.
            mapViewModel.location.postValue(mapViewModel.location.value)
        })

        // follow button
        binding.fragmentMapFollow.setOnClickListener {
            // A null value counts as false, so the first tap turns following on.
            mapViewModel.followUser.postValue(!(mapViewModel.followUser.value ?: false))
        }

        binding.fragmentMapTp.setOnClickListener { onTpButtonClicked?.invoke() }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // region map

        binding.fragmentMapMap.getMapAsync { map ->

            val uiSettings = map.uiSettings
            uiSettings.isMyLocationButtonEnabled = false

            // postValue delivers later, so moveTo and animateTo, which read googleMap.value, do
            // nothing until the value arrives.
            mapViewModel.googleMap.postValue(map)

            // The cluster must exist before the observers below call cluster.cluster() or draw
            // places.
            initCluster(map)

            // on zoom changed
            mapViewModel.lastZoom.observe(viewLifecycleOwner, Observer {
                // Grouping depends on zoom, so items are clustered again each time the stored zoom
                // changes.
                cluster.cluster()
            })

            // location
            context?.let {
                if (hasLocationPermission(it)) {
                    // Set only if permission is held now; otherwise startLocationsUpdates sets it
                    // after a grant.
                    map.isMyLocationEnabled = true
                }
            }

            // on map click
            map.setOnMapClickListener {
                // A tap on empty map clears the selection; the selectedMarker observer then calls
                // unselectLastItem.
                mapViewModel.selectedMarker.postValue(null)
            }

            // save last zoom level
            map.setOnCameraIdleListener {
                // Fires after each camera move settles and hands the final zoom to the view model.
                mapViewModel.setZoom(map.cameraPosition.zoom)
            }

            // stop following if user slide screen
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Only user gestures end following; the camera animations that following makes
                    // itself do not.
                    mapViewModel.followUser.value = false
                }
            }

            // observe the places to show (the displayed map's places that pass the filters)
            mapViewModel.displayedPlaces.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // Each emission clears and rebuilds every marker.
                    onDisplayedPlacesChange(it)
                }
            })

            // observe location
            mapViewModel.location.observe(viewLifecycleOwner, Observer { location ->
                if (mapViewModel.followUser.value == true) {
                    if (location != null) {
                        // Animates over 1000 ms, and only while following is on and a location is
                        // known.
                        map.animateCamera(
                                CameraUpdateFactory.newLatLng(
                                        LatLng(
                                                location.latitude,
                                                location.longitude)), 1000, null)
                    }
                }
            })

            // observe selected marker
            mapViewModel.selectedMarker.observe(viewLifecycleOwner, Observer { marker ->
                if (marker != null) {
                    onMarkerClusterItemMarkerSelected(marker)
                    // A pick made outside the map (the list) brings the camera to the place.
                    if (mapViewModel.moveCameraToSelection) animateTo(marker.position, SELECTED_PLACE_ZOOM)
                } else {
                    unselectLastItem()
                }
            })

            // Runs inside the map callback, so the map controls it moves already exist.
            setCompassPosition()
        }

        // endregion
    }

    override fun onStart() {
        super.onStart()
        binding.fragmentMapMap.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.fragmentMapMap.onStop()
    }

    override fun onDestroyView() {
        // The map view goes with the fragment's view (a screen left for another keeps the
        // fragment but not its view).
        binding.fragmentMapMap.onDestroy()
        // Places that arrive before the next initCluster are skipped instead of going to a cluster
        // tied to the destroyed map.
        clusterReady = false
        locationDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.fragmentMapMap.onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        binding.fragmentMapMap.onResume()
        // Paired with the dispose in onPause, so updates run only while the fragment is resumed.
        startLocationsUpdates()
    }

    override fun onPause() {
        super.onPause()
        binding.fragmentMapMap.onPause()
        locationDisposable?.dispose()
    }

    // endregion

    // region Map actions

    fun moveTo(latLng: LatLng, zoom: Float) {
        // Following is turned off first; otherwise the next location update would pull the camera
        // back to the user.
        mapViewModel.followUser.value = false
        mapViewModel.googleMap.value?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    /**
     * Keeps the current zoom and only recenters.
     */
    fun animateTo(latLng: LatLng) {
        mapViewModel.followUser.value = false
        mapViewModel.googleMap.value?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng))
    }

    fun animateTo(latLng: LatLng, zoom: Float) {
        mapViewModel.followUser.value = false
        mapViewModel.googleMap.value?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    // endregion

    // region Follow method

    private fun setFollowButton(isFollowing: Boolean) {
        // The icon shows whether the camera follows the user.
        binding.fragmentMapFollow.setImageResource(
                if (isFollowing)
                    R.drawable.main_location_active
                else
                    R.drawable.main_location_inactive)
    }

    // endregion

    // region Location

    @SuppressLint("MissingPermission")
    private fun startLocationsUpdates() {
        context?.let { context ->

            if (hasLocationPermission(context)) {

                mapViewModel.googleMap.value?.isMyLocationEnabled = true
                // Disposing first means a second call, such as onResume followed by a permission
                // grant, does not leave two subscriptions running.
                locationDisposable?.dispose()
                // Each position is posted to the view model, and the location observer moves the
                // camera while following is on.
                locationDisposable = LocationObservable.fromLivePosition(context).subscribeBy(onNext = {
                    mapViewModel.location.postValue(it)
                })

            } else if (!locationPermissionRequested) {
                // The flag is set before asking, so a denial does not bring the prompt back on
                // every onResume.
                locationPermissionRequested = true
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
            }

        }
    }

    // location
    internal fun hasLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 100) {
            // The result array can be empty when the request is interrupted. Only the first entry
            // is checked, because only one permission was asked for.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationsUpdates()
            }
        }
    }

    // endregion

    // region Cluster

    internal fun initCluster(googleMap: GoogleMap) {
        val context = context

        cluster = ClusterManager(context, googleMap)
        cluster.setOnClusterItemClickListener { selectMarker ->
            onMarkerClusterItemMarkerSelected(selectMarker)
            mapViewModel.setSelectedMarker(selectMarker)
            // Returning true consumes the tap, so the map's default marker handling does not run.
            true
        }

        // A cluster tapped opens to show its places, as the older GoogleMapFragment did.
        cluster.setOnClusterClickListener { tapped ->
            mapViewModel.setSelectedMarker(null)
            // The bounds cover every item in the tapped cluster. For three places at different
            // points, the camera frames all three with the margin around them.
            val bounds = LatLngBounds.builder().apply { tapped.items.forEach { include(it.position) } }.build()
            // Bounds with padding throw if the map has no size yet. Any failure is dropped, and
            // the tap then only clears the selection.
            runCatching {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                    resources.getDimension(R.dimen.map_cluster_zoom_margin).toInt()), 500, null)
            }
            true
        }

        val ctx: Activity? = getActivity()

        val renderer = ClusterMarkerRenderer(ctx, object : ClusterMarkerRenderer.MarkerRendererActivity {
            // The activity's resources: a render task can still run after this fragment is gone.
            override fun getMinClusterSize() = ctx?.resources?.getInteger(R.integer.min_cluster_size) ?: Int.MAX_VALUE

            override fun getMarkerBitmapDescriptor(clusterItemMarker: ClusterItemMarker, clusterCount: Int): MarkerBitmapDescriptor? {
                // The icon depends on the item, the count drawn for it and the pin size held in
                // the view model.
                return MapMarkerCache.getMarkerBitmapDescriptor(this@MapFragment.context, clusterItemMarker, clusterCount, mapViewModel.getPinSize())
            }

            override fun closeDetailView() {
            }
        }, googleMap, cluster)
        cluster.renderer = renderer
        cluster.algorithm = Algorithm<ClusterItemMarker>()
        clusterReady = true

        // Routes the map's marker taps to the cluster manager; without it, the item and cluster
        // listeners above never fire.
        googleMap.setOnMarkerClickListener(cluster)
    }

    internal fun onMarkerClusterItemMarkerSelected(item: ClusterItemMarker) {
        unselectLastItem()

        // create temporary marker on top of cluster

        lastSelectedItemCluster = item

        item.isSelected = true
        // A count of 1 asks for the single-place icon, which now reflects isSelected being true.
        val markerBitmapDescriptor = MapMarkerCache.getMarkerBitmapDescriptor(context, item, 1, mapViewModel.getPinSize())
        markerBitmapDescriptor?.bitmapDescriptor?.let { bitmapDescriptor ->
            item.marker?.setIcon(bitmapDescriptor) ?: run {
                lastTemporaryMarker = mapViewModel.googleMap.value?.addMarker(MarkerOptions()
                            .icon(bitmapDescriptor)
                            .position(item.position))
            }
        }

    }

    private fun unselectLastItem() {
        // Unselect last item
        lastSelectedItemCluster?.let {

            it.isSelected = false
            // Same lookup as on selection, but with isSelected now false, so the normal icon comes
            // back.
            val markerBitmapDescriptor = MapMarkerCache.getMarkerBitmapDescriptor(context, it, 1, mapViewModel.getPinSize())
            markerBitmapDescriptor?.bitmapDescriptor?.let { icon ->
                it.marker?.setIcon(icon)
            }
        }

        // Remove temporary marker
        lastTemporaryMarker?.remove()
        lastTemporaryMarker = null
        lastSelectedItemCluster = null
    }

    internal fun onDisplayedPlacesChange(places: List<MapPlace>) {
        // The places can come before the map is ready; they are drawn once it is.
        if (!clusterReady) return

        // Every item is rebuilt below, so the old selection reference is dropped without restoring
        // its icon.
        lastSelectedItemCluster = null

        cluster.clearItems()

        // Drops deleted places and places whose latLng getter throws. Of three places, one deleted
        // and one with an invalid position, only one is drawn.
        val mapPlaces = places.filter { !it.isDeleted && runCatching { it.latLng }.isSuccess }

        mapPlaces.forEach { place ->
            addPlaceMarker(place, false)
        }

        // Items are grouped and drawn only here, after all have been added.
        cluster.cluster()
    }

    private fun addPlaceMarker(mapPlace: MapPlace, selected: Boolean) {
        val marker = ClusterItemMarker(mapPlace, selected)
        // Links the place back to its marker, so the place can reach it later.
        mapPlace.clusterItemMarker = marker
        cluster.addItem(marker)
    }

    // endregion

    internal fun setCompassPosition() {
        // The my-location button is found by its tag; its parent is the container holding the
        // map's controls.
        val myLocationButton = binding.fragmentMapMap.findViewWithTag<View>("GoogleMapMyLocationButton")

        val mapControls = myLocationButton?.parent as ViewGroup?

        mapControls?.let {
            // the compass is the fifth child of the map controls container
            val child = mapControls.getChildAt(4)

            // Assumes the controls container is a RelativeLayout; other layout params would throw
            // here.
            val lp = child.layoutParams as RelativeLayout.LayoutParams

            val compassParams = RelativeLayout.LayoutParams(lp.width, lp.height)

            // Places the compass below the drawer handle. With a 48 px handle and a 12 px top
            // margin, the top margin is 48 + 2 × 12 = 72 px.
            val margin = (resources.getDimension(R.dimen.main_drawer_handle_height) + 2 * resources.getDimension(R.dimen.main_drawer_handle_top)).toInt()

            // The compass keeps its size but is pinned to the top-end corner, replacing its
            // previous rules.
            compassParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            compassParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            compassParams.setMargins(0, margin, 0, 0)

            child.layoutParams = compassParams

            child.requestLayout()
        }
    }

    companion object {
        /** The zoom the camera goes to when a place is picked in the list. */
        private const val SELECTED_PLACE_ZOOM = 16f
    }
}
