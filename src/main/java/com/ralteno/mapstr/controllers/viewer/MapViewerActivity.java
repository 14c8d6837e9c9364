/*
 * Shows one shared map in a guest viewer. The map id comes from the last stored deep link, the
 * map's places are fetched through Parse and MapManager, and each place becomes a clustered marker
 * on a Google map. onCreate sets up the MapView, caches, HUD, API client and location listener.
 * onMapReady later supplies the GoogleMap that the location, zoom and clustering code all need, so
 * most of those paths check it for null. The cluster click listener, onSelectClusterItem and
 * unSelectMarker share marker selection through the current and previous marker fields.
 */
package com.ralteno.mapstr.controllers.viewer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.drawer.SlidingDrawer;
import com.ralteno.mapstr.controllers.onboarding.MiniOnboardingActivity;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.Property;
import com.ralteno.mapstr.core.clustering.Algorithm;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.core.clustering.ClusterMarkerRenderer;
import com.ralteno.mapstr.core.map.MapLocationManager;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.core.sharing.BranchDeepLink;
import com.ralteno.mapstr.core.system.NetworkChangeReceiver;
import com.ralteno.mapstr.core.system.PermissionHelper;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.graphic.MarkerBitmapDescriptor;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.GetCallback;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the clustering renderer's host, the bitmap cache provider and the HUD's interface, so
 * those collaborators read map, marker and cache state back through the overrides at the end of
 * the class.
 */
public class MapViewerActivity extends AppCompatActivity implements OnMapReadyCallback, ClusterMarkerRenderer.MarkerRendererActivity, Graphic.BitmapCacheProvider, HUDInterface {

    public static final String FROM_BACK_PRESSED = "FROM_BACK_PRESSED";
    // bitmap size and cache
    public LruCache<String, Bitmap> bitmapCache;
    /**
     * Keyed by the string built in getMarkerBitmapDescriptor, so markers with the same icon,
     * colors, count and selection reuse one descriptor; setUpCache sizes it in kilobytes.
     */
    private LruCache<String, MarkerBitmapDescriptor> markerBitmapDescriptorCache;
    // FIXME extract marker icon related logic + fields and encapsulate the logic into a separate class
    public ClusterItemMarker previousSelectedClusterItemMarker;
    /**
     * Created in setClusterManager with this activity as its host, and null until the first map
     * load reaches updateMap.
     */
    public ClusterMarkerRenderer clusterMarkerRenderer;
    /**
     * The cluster manager's onMarkerClick sets this before the item click listener runs, which is
     * why onSelectClusterItem can dereference it; unSelectMarker() clears it unless told to keep
     * it.
     */
    public Marker currentSelectedMarker;
    /**
     * The marker currently drawn as selected, paired with previousSelectedClusterItemMarker so
     * unSelectMarker can redraw it with the unselected icon.
     */
    public Marker previousSelectedMarker;
    /**
     * Last zoom seen by the camera idle listener; it starts at 0, so the first idle event at any
     * nonzero zoom reclusters.
     */
    float mPrevZoom;
    private final String TAG = "MapViewerActivity";
    /**
     * Location request intervals and the camera animation length, all in milliseconds: updates
     * come about every 10 s and never faster than every 2 s.
     */
    private static final int LOCATION_INTERVAL = 10000;
    private static final int LOCATION_FASTEST_INTERVAL = 2000;
    private static final int ANIMATE_CAMERA_DURATION = 1000;
    private GoogleMap mGoogleMap;
    private LocationListener mLocationListener;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Keeps the listener from being registered twice with the fused provider, and from being
     * removed when nothing was registered.
     */
    private boolean mRequestingLocationUpdates = false;
    /**
     * Created only when a load finds no network; onDestroy tolerates it never having been
     * registered.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private MapView mMapView;
    /**
     * Starts as UNCHECKED and changes only through setCityMapperCoverage.
     */
    private RouteManager.CitymapperCoverage mCitymapperCoverage = RouteManager.CitymapperCoverage.UNCHECKED;
    /**
     * Null until loadMap succeeds; getMapUser dereferences it, so that call needs a loaded map.
     */
    private MapData mUserMap;
    //Bottom drawer
    private HUDController mHUDController;
    //Map cluster
    private ClusterManager<ClusterItemMarker> mClusterManager;

