/*
 * Hosts the Google map inside MainActivity, tracks the user's real or simulated position, and
 * shows the displayed map's places as clustered, selectable markers. onCreate requests the map
 * asynchronously; once it is ready the GoogleApiClient is built and connected and setUpMap
 * installs UI settings, click listeners and the cluster manager, and onConnected then restores any
 * simulated location, starts the location stream and places the initial camera. Map redraw
 * requests are deferred through the needsUpdate, isReady and isBusy flags until the state listener
 * reports ready. Markers are reloaded off the UI thread by ClusterMarkersLoader, and marker
 * selection is shared through the currentSelected and previousSelected fields.
 */
package com.ralteno.mapstr.controllers.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment;
import com.ralteno.mapstr.controllers.tooltips.welcome.WelcomeTooltip;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.clustering.Algorithm;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.core.clustering.ClusterMarkerRenderer;
import com.ralteno.mapstr.core.map.MapLocationManager;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.system.AbstractListener;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.services.PlaceServices;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.maps.utils.LocationObservable;
import com.ralteno.mapstr.maps.utils.MapMarkerCache;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces its own content with a TouchableWrapper and registers itself on the host MainActivity
 * when attached.
 */
public class GoogleMapFragment extends SupportMapFragment
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "GoogleMapFragment";
	/**
	 * Used for every camera animation except the cluster zoom (500 ms), and also as the delay
	 * before the initial camera is treated as finished.
	 */
	private static final int ANIMATE_CAMERA_DURATION = 1000;        // in ms

	public ClusterMarkerRenderer clusterMarkerRenderer;

	/**
	 * Set by the cluster manager's onMarkerClick just before the item listener runs, so
	 * onSelectClusterItem restyles the marker that was actually tapped.
	 */
	public Marker currentSelectedMarker;
	/**
	 * Kept together with previousSelectedMarker so unSelectMarker can rebuild the unselected icon
	 * from the cluster item.
	 */
	public ClusterItemMarker previousSelectedClusterItemMarker;
	public Marker previousSelectedMarker;

	public ClusterManager<ClusterItemMarker> clusterManager;
	/**
	 * Read from R.integer.min_cluster_size in onAttach.
	 */
	public int minClusterSize;
	public GoogleMap googleMap;
	/**
	 * Set as soon as setInitialCamera(boolean) subscribes, so later reconnects do not recenter the
	 * camera unless forced.
	 */
	public boolean cameraInitialized = false;
	View mOriginalContentView;
	TouchableWrapper mTouchView;
	/**
	 * Zoom seen at the last camera idle; it starts at 0, so the first idle at any other zoom
	 * triggers a recluster.
	 */
	float mPrevZoom;
	private MainActivity mMainActivity;
	private Resources mRes;
	private Algorithm mAlgorithm;
	private AbstractListener<Void> mStateListener;
	/**
	 * Makes the "location not found" toast appear at most once per fragment instance.
	 */
	private boolean mShowLocationErrorMessage = true;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Non-null means a location subscription exists; startLocationUpdates will not subscribe
	 * twice, and centerPosition treats it as "updates running".
	 */
	private Disposable locationDisposable = null;
	/**
	 * Becomes true once setUpMap has run; setUpMap runs its body only while this is false.
	 */
	private boolean isReady = false;
	/**
	 * Starts true, is cleared by setUpMap and the state listener's onReady, and set again by its
	 * onStart; while true requestMapUpdate only records the request.
	 */
	private boolean isBusy = true;
	/**
	 * Set by requestMapUpdate and cleared by displayMap.
	 */
	private boolean needsUpdate = false;
	private boolean allGestureEnabled = true;
	/**
	 * Stored by showPlaceOnReady and cleared by selectPlace once that place is found.
	 */
	private String placeToShowId = null;
	/**
	 * Becomes true one animation duration after the initial camera animation begins; until then
	 * location updates never move the camera.
	 */
	private boolean isCameraInitializationComplete = false;

	// Simulation
	Location virtualLocation = null;
	/**
	 * Marker drawn for the simulated location above; at most one exists because setVirtualLocation
	 * removes the old one before adding another.
	 */
	Marker virtualMarker = null;

	// =========================================================================================== //
	// PUBLIC METHODS - HELPERS
	// =========================================================================================== //

	public static ClusterItemMarker addPlaceMarker(ClusterManager<ClusterItemMarker> clusterManager,
	                                               MapPlace mapPlace, boolean selected) {
		// Returns null and adds nothing for a null, deleted or coordinate-less place or a null
		// manager; otherwise links the new item back onto the place and adds it to the manager.
		// ClusterMarkersLoader calls this from its background work.
		if (mapPlace == null) {
			return null;
		}
		if (mapPlace.isDeleted()) {
			return null;
		}
		if (mapPlace.getLatLng() == null) {
			return null;
		}
		if (clusterManager == null) {
			return null;
		}

		// Add to the ClusterManager
		ClusterItemMarker marker = new ClusterItemMarker(mapPlace, selected);
		// onSelectClusterItem reads this link when it walks the displayed map's places to clear
		// the previous selection.
		mapPlace.setClusterItemMarker(marker);
		// Adds the item without calling cluster(); in this file reclustering happens in the
		// camera-idle listener when the zoom changes.
		clusterManager.addItem(marker);

		return marker;
	}

	/**
	 * The flag is checked by the map click, long-click, marker click, cluster click and cluster
	 * item click listeners, which return early while it is false.
	 */
	public void setClickEventsEnabled(boolean allGestureEnabled) {
		this.allGestureEnabled = allGestureEnabled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the Maps SDK before the map and the bitmap descriptor factory are used.
		MapsInitializer.initialize(getActivity());

		// The map callback builds and connects the API client, so onStart's connect only applies
		// on later starts once the client exists.
		getGoogleMap();

		// Driven by notifyStartProcessing and notifyIsReady; onReady clears the busy flag, then
		// performs any deferred map update and pending place selection.
		mStateListener = new AbstractListener<Void>() {
			@Override
			public void onReady(Void... param) {
				Log.d(TAG + " onReady");

				isBusy = false;
				updateMapIfNeeded();
				showPlaceIfNeeded();
			}

			@Override
			public void onStart() {
				Log.d(TAG + " onStart");
				isBusy = true;
			}

			@Override
			public void onStop() {
				Log.d(TAG + " onStop");
			}
		};
	}

	@Override
	public void onStart() {
		// On the first start the client is usually still null; buildGoogleApiClient connects it
		// itself when the map arrives.
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Disconnecting on stop means onConnected runs again on the next start and repeats the
		// location and camera setup.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		super.onStop();
	}

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	// =========================================================================================== //
	// OVERRIDES
	// =========================================================================================== //

	// Called when the Activity could not connect to Google Play services
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The failure is only logged to Crashlytics; no resolution or retry is attempted.
		String code = Integer.toString(result.getErrorCode());
		String message = result.getErrorMessage();
		Crashlytics.log(TAG + ": onConnectionFailed, code " + code + ", message: " + message);
	}

	@Override
	public void onConnectionSuspended(int i) {
		android.util.Log.i(TAG, "onConnectionSuspended");
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Returns without setup when the callback arrives while the fragment has no context.
		if (getContext() == null) {
			return;
		}

		android.util.Log.i(TAG, "onConnected");
		// The simulated location is restored first so startLocationUpdates picks the fixed or live
		// source; setVirtualLocation itself already restarts updates, making the next call a no-op
		// once subscribed.
		setVirtualLocation(new Preferences(getContext()).getLastSimulation());
		startLocationUpdates();
		// Passing false centers the camera only if it has never been initialized.
		setInitialCamera(false);
		updateMapIfNeeded();
		if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		}

		CurrentUser.updateLastCountryCode();
	}

	/**
	 * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
	 */
	private synchronized void buildGoogleApiClient() {
		android.util.Log.d(TAG, "buildGoogleApiClient");
		// The client is built once per fragment, with this fragment receiving its connection
		// callbacks.
		if (mGoogleApiClient != null) {
			return;
		}
		mGoogleApiClient = new GoogleApiClient.Builder(getContext())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.addApi(Places.GEO_DATA_API)
				.addApi(Places.PLACE_DETECTION_API)
				.build();

		// Connects right away because onStart may already have run while the client was still
		// null.
		mGoogleApiClient.connect();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wraps the SDK's view in a TouchableWrapper so drags are seen before the map handles
		// them; getView below returns the inner view, so view lookups search the map's own
		// hierarchy.
		mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mOriginalContentView);
		return mTouchView;
	}

	@Override
	public View getView() {
		return mOriginalContentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a MainActivity, otherwise this cast throws; the fragment registers
		// itself as that activity's mapFragment.
		mMainActivity = (MainActivity) activity;
		mMainActivity.mapFragment = this;
		mRes = mMainActivity.getResources();

		minClusterSize = mRes.getInteger(R.integer.min_cluster_size);
	}

	private void getGoogleMap() {
		android.util.Log.i(TAG, "getting map async");
		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap lMap) {
				// Stores the map, builds the API client and configures the map, then repositions
				// one of the SDK's own control views.
				googleMap = lMap;

				buildGoogleApiClient();
				setUpMap();

				// Finds the SDK's my-location button by its view tag and moves child 4 of its
				// parent to the top end corner.
				View locationButton = getView().findViewWithTag("GoogleMapMyLocationButton");
				if (locationButton != null) {
					ViewGroup parent = (ViewGroup) locationButton.getParent();
					if (parent != null) {
						View locationButtonView = parent.getChildAt(4);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationButtonView.getLayoutParams();
						// position on top end
						params = new RelativeLayout.LayoutParams(params.width, params.height);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.ALIGN_PARENT_END);

						// Top margin is the drawer handle height plus twice the handle's top
						// offset; for example 40 dp and 8 dp give 56 dp.
						params.setMargins(0,
								(int) (getResources().getDimension(R.dimen.main_drawer_handle_height)
										+ getResources().getDimension(R.dimen.main_drawer_handle_top) * 2),
								0, 0);
						locationButtonView.setLayoutParams(params);
						locationButtonView.requestLayout();
					}
				}
			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();

		mMainActivity = (MainActivity) getActivity();

		// Each resume restores the persisted simulated location and restarts updates; onPause
		// stops them, so the subscription lives between resume and pause.
		setVirtualLocation(new Preferences(getContext()).getLastSimulation());
		startLocationUpdates();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopLocationUpdates();
	}

	// =========================================================================================== //
	// PUBLIC METHODS
	// =========================================================================================== //

	public void setVirtualLocation(Location location) {
		// The location is persisted even before the map exists so onConnected can reapply it;
		// passing null clears the simulation and switches back to live positions.
		virtualLocation = location;
		new Preferences(getContext()).setLastSimulation(location);
		if (googleMap == null) return;

		// Clear the current virtual marker
		if (virtualMarker != null) {
			virtualMarker.remove();
			virtualMarker = null;
		}

		if (virtualLocation != null) {
			// Renders the drawable at its intrinsic size, then scales it to a 15 dp square; at
			// density 2 that is 30 px.
			Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_virtual_position);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);

			int position = Graphic.dpToPx(getContext(), 15);
			virtualMarker = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(
							virtualLocation.getLatitude(),
							virtualLocation.getLongitude()))
					.icon(BitmapDescriptorFactory.fromBitmap(
							Bitmap.createScaledBitmap(bitmap, position, position, false))));

			mMainActivity.setTeleportButtonActive();
		}

		// A false Boolean tag means not following, as onLocationUpdate reads it; then the follow
		// button is toggled.
		if (!(Boolean) mMainActivity.followUserLocationButton.getTag()) {
			mMainActivity.toggleFollowUserLocationButton();
		}

		// Restart location updates
		stopLocationUpdates();
		startLocationUpdates();
	}

	private Observable<Location> getLocationObservable() {
		// A fixed-position stream while simulating, otherwise the device's live position.
		return virtualLocation != null
				? LocationObservable.INSTANCE.fromFixedPosition(virtualLocation.getLatitude(), virtualLocation.getLongitude())
				: LocationObservable.INSTANCE.fromLivePosition(getContext());
	}

	private void startLocationUpdates() {
		android.util.Log.i(TAG, "startLocationUpdates");

		try {
			if (googleMap == null) {
				// With no map yet, the map is requested again; updates start later through
				// onConnected.
				getGoogleMap();
			} else {
				googleMap.setMyLocationEnabled(true);

				// Subscribes only when the client is connected and no subscription exists; updates
				// arrive on the main thread and location errors are swallowed.
				if (mGoogleApiClient != null &&
						mGoogleApiClient.isConnected() &&
						locationDisposable == null) {

					locationDisposable = getLocationObservable()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(
									this::onLocationUpdate,
									throwable -> {
										// Location errors are ignored
									});

					android.util.Log.i(TAG, " > startLocationUpdates");
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopLocationUpdates() {
		android.util.Log.i(TAG, "stopLocationUpdates");

		try {
			if (googleMap != null) {
				// Stopping also reports the last known location to UserServices while the client
				// is connected, which may show the one-time toast.
				googleMap.setMyLocationEnabled(false);
			}

			if (locationDisposable != null) {
				locationDisposable.dispose();
				locationDisposable = null;
			}

			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				Location location = getLastKnownLocation();

				// Update last known location
				UserServices.updateLastKnownLocation(location);
			}

			android.util.Log.i(TAG, " > stopLocationUpdates");
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private void onLocationUpdate(Location location) {
		// Every update reaches the view model; the camera follows and lastLocation changes only
		// when following, added, the map exists and initial camera setup has finished.
		mMainActivity.mapViewModel.getLocation().postValue(location);

		if (!(Boolean) mMainActivity.followUserLocationButton.getTag()) return;
		if (isAdded() && googleMap != null && isCameraInitializationComplete) {
			googleMap.animateCamera(
					CameraUpdateFactory.newLatLng(
							new LatLng(location.getLatitude(), location.getLongitude())),
					ANIMATE_CAMERA_DURATION, null);
			mMainActivity.lastLocation = location;
		}
	}

	private void setUpMap() {
		android.util.Log.i(TAG, "setUpMap");
		// One-time setup guarded by isReady; later calls only log.
		if (!isReady) {
			setGoogleUiObjects();

			googleMap.getUiSettings().setMapToolbarEnabled(false);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			// The SDK's own location button is disabled and also pushed off view in
			// setGoogleUiObjects.
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.setIndoorEnabled(false);

			// Here the blue dot is enabled only with fine location permission.
			if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				googleMap.setMyLocationEnabled(true);
			}

			// Initial map type
			Preferences.MapType type = new Preferences(mMainActivity).getMapType();
			googleMap.setMapType(type.toGoogleMapType());

			// Cluster manager
			setClusterManager();

			// Info markers

			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					return null;
				}
			});


			// A tap closes both side drawers and hides the bottom drawer.
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if (!allGestureEnabled) return;

					mMainActivity.leftSlidingDrawer.close();
					mMainActivity.rightSlidingDrawer.close();
					mMainActivity.bottomSlidingDrawer.hide();
				}
			});

			// Add a place on long click
			googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				@Override
				public void onMapLongClick(LatLng latLng) {
					if (!allGestureEnabled) return;

					// Hide the welcome tool tip if needed
					TooltipsManager.getInstance().hide(getActivity(), WelcomeTooltip.class, true);

					// Do nothing if no displayed map
					if (mMainActivity.mapViewModel.getDisplayedMap().getValue() == null) return;
					// Do nothing if not the "me" map
					if (!mMainActivity.isCurrentMap()) return;
					// Do nothing if no connection
					if (!Tools.checkNetwork(mMainActivity)) return;

					mMainActivity.leftSlidingDrawer.close();
					mMainActivity.rightSlidingDrawer.close();
					mMainActivity.bottomSlidingDrawer.hide();

					// Add place
					Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("longpress"));
					PlaceSearchFragment fragment = PlaceSearchFragment.newInstance(
							latLng.latitude, latLng.longitude,
							PlaceSearchFragment.SearchType.NearBy, (PlaceServices.GeocodeResult) null);
					AppNavigationManager.addFragment(getActivity(), fragment, true);
				}
			});

			// Clearing isBusy here lets requestMapUpdate run immediately after setup without
			// waiting for the state listener.
			isReady = true;
			isBusy = false;
			android.util.Log.i(TAG, " > setUpMap");
		}
		android.util.Log.i(TAG, "!setUpMap");
	}

	public Location getLastKnownLocation() {
		android.util.Log.i(TAG, "getLastKnownLocation");

		// A simulated location takes precedence; if none is found the activity's previous
		// lastLocation is returned, which may itself be null.
		Location location = virtualLocation != null ? virtualLocation : MapLocationManager.getLocation(getContext(), mGoogleApiClient);
		if (location != null) {
			mMainActivity.lastLocation = location;
		} else if (mShowLocationErrorMessage) {
			Tools.toast(mMainActivity, mMainActivity.getResources().getString(R.string.mapstr_was_not_able_to_find_your_location_were_so_sorry_please_try_again_later), Toast.LENGTH_LONG);
			mShowLocationErrorMessage = false;
		}
		return mMainActivity.lastLocation;
	}

	/**
	 * Always records the request; it runs at once only when ready and not busy and otherwise
	 * returns false. A deferred request later runs through the no-argument overload, which passes
	 * false; for example a call with true while busy returns false and onReady then shows the user
	 * map.
	 */
	public boolean requestMapUpdate(Boolean isOfficialMap) {
		boolean success = true;
		needsUpdate = true;
		Log.d("requestUpdate - isReady = " + isReady + " ; isBusy = " + isBusy);
		if (isReady && !isBusy) {
			updateMapIfNeeded(isOfficialMap);
		}

		if (!isReady || isBusy) {
			success = false;
		}

		return success;
	}

	public boolean requestMapUpdate() {
		return requestMapUpdate(false);
	}

	private void updateMapIfNeeded() {
		updateMapIfNeeded(false);
	}

	private void updateMapIfNeeded(Boolean anyUserOfficialMap) {
		Log.d("updateMapIfNeeded - needsUpdate : " + needsUpdate);
		if (needsUpdate) {
			displayMap(anyUserOfficialMap);
		}
	}

	private void displayMap(Boolean anyUserOfficialMap) {
		Log.d("displayMap");
		// Cleared before dispatch, so a request made while the map is being shown marks it again.
		needsUpdate = false;

		if (anyUserOfficialMap) {
			MapManager.showExternalMap(mMainActivity);
		} else {
			MapManager.showUserMap(mMainActivity);
		}
	}

	public void notifyStartProcessing() {
		if (mStateListener != null) {
			mStateListener.onStart();
		}
	}

	public void notifyIsReady() {
		if (mStateListener != null) {
			mStateListener.notifyIsReady();
		}
	}

	public boolean isReady() {
		return isReady;
	}

	/**
	 * Because && binds tighter, this runs when forced or when the camera is uninitialized and a
	 * context exists. Each emitted location animates the camera, errors are ignored, and the flag
	 * is set before any location arrives.
	 */
	public void setInitialCamera(boolean forceLocation) {
		Context context = getContext();
		if (forceLocation || !cameraInitialized && context != null) {
			LocationObservable.INSTANCE.getLastKnownLocation(context)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Location>() {
						@Override
						public void onSubscribe(Disposable d) {

						}

						@Override
						public void onNext(Location location) {
							setInitialCamera(location);
						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onComplete() {

						}
					});
			cameraInitialized = true;
		}
	}

	private void setInitialCamera(Location location) {
		// Records lastLocation at once, then after the default animation duration animates to the
		// location at the initial zoom; any exception from the animation is swallowed.
		if (mMainActivity != null && location != null) {
			mMainActivity.lastLocation = location;
			mMainActivity.mainHandler.postDelayed(() -> {
				LatLng defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				try {
					googleMap.animateCamera(
							CameraUpdateFactory.newLatLngZoom(defaultLatLng, mRes.getInteger(R.integer.initial_zoom)),
							ANIMATE_CAMERA_DURATION, null);
				} catch (Exception e) {
				}
				// Marks initialization complete one animation later; with a 300 ms default delay
				// that is about 1300 ms after this call.
				mMainActivity.mainHandler.postDelayed(() -> isCameraInitializationComplete = true, ANIMATE_CAMERA_DURATION);
			}, mMainActivity.getResources().getInteger(R.integer.default_animation_duration));
		}
	}

	public void centerPosition(Location location) {
		// Acts only once the map is set up and location updates are subscribed. Below zoom 10 it
		// zooms in to 17; at zoom 5 it goes to 17, at zoom 14 it only pans.
		if (location != null && isReady && locationDisposable != null && googleMap != null) {
			if (googleMap.getCameraPosition() != null && googleMap.getCameraPosition().zoom < 10) {
				animateCamera(location.getLatitude(), location.getLongitude(), 17);
			} else {
				googleMap.animateCamera(
						CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())),
						ANIMATE_CAMERA_DURATION, null);
			}
		}
	}

	public void animateCamera(double latitude, double longitude, int zoom) {
		// Uses googleMap without a null check, so it must be called after the map is ready.
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition.Builder()
						.target(new LatLng(latitude, longitude))
						.zoom(zoom)
						.build()), ANIMATE_CAMERA_DURATION, null);
	}

	// =========================================================================================== //
	// PRIVATES
	// =========================================================================================== //

	private void setGoogleUiObjects() {
		// Any exception here, such as a missing tag or other layout params type, is ignored and
		// the SDK's layout is kept.
		try {
			ViewGroup locationButton = (ViewGroup) mMainActivity.findViewById(R.id.main_map).findViewWithTag("GoogleMapMyLocationButton").getParent();

			// Hide the localization button
			View locationButtonView = locationButton.getChildAt(0);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationButtonView.getLayoutParams();
			setGoogleUiObjectsLayoutParams(params);
			// With the view anchored bottom right, a -100 dp bottom margin places it below the
			// visible area.
			params.bottomMargin = Graphic.dpToPx(mMainActivity, -100);
			locationButtonView.requestLayout();

			// Move the compass button
			locationButtonView = locationButton.getChildAt(4);
			// The params are changed in place, and requestLayout makes the new margins take
			// effect.
			params = (RelativeLayout.LayoutParams) locationButtonView.getLayoutParams();
			setGoogleUiObjectsLayoutParams(params);
			params.bottomMargin = Graphic.dpToPx(mMainActivity, 25);
			params.leftMargin = Graphic.dpToPx(mMainActivity, 27);
			locationButtonView.requestLayout();

		} catch (Exception ignored) {
		}
	}

	private void setGoogleUiObjectsLayoutParams(RelativeLayout.LayoutParams params) {
		// position on right bottom
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	// Cluster

	private void setClusterManager() {
		// Without an activity no manager is created, so addPlaceMarker and the loader skip their
		// work.
		if (getActivity() == null) return;

		// Records the tapped marker and sends analytics before the default dispatch, which then
		// calls the item or cluster listener; that order gives onSelectClusterItem its
		// currentSelectedMarker.
		clusterManager = new ClusterManager<ClusterItemMarker>(getActivity().getApplicationContext(), googleMap) {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (!allGestureEnabled) return false;

				Map<String, MapBundle> params = new HashMap<>();
				params.put("method", new MapBundle("marker"));
				Analytics.INSTANCE.send(new Event(Event.Type.SelectPlace, params));

				currentSelectedMarker = marker;
				return super.onMarkerClick(marker);
			}
		};

		clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterItemMarker>() {
			@Override
			public boolean onClusterItemClick(ClusterItemMarker clusterItem) {
				if (!allGestureEnabled) return false;

				// An already selected item consumes the tap; otherwise it is selected and false
				// lets the SDK's default marker behaviour continue.
				if (clusterItem.isSelected()) {
					return true;
				}

				onSelectClusterItem(clusterItem);
				return false;
			}
		});

		clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterItemMarker>() {
			@Override
			public boolean onClusterClick(Cluster<ClusterItemMarker> cluster) {
				if (!allGestureEnabled) return false;

				// A cluster tap hides the bottom drawer, clears selection and fits the camera to
				// all its items with a margin over 500 ms, consuming the tap.
				mMainActivity.bottomSlidingDrawer.hide();
				unSelectMarker();
				LatLngBounds.Builder builder = LatLngBounds.builder();
				for (ClusterItem item : cluster.getItems()) {
					builder.include(item.getPosition());
				}
				// Get the LatLngBounds
				final LatLngBounds bounds = builder.build();

				// Animate camera to the bounds
				try {
					googleMap.animateCamera(
							CameraUpdateFactory.newLatLngBounds(bounds,
									(int) mMainActivity.getResources().getDimension(R.dimen.map_cluster_zoom_margin)), 500,
							new GoogleMap.CancelableCallback() {
								@Override
								public void onFinish() {
								}

								@Override
								public void onCancel() {
								}
							});
				} catch (Exception e) {
					android.util.Log.i(TAG, e.toString());
				}
				return true;
			}
		});

		clusterMarkerRenderer = new ClusterMarkerRenderer(mMainActivity, googleMap, clusterManager);
		clusterManager.setRenderer(clusterMarkerRenderer);
		// The algorithm is also used by selectPlace and getZoomValueToShowMarker and receives
		// visible bounds from TouchableWrapper.
		mAlgorithm = new Algorithm<ClusterItemMarker>();
		clusterManager.setAlgorithm(mAlgorithm);

		// Recluster only when the zoom level changed
		googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			public void onCameraIdle() {
				CameraPosition currentPosition = googleMap.getCameraPosition();
				// Pans without a zoom change leave the clusters as they are.
				if (mPrevZoom != currentPosition.zoom) {
					mPrevZoom = currentPosition.zoom;
					clusterManager.cluster();
				}
			}
		});

		// Makes the map route marker taps to the overridden onMarkerClick above.
		googleMap.setOnMarkerClickListener(clusterManager);
	}

	public Algorithm getClusterAlgorithm() {
		return mAlgorithm;
	}

	/**
	 * Requires currentSelectedMarker to be the SDK marker of clusterItem, as set by the click
	 * path; it is used without a null check.
	 */
	public void onSelectClusterItem(ClusterItemMarker clusterItem) {
		// Close drawers

		if (mMainActivity.leftSlidingDrawer.isOpen()) {
			mMainActivity.leftSlidingDrawer.close();
		}
		if (mMainActivity.rightSlidingDrawer.isOpen()) {
			mMainActivity.rightSlidingDrawer.close();
		}

		// Unselect any marker

		if (mMainActivity.mapViewModel.getDisplayedMap().getValue() != null) {
			// Stops after the first selected place found, since only one place is selected at a
			// time.
			for (MapPlace mapPlace : mMainActivity.mapViewModel.getDisplayedMap().getValue().getMapPlaces()) {
				ClusterItemMarker clusterItemMarker = mapPlace.getClusterItemMarker();
				if (clusterItemMarker != null && clusterItemMarker.isSelected()) {
					clusterItemMarker.setSelected(false);
					break;
				}
			}
		}
		if (previousSelectedMarker != null) {
			// true keeps currentSelectedMarker, which is about to be restyled as the new
			// selection.
			unSelectMarker(true);
		}

		// Selected

		// Highlight the current selected marker
		clusterItem.setSelected(true);
		mMainActivity.followUserLocationButton.playSoundEffect(AudioManager.FX_KEY_CLICK);
		try {
			// If the icon cannot be built the error is logged and the anchor and z-index are still
			// applied.
			currentSelectedMarker.setIcon(MapMarkerCache.INSTANCE.getMarkerBitmapDescriptor(getContext(), clusterItem, 1, mMainActivity.mapViewModel.getPinSize()).getBitmapDescriptor());
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		currentSelectedMarker.setAnchor(.5f, 1);
		currentSelectedMarker.setPosition(currentSelectedMarker.getPosition());
		// z-index 1 draws the selection above markers that unSelectMarker resets to 0.
		currentSelectedMarker.setZIndex(1);

		// Keep the current as the previous selected
		previousSelectedMarker = currentSelectedMarker;
		previousSelectedClusterItemMarker = clusterItem;

		MapPlace mapPlace = clusterItem.getMapPlace();

		// Open the bottom drawer
		mMainActivity.bottomDrawerFragment.openPlace(mapPlace);
		// followMarker is cleared again when TouchableWrapper sees a drag.
		mMainActivity.followMarker = true;

		// Analytics
		com.ralteno.mapstr.data.MapData mapObject = mMainActivity.mapViewModel.getDisplayedMap().getValue();
		IMapProfile mapProfile = mMainActivity.getDisplayedMapUser();
		// Partner analytics are sent only when the map owner is official and the displayed profile
		// is a MapInfo.
		if (mapObject != null &&
				mapObject.getOwner() != null &&
				mapObject.getOwner().isOfficial() &&
				mapProfile instanceof MapInfo) {
			Analytics.INSTANCE.send(new Event(Event.Type.PartnerPlaceTapped,
					"name", mapPlace.getName(),
					"id", mapObject.getOwner().getUserId(),
					"map_id", ((MapInfo) mapProfile).getObjectId()));
		}
	}

	private void unSelectMarker(boolean isSwitching) {
		// Only a plain unselect forgets the current marker; a switch keeps it.
		if (!isSwitching) {
			currentSelectedMarker = null;
		}
		if (previousSelectedClusterItemMarker != null) {
			previousSelectedClusterItemMarker.setSelected(false);
		}

		// Rebuilds the normal icon from the previous cluster item; if that throws,
		// previousSelectedMarker stays set.
		if (previousSelectedMarker != null) {
			try {
				previousSelectedMarker.setIcon(MapMarkerCache.INSTANCE.getMarkerBitmapDescriptor(getContext(),
						previousSelectedClusterItemMarker, 1, mMainActivity.mapViewModel.getPinSize()).getBitmapDescriptor());
				previousSelectedMarker.setAnchor(.5f, 1);
				previousSelectedMarker.setPosition(previousSelectedMarker.getPosition());
				previousSelectedMarker.setZIndex(0);
				previousSelectedMarker = null;
			} catch (Exception ignored) {

			}
		}
	}

	private void showPlaceIfNeeded() {
		// Consumes a place id stored by showPlaceOnReady once the state listener reports ready.
		if (!Tools.isNullOrEmpty(placeToShowId)) {
			selectPlace(placeToShowId);
		}
	}

	public void selectPlace(String objectId) {
		// Scans every item in the algorithm and matches by objectId; each match zooms and selects
		// on the UI thread, and the pending id is cleared only when it matched.
		for (ClusterItemMarker clusterItemMarker : (Collection<ClusterItemMarker>) getClusterAlgorithm().getItems()) {
			if (clusterItemMarker.getMapPlace().getObjectId().equals(objectId)) {
				if (mMainActivity != null) {
					mMainActivity.runOnUiThread(() -> {
						zoomToMarker(clusterItemMarker, true);
					});

					if (Tools.equals(objectId, placeToShowId)) {
						Log.CrashlyticsLog("Selected place " + placeToShowId);
						placeToShowId = null;
					}
				}
			}
		}
	}

	public void refreshSelectedMarker() {
		// Replays the click only while the marker is still drawn on its own rather than inside a
		// cluster.
		if (currentSelectedMarker != null && clusterManager.getMarkerCollection().getMarkers().contains(currentSelectedMarker)) {
			clusterManager.getMarkerManager().onMarkerClick(currentSelectedMarker);
		}
	}

	public void zoomToMarker(final ClusterItemMarker clusterItemMarker, final boolean setSelected) {
		if (clusterItemMarker != null) {
			// Targets the lowest zoom where the item stands alone plus 0.75 when below 22; 14
			// becomes 14.75, and the bearing is reset to 0.
			float zoom = getZoomValueToShowMarker(clusterItemMarker);
			if (zoom < 22) {
				zoom += 0.75;
			}

			googleMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(
							new CameraPosition.Builder()
									.target(new LatLng(clusterItemMarker.getPosition().latitude, clusterItemMarker.getPosition().longitude))
									.zoom(zoom)
									.bearing(0)
									.build()),
					ANIMATE_CAMERA_DURATION, new GoogleMap.CancelableCallback() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onFinish() {
							if (!setSelected) {
								return;
							}

							// When the item's marker is drawn, the click is replayed through the
							// marker manager, which reaches onSelectClusterItem; otherwise
							// WaitForMaker polls until it appears.
							currentSelectedMarker = clusterItemMarker.getMarker();
							if (clusterManager.getMarkerCollection().getMarkers().contains(currentSelectedMarker)) {
								clusterManager.getMarkerManager().onMarkerClick(currentSelectedMarker);
							} else {
								WaitForMaker waitForMaker = new WaitForMaker();
								waitForMaker.setClusterItemMarker(clusterItemMarker);
								waitForMaker.executeOnExecutor(MainActivity.MAIN_THREAD_POOL, mMainActivity);
							}
						}
					});
		}
	}

	public int getZoomValueToShowMarker(ClusterItemMarker marker) {
		// Starts at the current zoom capped at 11 and steps up; a non-static cluster holding the
		// marker returns that zoom, a StaticCluster holding it moves to the next zoom, and 22 is
		// returned if none match. Example: at zoom 15 the scan starts at 11; static at 11 and 12,
		// QuadItem at 13, gives 13.
		int zoom = (int) googleMap.getCameraPosition().zoom;
		if (zoom > 11) {
			zoom = 11;
		}
		// First zoom level where the marker is no longer part of a cluster
		for (; zoom < 22; zoom++) {
			// Iterates over a copy of the clusters for each zoom.
			for (Cluster cluster : new ArrayList<Cluster>(getClusterAlgorithm().getClusters(zoom))) {
				if (!(cluster instanceof StaticCluster)) {
					if (((Algorithm.QuadItem) cluster).getItems().contains(marker)) {
						return zoom;
					}
				} else {
					StaticCluster staticCluster = (StaticCluster) cluster;
					List<ClusterItemMarker> markers = new ArrayList<>(staticCluster.getItems());
					if (markers.contains(marker)) {
						break;
					}
				}
			}
		}
		return zoom;
	}

	public void unSelectMarker() {
		unSelectMarker(false);
	}

	public ClusterMarkersLoader showMarkers() {
		// Starts the loader on the activity's thread pool and returns the running task.
		ClusterMarkersLoader clusterLoadMarkers = new ClusterMarkersLoader();
		clusterLoadMarkers.setClusterManager(clusterManager);
		clusterLoadMarkers.executeOnExecutor(MainActivity.MAIN_THREAD_POOL, mMainActivity);

		return clusterLoadMarkers;
	}

	public void showPlaceOnReady(String placeId) {
		// Only stores the id; selection happens on the next state-listener onReady.
		placeToShowId = placeId;
	}

	// =========================================================================================== //
	// CLASSES
	// =========================================================================================== //

	private class TouchableWrapper extends FrameLayout {
		private final String TAG = "TouchableWrapper";

		public TouchableWrapper(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Catch up the visible region during map drag
			try {
				// Only observes gestures and always returns the parent's result. A move stops
				// following the user and the marker; a lift gives the algorithm the visible
				// bounds. Exceptions, for example before the map or algorithm exist, are ignored.
				int action = MotionEventCompat.getActionMasked(ev);
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						// Stop following the user
						mMainActivity.stopFollowUserLocation();
						mMainActivity.followMarker = false;
						break;
					case MotionEvent.ACTION_UP:
						mAlgorithm.setCameraLatLngBounds(googleMap.getProjection().getVisibleRegion().latLngBounds);
						break;
					default:
						break;
				}
			} catch (Exception ignored) {

			}

			return super.onInterceptTouchEvent(ev);
		}
	}

	public class ClusterMarkersLoader extends AsyncTask<Context, Void, Void> {

		private final static String TAG = "ClusterLoadMarkers";
		/**
		 * After a load this holds the result of the last addPlaceMarker call, which is null when
		 * the last place was skipped.
		 */
		public ClusterItemMarker lastloadedMarker;
		private ClusterManager mClusterManager;

		public void setClusterManager(ClusterManager clusterManager) {
			mClusterManager = clusterManager;
		}

		@Override
		protected void onPreExecute() {
			Log.d(TAG + " onPreExecute");
			// Runs on the UI thread before the background work and tells the activity processing
			// has started.
			mMainActivity.notifyStartProcessing();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Context... params) {
			Log.d(TAG + " doInBackGround");
			if (mClusterManager == null) {
				return null;
			}

			if (mMainActivity.mapViewModel.getDisplayedMap().getValue() != null) {
				if (mClusterManager == null) {
					Log.CrashlyticsLog(TAG + "clusterManager == null");
					GoogleMapFragment.this.setClusterManager();
				}

				// Clears previous items so places from an earlier map do not remain; places are
				// read from a copy of the displayed map's list.
				mClusterManager.clearItems();
				List<MapPlace> mapPlaces = new ArrayList<>(mMainActivity.mapViewModel.getDisplayedMap().getValue().getMapPlaces());

				for (MapPlace mMapPlace : mapPlaces) {
					lastloadedMarker = GoogleMapFragment.addPlaceMarker(mClusterManager, mMapPlace, false);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skips the stop notification when the fragment or activity is gone or no manager was
			// set.
			if (isDetached() ||
					getActivity() == null ||
					mMainActivity == null ||
					mClusterManager == null) {
				return;
			}

			Log.d(TAG + " onPostExecute");
			mMainActivity.notifyStopProcessing();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);


		}

		@Override
		protected void onCancelled(Void aVoid) {
			super.onCancelled(aVoid);
		}
	}

	private class WaitForMaker extends AsyncTask<Context, Void, Void> {

		/**
		 * Polls from a background thread until the item's marker is rendered, then replays its
		 * click on the UI thread.
		 */
		private ClusterItemMarker mClusterItemMarker;
		private int loopCount = 0;

		public void setClusterItemMarker(ClusterItemMarker clusterItemMarker) {
			mClusterItemMarker = clusterItemMarker;
		}

		@Override
		protected Void doInBackground(Context... params) {
			// Each check sleeps 20 ms; when found it waits 200 ms more, otherwise it recurses
			// while loopCount is below 20, giving 21 checks and about 420 ms at most.
			Tools.sleep(20);

			currentSelectedMarker = mClusterItemMarker.getMarker();
			if (clusterManager.getMarkerCollection().getMarkers().contains(currentSelectedMarker)) {
				Tools.sleep(200);
				return null;
			} else if (loopCount++ < 20) {
				doInBackground();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Replays the click on currentSelectedMarker whether or not polling found it rendered.
			clusterManager.getMarkerManager().onMarkerClick(currentSelectedMarker);
		}
	}
}
