package com.ralteno.mapstr.newArch

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.main.MapViewModel
import com.ralteno.mapstr.core.clustering.Algorithm
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.core.clustering.ClusterMarkerRenderer
import com.ralteno.mapstr.data.Map
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.utils.graphic.MarkerBitmapDescriptor

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class MapFragment : Fragment() {

    // region Properties

    val mapViewModel: MapViewModel by lazy {
        ViewModelProviders.of(this).get(MapViewModel::class.java)
    }

    /**
     * The getter reads the share button's visibility, not the backing field, so it reflects what
     * is on screen; both accessors need the view to exist.
     */
    var shareButtonEnabled: Boolean = true
        get() = (requireView().findViewById<ImageView>(R.id.fragment_map_share).visibility == View.VISIBLE)
        set(value) {
            field = value
            requireView().findViewById<ImageView>(R.id.fragment_map_share).visibility =
                    if (value) View.VISIBLE else View.GONE
        }

    /**
     * As with shareButtonEnabled, the value comes from the follow button's visibility, and the
     * view must exist.
     */
    var followButtonEnabled: Boolean = true
        get() = (requireView().findViewById<ImageView>(R.id.fragment_map_follow).visibility == View.VISIBLE)
        set(value) {
            field = value
            requireView().findViewById<ImageView>(R.id.fragment_map_follow).visibility =
                    if (value) View.VISIBLE else View.GONE
        }

    private var locationDisposable: Disposable? = null

    // Cluster manager
    private lateinit var cluster: ClusterManager<ClusterItemMarker>
    private var lastSelectedItemCluster: ClusterItemMarker? = null
    private var lastTemporaryMarker: Marker? = null

    // endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MapView needs every lifecycle event forwarded to it, starting with onCreate and the
        // saved state.
        requireView().findViewById<MapView>(R.id.fragment_map_map).onCreate(savedInstanceState)

        // follow view model
        mapViewModel.followUser.observe(this, Observer<Boolean> {
            setFollowButton(it ?: false)
            // Re-posting the current location makes the location observer run again, so turning
            // follow on moves the camera to the user without waiting for the next fix.
            mapViewModel.location.postValue(mapViewModel.location.value)
        })

        // follow button
        requireView().findViewById<ImageView>(R.id.fragment_map_follow).setOnClickListener {
            // A null follow state counts as false, so the first tap turns following on.
            mapViewModel.followUser.postValue(!(mapViewModel.followUser.value ?: false))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // region map

        requireView().findViewById<MapView>(R.id.fragment_map_map).getMapAsync { map ->

            val uiSettings = map.uiSettings
            uiSettings.isMyLocationButtonEnabled = false

            // postValue delivers later, so googleMap.value can still be null right after this;
            // moveTo and animateTo then do nothing.
            mapViewModel.googleMap.postValue(map)

            // Must run before the observers below, which use the lateinit cluster.
            initCluster(map)

            // on zoom changed
            mapViewModel.lastZoom.observe(this, Observer {
                cluster.cluster()
            })

            // location
            context?.let {
                if (hasLocationPermission(it)) {
                    map.isMyLocationEnabled = true
                }
            }

            // on map click
            map.setOnMapClickListener {
                mapViewModel.selectedMarker.postValue(null)
            }

            // save last zoom level
            map.setOnCameraIdleListener {
                mapViewModel.zoom = map.cameraPosition.zoom
            }

            // stop following if user slide screen
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Only gestures stop following, so the camera animations made while following
                    // don't turn it off.
                    mapViewModel.followUser.value = false
                }
            }

            // observe displayed map
            mapViewModel.displayedMap.observe(this, Observer {
                it?.let {
                    onDisplayedMapChange(it)
                }
            })

            // observe location
            mapViewModel.location.observe(this, Observer { location ->
                if (mapViewModel.followUser.value == true) {
                    if (location != null) {
                        map.animateCamera(
                                CameraUpdateFactory.newLatLng(
                                        LatLng(
                                                location.latitude,
                                                location.longitude)), 1000, null)
                    }
                }
            })

            // observe selected marker
            mapViewModel.selectedMarker.observe(this, Observer { marker ->
                marker?.let {
                    onMarkerClusterItemMarkerSelected(it)
                }
            })

            setCompassPosition()
        }

        // endregion
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.fragment_map_map).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.fragment_map_map).onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view can be gone by now, so the lookup is null-checked instead of using
        // requireView().
        view?.findViewById<MapView>(R.id.fragment_map_map)?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.fragment_map_map).onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.fragment_map_map).onResume()
        startLocationsUpdates()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.fragment_map_map).onPause()
        // Updates stop while paused and onResume subscribes again.
        locationDisposable?.dispose()
    }

    // endregion

    // region Map actions

    fun moveTo(latLng: LatLng, zoom: Float) {
        // Following is turned off first, so the next location update doesn't pull the camera back.
        mapViewModel.followUser.value = false
        mapViewModel.googleMap.value?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    fun animateTo(latLng: LatLng) {
        mapViewModel.followUser.value = false
        mapViewModel.googleMap.value?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng))
    }

    // endregion

    // region Follow method

    private fun setFollowButton(isFollowing: Boolean) {
        requireView().findViewById<ImageView>(R.id.fragment_map_follow).setImageResource(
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

                // The map can be ready before the permission is granted, so the my-location layer
                // is also enabled here.
                mapViewModel.googleMap.value?.isMyLocationEnabled = true
                locationDisposable = LocationObservable.fromLivePosition(context).subscribeBy(onNext = {
                    mapViewModel.location.postValue(it)
                })

            } else {
                // Request code 100 must match the check in onRequestPermissionsResult.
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
            // grantResults is empty when the request is cancelled, and only one permission is
            // requested, so index 0 is enough.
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
        // The item is selected at once, and the view model is also updated; returning true marks
        // the click as handled.
        cluster.setOnClusterItemClickListener { selectMarker ->
            onMarkerClusterItemMarkerSelected(selectMarker)
            mapViewModel.setSelectedMarker(selectMarker)
            true
        }

        val ctx: Activity? = getActivity()

        val renderer = ClusterMarkerRenderer(ctx, object : ClusterMarkerRenderer.MarkerRendererActivity {
            override fun getMinClusterSize() = resources.getInteger(R.integer.min_cluster_size)

            override fun getMarkerBitmapDescriptor(clusterItemMarker: ClusterItemMarker, clusterCount: Int): MarkerBitmapDescriptor? {
                return MapMarkerCache.getMarkerBitmapDescriptor(this@MapFragment.context, clusterItemMarker, clusterCount, mapViewModel.pinSize)
            }

            override fun closeDetailView() {
            }
        }, googleMap, cluster)
        cluster.renderer = renderer
        cluster.algorithm = Algorithm<ClusterItemMarker>()

        // Marker clicks go through the cluster manager so its item click listener fires.
        googleMap.setOnMarkerClickListener(cluster)
    }

    internal fun onMarkerClusterItemMarkerSelected(item: ClusterItemMarker) {


        // Unselect last item
        lastSelectedItemCluster?.let {

            it.isSelected = false
            // isSelected is cleared before the lookup so the unselected icon comes back; count 1
            // gives a single pin.
            val markerBitmapDescriptor = MapMarkerCache.getMarkerBitmapDescriptor(context, it, 1, mapViewModel.pinSize)
            markerBitmapDescriptor?.bitmapDescriptor?.let { icon ->
                it.marker?.setIcon(icon)
            }
        }

        // Remove temporary marker
        lastTemporaryMarker?.remove()
        // At most one temporary marker exists at a time.
        lastTemporaryMarker = null

        // create temporary marker on top of cluster

        lastSelectedItemCluster = item

        // Set before the lookup so the selected icon is returned.
        item.isSelected = true
        val markerBitmapDescriptor = MapMarkerCache.getMarkerBitmapDescriptor(context, item, 1, mapViewModel.pinSize)
        markerBitmapDescriptor?.bitmapDescriptor?.let { bitmapDescriptor ->
            item.marker?.setIcon(bitmapDescriptor) ?: run {
                lastTemporaryMarker = mapViewModel.googleMap.value?.addMarker(MarkerOptions()
                            .icon(bitmapDescriptor)
                            .position(item.position))
            }
        }

    }

    internal fun onDisplayedMapChange(map: Map) {

        // The previous items are replaced, so the old selection is dropped.
        lastSelectedItemCluster = null

        cluster.clearItems()

        // Only places that are not deleted and have coordinates get markers; an empty list just
        // clears the map.
        val mapPlaces = map.mapPlaces.filter { !it.isDeleted && it.latLng != null }

        mapPlaces.forEach { place ->
            addPlaceMarker(place, false)
        }

        // Added items are only drawn once cluster() runs.
        cluster.cluster()
    }

    private fun addPlaceMarker(mapPlace: MapPlace, selected: Boolean) {
        val marker = ClusterItemMarker(mapPlace, selected)
        // The place keeps a reference to its marker.
        mapPlace.clusterItemMarker = marker
        cluster.addItem(marker)
    }

    // endregion

    internal fun setCompassPosition() {
        val mapGallerysTabLocationButton = requireView().findViewById<MapView>(R.id.fragment_map_map).findViewWithTag<View>("GoogleMapMyLocationButton")

        // If the location button isn't found, nothing is moved.
        val rlp = mapGallerysTabLocationButton?.parent as ViewGroup?

        rlp?.let {
            // the compass is the fifth child of the map controls container
            val child = rlp.getChildAt(4)

            // The cast assumes the controls container is a RelativeLayout and throws otherwise.
            val lp = child.layoutParams as RelativeLayout.LayoutParams

            // New params drop the compass's earlier rules and keep only its size.
            val rlp2 = RelativeLayout.LayoutParams(lp.width, lp.height)

            // Drawer handle height plus twice its top offset, e.g. 48 px + 2 × 16 px = 64 px from
            // the top.
            val margin = (resources.getDimension(R.dimen.main_drawer_handle_height) + 2 * resources.getDimension(R.dimen.main_drawer_handle_top)).toInt()

            rlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            rlp2.addRule(RelativeLayout.ALIGN_PARENT_END)
            rlp2.setMargins(0, margin, 0, 0)

            child.layoutParams = rlp2

            child.requestLayout()
        }
    }

}