    /**
     * Creates a cluster item for one place and links the two both ways: the place keeps its item,
     * so a selection can later be found from the place list. Null, deleted or position-less
     * places, and a null manager, are skipped without notice. The manager is not reclustered here,
     * so callers must call cluster() afterwards, as updateMap does.
     */
    public static void addPlaceMarker(ClusterManager<ClusterItemMarker> clusterManager, MapPlace place, boolean selectMarker) {
        //TODO optimize here all the checks
        if (place == null) {
            return;
        }
        if (place.isDeleted()) {
            return;
        }
        if (place.getLatLng() == null) {
            return;
        }
        if (clusterManager == null) {
            return;
        }
        ClusterItemMarker clusterItem = new ClusterItemMarker(place, selectMarker);

        // onSelectClusterItem walks the places through this back-reference to find the item
        // selected before.
        place.setClusterItemMarker(clusterItem);

        clusterManager.addItem(clusterItem);
    }

    /**
     * The MapView must get onCreate before getMapAsync, and the caches exist before the map can
     * call back. showReferredMap runs before setUpHUD, so if the deep link callback fires at once,
     * startLoading and stopLoading find no HUD and do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_map_view);
        mMapView = findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        View viewById = findViewById(R.id.create_an_account_bottom);
        // The create-account banner leaves guest mode through createAnAccount.
        viewById.setOnClickListener(v -> {
            createAnAccount();
        });
        View close = findViewById(R.id.signup_close);
        // Closing hides the bottom button container for this activity instance only.
        close.setOnClickListener(v -> {
            View buttonContainer = findViewById(R.id.main_bottom_buttons_container);
            buttonContainer.setVisibility(View.GONE);
        });
        setUpCache();
        showReferredMap();
        setUpHUD();
        buildGoogleApiClient();
        buildLocationListener();
    }

    /**
     * Logs the banner as the source, opens onboarding and finishes this viewer, so Back does not
     * return to it.
     */
    private void createAnAccount() {
        Analytics.INSTANCE.send(new Event(Event.Type.OnboardingGuestCreateAccount, "source", "banner"));
        Intent intent = new Intent(MapViewerActivity.this, MiniOnboardingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Connects asynchronously. onConnected is where updates start once the client is ready,
     * because calls from onResume or onMapReady made before then skip the request while
     * isConnected() is false. A suspension does nothing, so mRequestingLocationUpdates keeps its
     * value.
     */
    private synchronized void buildGoogleApiClient() {
        Log.d(TAG, "buildGoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        startLocationUpdates();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Called from onConnected, onResume and onMapReady, which can arrive in any order. It
     * registers only once the listener, the map and a connected client all exist, and the flag
     * turns later calls into no-ops. The blue dot is turned on whenever the map exists, even
     * before the client connects. Missing location permission surfaces as a caught
     * SecurityException.
     */
    public void startLocationUpdates() {
        Log.i(TAG, "startLocationUpdates");

        if (mLocationListener == null) {
            return;
        }

        try {
            if (mGoogleMap != null) {
                mGoogleMap.setMyLocationEnabled(true); //blue dot

                if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
                    // Uses mLocationRequest from buildLocationListener: high accuracy, a 10 s
                    // interval and a 2 s fastest interval.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener);
                    mRequestingLocationUpdates = true;
                    Log.i(TAG, " > startLocationUpdates");
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards the lifecycle to the MapView, then resumes the updates that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppNavigationManager.setToolbarColorBlack(this);
        mMapView.onResume();
        startLocationUpdates();
    }

    /**
     * Updates stop before the MapView pauses, so no camera animation is requested on a paused map.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        mMapView.onPause();
    }

    /**
     * Mirrors startLocationUpdates and only unregisters when a request is active and the client is
     * still connected. Turning the blue dot off and clearing the flag happen only in that case.
     */
    public void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates");

        if (mLocationListener == null) {
            return;
        }

        if (mGoogleApiClient == null) {
            return;
        }

        try {
            if (mGoogleMap != null) {
                if (mRequestingLocationUpdates && mGoogleApiClient.isConnected()) {
                    mGoogleMap.setMyLocationEnabled(false); //blue dot
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
                    mRequestingLocationUpdates = false;
                    Log.i(TAG, " > stopLocationUpdates");
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each fix recentres the camera on the user, but only while follow mode is on. Follow mode is
     * read from the follow button's tag, which must hold a Boolean for the unboxing cast to
     * succeed.
     */
    private void buildLocationListener() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(LOCATION_INTERVAL);
        mLocationRequest.setFastestInterval(LOCATION_FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationListener = location -> {
            if (!(boolean) mHUDController.followUserLocationButton.getTag()) {
                return;
            }
            if (!isFinishing() && mGoogleMap != null) {
                // newLatLng keeps the current zoom, so the user's zoom level survives each
                // recentre.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())), ANIMATE_CAMERA_DURATION, null);
            }
        };
    }

    private void setUpHUD() {
        mHUDController = new HUDController(this);
    }

    /**
     * Replays the last deep link stored in Preferences. Only the openStore branch acts, loading
     * the linked map by its map id; every other outcome is ignored.
     */
    private void showReferredMap() {
        Preferences pref = new Preferences(this);
        String deepLink = pref.getLastDeepLink();

        BranchDeepLink.INSTANCE.parse(deepLink, new BranchDeepLink.Action() {
            @Override
            public void place(@Nullable String placeId) {

            }

            @Override
            public void openStore(@Nullable String tabExtra, @Nullable String placeId, @Nullable String mapId, @Nullable String userId) {
                openFragmentAction(mapId);
            }

            @Override
            public void openUserCard(@NonNull MapUserProfile userProfile, @Nullable String tabExtra) {

            }

            @Override
            public void error(@Nullable Throwable error) {

            }

            @Override
            public void updateAnalytics(@NonNull java.util.Map<String, String> analyticsParams) {

            }
        });
    }

    /**
     * Both caches count kilobytes, to match their sizeOf overrides. With a 256 MB heap, memClass
     * is 262144 KB, which gives a 4096 KB bitmap cache and a 32768 KB descriptor cache. Integer
     * division means an entry under 1 KB counts as 0 toward the limit.
     */
    private void setUpCache() {
        // Max available memory in kilobytes
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/64th of the available memory for this memory cache.

        //first cache
        final int bitmapCacheSize = (int) (memClass / (float) 64);
        bitmapCache = new LruCache<String, Bitmap>(bitmapCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };


        //Second cache, 1/8th of the available memory
        final int markerBitmapDescriptorCacheSize = (int) (memClass / (float) 8);
        markerBitmapDescriptorCache = new LruCache<String, MarkerBitmapDescriptor>(markerBitmapDescriptorCacheSize) {
            @Override
            protected int sizeOf(String key, MarkerBitmapDescriptor bitmapDescriptor) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmapDescriptor.getSize() / 1024;
            }
        };
    }

    /**
     * Permission is requested only when neither fine nor coarse location is granted, and the
     * answer arrives in onRequestPermissionsResult under request code 100. If permission is
     * already held and the map is ready, the camera zooms to the user. The map load starts in
     * either case, so the map still shows if permission is refused.
     */
    private void openFragmentAction(String mapId) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] mPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            boolean ok = Tools.checkPermissions(this, mPermissions);
            if (!ok)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            if (mGoogleMap != null) {
                mGoogleMap.setMyLocationEnabled(true);
                zoomToLocation();
            }
        }
        loadMap(mapId);
    }

    /**
     * Fetches the MapInfo by id, then its author, then builds the MapData through MapManager, and
     * finally redraws the markers on the UI thread. With no network it registers a receiver that
     * retries this same id when connectivity returns, and clears the spinner at once. A MapInfo
     * fetch error shows a generic toast.
     */
    private void loadMap(String mapId) {
        startLoading();
        Analytics.INSTANCE.updateProperty(new Property(Property.Type.GuestModeUser, mapId));
        boolean connected = Tools.checkNetwork(MapViewerActivity.this);
        if (!connected) {
            // Retry once the network comes back
            mNetworkChangeReceiver = NetworkChangeReceiver.create(this, new com.ralteno.mapstr.Callback<Boolean>() {
                @Override
                public void success(@Nullable Boolean result) {
                    if (result) {
                        loadMap(mapId);
                    }
                }
            });
            stopLoading();
            return;
        }
        // createWithoutData gives an unfetched object that holds only the id; fetchInBackground
        // fills in its fields.
        MapInfo mapInfo = (MapInfo) ParseObject.createWithoutData(MapInfo.class, mapId);
        mapInfo.fetchInBackground((parseObject, e) -> {
            if (e != null) {
                // UI work is posted with runOnUiThread so it runs on the main thread, whichever
                // thread delivers the callback.
                runOnUiThread(() -> {
                    stopLoading();
                    Tools.toast(this, this.getString(R.string.ooooops_something_went_wrong));
                });
                return;
            }
            MapInfo fetchedMapInfo = (MapInfo) parseObject;
            MapUserProfile author = fetchedMapInfo.getAuthor();
            Analytics.INSTANCE.send(new Event(
                    Event.Type.LoadUserMap,
                    "user_id", author == null ? null : author.getObjectId(),
                    "map_info_id", fetchedMapInfo.getObjectId(),
                    "type", fetchedMapInfo.getMapUserProfile().getAccountType().toString().toLowerCase(),
                    "guest_mode", "1"));

            // Both branches below share this callback, so the map is built the same way whether or
            // not an author had to be fetched. An error from the author fetch does not stop the
            // load.
            GetCallback<MapUserProfile> onAuthorFetched = (fetchedAuthor, error) -> {
                MapManager.loadMapFromMapInfo(fetchedMapInfo).continueWith(task -> {
                    runOnUiThread(() -> {
                        stopLoading();
                        if (task.isFaulted()) {
                            //TODO Do we tell the user anything particular?
                            Tools.toast(this, this.getString(R.string.ooooops_something_went_wrong));
                        } else {
                            // mUserMap must be set before updateMap, which reads its places and
                            // refreshes the HUD list from it.
                            mUserMap = task.getResult();
                            updateMap();
                        }
                    });
                    return null;
                });
            };
            if (author == null) {
                // With no author there is nothing to fetch, so the map is built straight away.
                onAuthorFetched.done(null, null);
            } else {
                author.fetchInBackground(onAuthorFetched);
            }
        });
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * which happens whenever every load had network, so that case is ignored. The API client
     * disconnects before the MapView is destroyed.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(mNetworkChangeReceiver);
        } catch (IllegalArgumentException ignored) {
            // Receiver not registered, do nothing.
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The null check covers calls made before setUpHUD has run; stopLoading below does the same.
     */
    private void startLoading() {
        if (mHUDController != null) {
            mHUDController.setLoading(true);
        }
    }

    private void stopLoading() {
        if (mHUDController != null) {
            mHUDController.setLoading(false);
        }
    }

    /**
     * Rebuilds every marker from mUserMap and assumes onMapReady has already supplied mGoogleMap.
     * The cluster manager is created on the first load and cleared on later loads, so a reload
     * does not duplicate items. Places are iterated from a copied list, and cluster() then renders
     * the added items.
     */
    private void updateMap() {
        startLoading();
        if (mClusterManager == null) {
            setClusterManager();
        }
        mClusterManager.clearItems();
        ArrayList<MapPlace> mapPlaces = new ArrayList<>(mUserMap.getMapPlaces());
        for (MapPlace place : mapPlaces) {
            MapViewerActivity.addPlaceMarker(mClusterManager, place, false);
            Log.d(TAG, "Add place marker");
        }
        mClusterManager.cluster();
        mHUDController.updateMainList();
        stopLoading();
    }

    /**
     * Connects the manager to the map. Marker clicks go to the manager, which records the clicked
     * marker and then dispatches to the item or cluster listener. The camera idle listener
     * reclusters only when the zoom changed, so a pan alone keeps the existing clusters.
     */
    private void setClusterManager() {

        mClusterManager = new ClusterManager<ClusterItemMarker>(getApplicationContext(), mGoogleMap) {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //Remember the clicked marker so onSelectClusterItem() can update it
                currentSelectedMarker = marker;
                return super.onMarkerClick(marker);
            }
        };
        mClusterManager.setOnClusterItemClickListener(clusterItemMarker -> {
            // Returning true consumes a click on an already selected item, so it is not selected
            // again. Returning false after a selection lets the map's default marker-click
            // handling run.
            if (clusterItemMarker.isSelected()) {
                return true;
            }
            onSelectClusterItem(clusterItemMarker);
            return false;
        });
        // A cluster tap hides the details, clears the selection and fits the camera to all items
        // in the cluster, padded by the cluster margin. Returning true stops the default handling.
        mClusterManager.setOnClusterClickListener(cluster -> {
            mHUDController.hideDetailView();

            unSelectMarker();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (ClusterItem item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            final LatLngBounds bounds = builder.build();
            // A failed animation is caught and only logged, leaving the camera where it was.
            try {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) getResources().getDimension(R.dimen.map_cluster_zoom_margin)), ANIMATE_CAMERA_DURATION, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
            return true;
        });

        // The renderer gets this activity as its MarkerRendererActivity, so it can use
        // getMarkerBitmapDescriptor, getMinClusterSize and the marker accessors below.
        clusterMarkerRenderer = new ClusterMarkerRenderer(this, mGoogleMap, mClusterManager);
        mClusterManager.setRenderer(clusterMarkerRenderer);
        Algorithm<ClusterItemMarker> algorithm = new Algorithm<>();
        mClusterManager.setAlgorithm(algorithm);
        mGoogleMap.setOnCameraIdleListener(() -> {
            if (mGoogleMap != null) {
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                // A zoom of 12.0 that is still 12.0 after a pan does nothing; a change from 12.0
                // to 13.5 reclusters and stores 13.5.
                if (mPrevZoom != zoom) {
                    mPrevZoom = zoom;
                    mClusterManager.cluster();
                }
            }
        });
        // The manager also acts as the map's marker click listener, which is how the click
        // listeners above are reached.
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
    }

    /**
     * Uses the last known location, if there is one, and animates to the initial_zoom level after
     * default_animation_duration ms on a Handler bound to the calling thread's looper. Any
     * failure, such as a map that is still null, is ignored.
     */
    public void zoomToLocation() {
        Location lastLocation = MapLocationManager.getLocation(this, null);
        if (lastLocation != null) {
            new Handler().postDelayed(() -> {
                Location location = lastLocation;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                try {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getResources().getInteger(R.integer.initial_zoom)), ANIMATE_CAMERA_DURATION, null);
                } catch (Exception ignored) {
                }
            }, getResources().getInteger(R.integer.default_animation_duration));
        }
    }

    /**
     * Applies the saved map type and UI settings, stores the map, then starts the location
     * features that were skipped while mGoogleMap was null. If setMyLocationEnabled throws for
     * lack of permission, the catch also skips zoomToLocation and startLocationUpdates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMapView.onResume();

        Preferences preferences = new Preferences(this);
        googleMap.setMapType(preferences.getMapType().toGoogleMapType());

        MapsInitializer.initialize(this);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setIndoorEnabled(false);

        mGoogleMap = googleMap;

        // Tapping empty map closes both drawers and the place detail.
        mGoogleMap.setOnMapClickListener(position -> {
            mHUDController.closeLeftDrawer();
            mHUDController.closeRightDrawer();
            mHUDController.hideDetailView();
        });

        try {
            mGoogleMap.setMyLocationEnabled(true);
            zoomToLocation();
            startLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first result is checked, since request 100 asks for fine location alone. Analytics
     * are sent for every request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Make sure it's our original fine location request
        if (requestCode == 100) {
            if (mGoogleMap != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);
                zoomToLocation();
            }
        }
        PermissionHelper.sendAnalytics(requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getMinClusterSize() {
        // Read from resources, so the threshold can differ by configuration.
        return this.getResources().getInteger(R.integer.min_cluster_size);
    }

    /**
     * Builds a cache key from the icon name, each color, the item count and a trailing dash when
     * selected. For example, icon bar with colors 5 and 12, 3 items, selected, gives bar5123-. A
     * hit returns the shared descriptor. A miss draws the bitmap at scale 1 and stores the result
     * unless creation returned null.
     */
    @Override
    public MarkerBitmapDescriptor getMarkerBitmapDescriptor(ClusterItemMarker clusterItem, int numItems) {
        boolean selected = clusterItem.isSelected();
        List<Integer> colors = clusterItem.getColors();
        String icon = clusterItem.getIconName(this);

        // An empty or missing icon name falls back to the generic icon, and the key uses the
        // fallback, so all such markers share one entry.
        if (Tools.isNullOrEmpty(icon)) {
            icon = "generic";
        }

        StringBuilder key = new StringBuilder();
        key.append(icon);
        for (Integer color : colors) {
            key.append(color);
        }
        key.append(numItems);
        if (selected) {
            key.append('-');
        }

        MarkerBitmapDescriptor markerBitmapDescriptor = null;
        if (markerBitmapDescriptorCache != null) {
            markerBitmapDescriptor = markerBitmapDescriptorCache.get(key.toString());

            if (markerBitmapDescriptor != null) {
                return markerBitmapDescriptor;
            }
        }

        double scale = 1;
        // The key above has no to-try part, so markers are drawn without the to-try mark.
        Bitmap bitmap = Graphic.getMarkerBitmap(this, MapViewerActivity.this, icon, colors, selected, false, numItems, scale);
        markerBitmapDescriptor = MarkerBitmapDescriptor.create(bitmap);

        if (markerBitmapDescriptor != null) {
            markerBitmapDescriptorCache.put(key.toString(), markerBitmapDescriptor);
        }
        return markerBitmapDescriptor;
    }

    @Override
    public void closeDetailView() {
        // Does nothing if the HUD or its bottom drawer does not exist yet.
        if (mHUDController != null) {
            if (mHUDController.bottomSlidingDrawer != null) {
                mHUDController.bottomSlidingDrawer.hide();
            }
        }
    }

    @Override
    public Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = null;
        if (bitmapCache != null) {
            bitmap = bitmapCache.get(url);
        }
        return bitmap;
    }

    @Override
    public void cacheBitmap(String url, Bitmap bitmap) {
        if (bitmapCache != null) {
            bitmapCache.put(url, bitmap);
        }
    }

    @Override
    public MapData getMap() {
        return mUserMap;
    }

    @Override
    public void unSelectMarker() {
        unSelectMarker(false);
    }

    /**
     * With keepMarker true, currentSelectedMarker is left alone, as when switching selection, so
     * the newly clicked marker survives. setSelected(false) must run before the icon lookup,
     * because the cache key depends on isSelected; otherwise the selected icon would be drawn
     * again. The marker gets the unselected single-item icon, a bottom anchor and z-index 0. If
     * any of this throws, previousSelectedMarker stays set.
     */
    private void unSelectMarker(boolean keepMarker) {
        if (!keepMarker) {
            currentSelectedMarker = null;
        }
        //TODO move all these related logic to another class
        if (previousSelectedClusterItemMarker != null) {
            previousSelectedClusterItemMarker.setSelected(false);
        }
        if (previousSelectedMarker != null) {
            try {
                previousSelectedMarker.setIcon(getMarkerBitmapDescriptor(previousSelectedClusterItemMarker, 1).getBitmapDescriptor());
                previousSelectedMarker.setAnchor(0.5f, 1.0f);//bottom
                previousSelectedMarker.setPosition(previousSelectedMarker.getPosition());
                previousSelectedMarker.setZIndex(0f);
                previousSelectedMarker = null;
            } catch (Exception ignored) {
                //Unhandled exception
            }
        }
    }

    /**
     * Called from the item click listener after onMarkerClick has stored currentSelectedMarker,
     * which must be non-null here. Clears at most one other selected item in the place list and
     * restores the previously highlighted marker. It then draws this marker with the selected icon
     * above the others and opens its detail drawer.
     */
    public void onSelectClusterItem(ClusterItemMarker clusterItemMarker) {
        mHUDController.closeLeftDrawer();
        mHUDController.closeRightDrawer();

        //Unselect the first currently selected place marker
        if (mUserMap != null) {
            for (MapPlace mapPlace : mUserMap.getMapPlaces()) {
                ClusterItemMarker clusterItem = mapPlace.getClusterItemMarker();
                if (clusterItem != null && clusterItem.isSelected()) {
                    clusterItem.setSelected(false);
                    // Stops at the first selected item, relying on at most one being selected at a
                    // time.
                    break;
                }
            }
        }

        //Unselect previous selected marker
        if (previousSelectedMarker != null) {
            unSelectMarker(true);
        }

        //Select new marker
        clusterItemMarker.setSelected(true);


        // The item was marked selected first, so the key gets its trailing dash and the selected
        // variant is drawn.
        try {
            currentSelectedMarker.setIcon(getMarkerBitmapDescriptor(clusterItemMarker, 1).getBitmapDescriptor());
        } catch (Exception e) {
            com.ralteno.mapstr.utils.helpers.Log.printStackTrace(e);
        }
        currentSelectedMarker.setAnchor(0.5f, 1.0f);//bottom
        currentSelectedMarker.setPosition(currentSelectedMarker.getPosition());
        // A z-index of 1 draws the selected marker above the unselected ones, which unSelectMarker
        // resets to 0.
        currentSelectedMarker.setZIndex(1.0f);
        // Remembered so the next selection or unSelectMarker can restore the marker.
        previousSelectedMarker = currentSelectedMarker;
        previousSelectedClusterItemMarker = clusterItemMarker;

        MapPlace mapPlace = clusterItemMarker.getMapPlace();
        mHUDController.openDetailViewDrawer(mapPlace);
    }

    @Override
    public void onBackPressed() {
        if (AppNavigationManager.popBackStackIfNeeded()) {
            return;
        }
        if (mHUDController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Marker getCurrentSelectedMarker() {
        return currentSelectedMarker;
    }

    @Override
    public void setCurrentSelectedMarker(Marker currentSelectedMarker) {
        this.currentSelectedMarker = currentSelectedMarker;
    }

    @Override
    public GoogleMap getGoogleMap() {
        return mGoogleMap;
    }

    @Override
    public ClusterManager<ClusterItemMarker> getClusterManager() {
        return mClusterManager;
    }

    @Override
    public Location getLastLocation() {
        return MapLocationManager.getLocation(getActivity(), null);
    }

    @Override
    public RouteManager.CitymapperCoverage getCityMapperCoverage() {
        return mCitymapperCoverage;
    }

    @Override
    public void setCityMapperCoverage(RouteManager.CitymapperCoverage citymapperCoverage) {
        mCitymapperCoverage = citymapperCoverage;
    }

    @Override
    public SlidingDrawer getBottomSlidingDrawer() {
        if (mHUDController == null) {
            return null;
        }
        return mHUDController.bottomSlidingDrawer;
    }

    @Override
    public MapUserProfile getMapUser() {
        return mUserMap.getOwner();
    }

    @Override
    public boolean isCurrentMap() {
        return false;
    }

    @Override
    public void closeDrawers() {
        if (mHUDController == null) {
            return;
        }
        mHUDController.closeRightDrawer();
        mHUDController.closeLeftDrawer();
        mHUDController.hideDetailView();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
