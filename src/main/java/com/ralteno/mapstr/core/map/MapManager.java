/*
 * Loads maps for MainActivity and shows them on screen. Each source is handled: the current user's
 * local map, another user's or a MapInfo's cloud map, or an "abstract" map built from place ids.
 * The three AsyncTask subclasses all run on one single-thread executor, so their background steps
 * run one at a time in the order they were queued. The static helpers build MapData from bolts
 * Tasks or from the Realm store. The tasks share state with MainActivity through its loadMapTask,
 * showMapTask, loadAbstractMapTask and isLoadMapTaskCanceled fields, which they set when starting
 * and clear when done. The download methods block the calling thread until their Task ends.
 */
package com.ralteno.mapstr.core.map;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import bolts.Continuation;
import bolts.Task;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.drawer.LeftDrawerFragment;
import com.ralteno.mapstr.controllers.main.GoogleMapFragment;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.maps.ui.PlacesListFragment;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.local.MapSyncException;
import com.ralteno.mapstr.data.local.realm.RealmMapStore;
import com.ralteno.mapstr.data.parse.MapServices;
import com.ralteno.mapstr.data.services.PlaceServices;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The purpose of this class is to load, update and show Map (and its content) to MainActivity.
 */
public class MapManager {
    private static final String TAG = "MapManager";
    /**
     * Single-thread pool shared by every task in this class, so a ShowMapTask queued right after a
     * LoadMapTask starts its background step only after the load's background step has finished.
     */
    public static final ExecutorService MAP_THREAD_POOL = Executors.newSingleThreadExecutor();

    /**
     * Load & show MainActivity.userMap. Launch a LoadMapTask.
     */
    public static void loadUserMap(MainActivity mainActivity, Runnable runAfter) {
        Log.CrashlyticsLog(TAG + " loadUserMap");
        // With neither a user nor a MapInfo set, the task takes its local-storage branch and fills
        // the activity's current map.
        LoadMapTask task = new LoadMapTask();
        task.setMainActivity(mainActivity);
        // The runnable is stored before execution so that onPostExecute or onCancelled can find
        // it.
        if (runAfter != null) task.post(runAfter);
        task.executeOnExecutor(MAP_THREAD_POOL);
    }

    /** Load external Map from MapInfo */
    private static void loadExternalMap(MainActivity mainActivity, MapInfo mapInfo, Runnable runAfter) {
        // When offline, only a toast is shown: no task is created and runAfter never runs.
        if (checkNetwork(mainActivity)) {
            Log.CrashlyticsLog(TAG + " loadExternalMap");
            LoadMapTask task = new LoadMapTask();
            if (runAfter != null) task.post(runAfter);
            task.setMainActivity(mainActivity);
            task.setMapInfo(mapInfo);
            task.executeOnExecutor(MAP_THREAD_POOL);
        }
    }

    /** Load external Map given by a ParseUser. */
    private static void loadExternalMap(MainActivity mainActivity,
                                        ParseUser user,
                                        Runnable runAfter) {
        // Same as the MapInfo overload, but the task downloads the map of the user's object id
        // instead.
        if (checkNetwork(mainActivity)) {
            Log.CrashlyticsLog(TAG + " loadExternalMap");
            LoadMapTask task = new LoadMapTask();
            if (runAfter != null) task.post(runAfter);
            task.setMainActivity(mainActivity);
            task.setExternal(user);
            task.executeOnExecutor(MAP_THREAD_POOL);
        }
    }

    /**
     * Load and show a Map :
     * - The given ParseUser user's Map, or an available MapInfo (external Map).
     * - Select and zoom to the given place.
     */
    public static void loadAndShowMap(MainActivity mainActivity, IMapProfile mapProfile, String
            showPlaceId) {
        // Computed once, before loading starts; its negation tells requestMapUpdate whether the
        // map being shown is external.
        final boolean isCurrentUser = CurrentUser.is(mapProfile.getMapUserProfile());
        // Runs on the main thread from the LoadMapTask's onPostExecute, or from onCancelled. In
        // the cancelled case, isLoadMapTaskCanceled has just been set to true, so it only stops
        // the progress indicators.
        Runnable runAfter = () -> {
            if (mainActivity == null) return;
            if (mainActivity.mapFragment == null) return;
            if (mainActivity.isLoadMapTaskCanceled) {
                mainActivity.notifyStopProcessing();
                mainActivity.mapFragment.notifyIsReady();
                return;
            }
            // Show places
            mainActivity.mapFragment.requestMapUpdate(!isCurrentUser);
            mainActivity.mapFragment.showPlaceOnReady(showPlaceId);
        };
        // A MapUserProfile is loaded through its ParseUser. Any other IMapProfile must be a
        // MapInfo, or the cast throws ClassCastException.
        if (mapProfile instanceof MapUserProfile) {
            loadExternalMap(mainActivity, ((MapUserProfile)mapProfile).getParseUser(), runAfter);
        } else {
            loadExternalMap(mainActivity, (MapInfo) mapProfile, runAfter);
        }
    }

    /**
     * Check if the device is connected to a network.
     * Display a toast if not.
     */
    private static boolean checkNetwork(Context context) {
        // Returns false after showing a toast, so callers can simply skip their work.
        if (!Tools.isNetworkConnected(context)) {
            Tools.toast(context, context.getString(R.string.you_need_a_network_connection));
            return false;
        }
        return true;
    }

    /** Show MainActivity.userMap on MainActivity.displayedMap. */
    public static void showUserMap(MainActivity mainActivity) {
        Log.d("MapManager showUserMap");
        // ShowMapTask defaults to the current user's map; the task's real work happens in
        // onPostExecute on the main thread.
        ShowMapTask task = new ShowMapTask();
        task.setMainActivity(mainActivity);
        task.executeOnExecutor(MAP_THREAD_POOL);
    }

    /** Show MainActivity.externalMap on MainActivity.displayedMap. */
    public static void showExternalMap(MainActivity mainActivity) {
        Log.d("MapManager showExternalMap ");
        ShowMapTask task = new ShowMapTask();
        task.setMainActivity(mainActivity);
        // setExternal(true) makes the task read getExternalMap() instead of getCurrentMap().
        task.setExternal(true);
        task.executeOnExecutor(MAP_THREAD_POOL);
    }

    /**
     * Update User profile places count.
     */
    public static void updateMapUserProfilePlacesCount(List<MapPlace> mapPlaces) {
        // The count is written only when the fetch reports no error. It is written to the local
        // profile from CurrentUser, not to the fetched ParseUser, and then saved in the
        // background. On error, nothing is updated.
        ParseUser.getCurrentUser().fetchIfNeededInBackground(new GetCallback<ParseUser>() {
            public void done(ParseUser user, ParseException e) {
                if (e == null) {
                    MapUserProfile mapUserProfile = CurrentUser.getLocalUserProfile();
                    if (mapUserProfile != null) {
                        mapUserProfile.setPlacesCount(mapPlaces);
                        mapUserProfile.saveInBackground();
                    }
                }
            }
        });
    }

    /**
     * Load and show an abstract Map.
     * Built with given MapPlaces, display the author of the first MapPlace.
     */
    public static void loadAbstractMap(ArrayList<String> ids, MainActivity mainActivity, Runnable runAfter) {
        // The list is passed as the single varargs element, which doInBackground reads as data[0].
        LoadAbstractMapTask task = new LoadAbstractMapTask();
        if (runAfter != null) task.post(runAfter);
        task.setMainActivity(mainActivity);
        task.executeOnExecutor(MAP_THREAD_POOL, ids);
    }

    /**
     * Do not update any variable of the ongoing map.
     */
    public static Task<MapData> loadUserMap(String userId) {
        // The single user id is wrapped in a list, and the other loadMap arguments are left null.
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        return MapServices.INSTANCE
                .loadMap(ids, null, null, null, null)
                .continueWith(task -> {
                    MapUserProfile mapUserProfile;
                    // Take CurrentUser instead of downloading the profile when it is the same user.
                    if (CurrentUser.getUserProfile() != null
                            && userId.equals(CurrentUser.getUserProfile().getUserId())) {
                        mapUserProfile = CurrentUser.getUserProfile();
                    } else {
                        Task<MapUserProfile> userTask = UserServices.getMapUserProfile(userId);
                        // This blocks inside the continuation until the profile download finishes.
                        // An interruption is thrown out of the continuation and faults the
                        // returned Task.
                        userTask.waitForCompletion();
                        mapUserProfile = userTask.getResult();
                    }
                    // All setters run before the coherence checks, so the checks see the tags,
                    // places, pin size and tag order together.
                    MapData map = MapData.Companion.create(mapUserProfile);
                    map.setMapTags(task.getResult().getTags());
                    map.setMapPlaces(task.getResult().getPlace());
                    map.setPinSize(task.getResult().getPinSize());
                    map.setCustomTagOrder(task.getResult().getOrderedTags());
                    map.checkPlacesCoherence();
                    map.checkTagsCoherence();
                    return map;
                });
    }

    /**
     * Load an external Map from its MapInfo.
     * Do not update any variable of the ongoing Map.
     */
    public static Task<MapData> loadMapFromMapInfo(MapInfo mapInfo) {
        return MapServices.INSTANCE
                .loadMap(mapInfo)
                .continueWith(task -> {
                    // Create
                    MapData map = MapData.Companion.create(mapInfo.getAuthor());
                    map.setMapTags(task.getResult().getTags());
                    map.setMapPlaces(task.getResult().getPlace());
                    map.setPinSize(task.getResult().getPinSize());
                    map.setCustomTagOrder(task.getResult().getOrderedTags());
                    map.checkPlacesCoherence();
                    map.checkTagsCoherence();
                    return map;
                });
    }

    /**
     * Do not update any variable of the ongoing map.
     */
    public static MapData downloadUserMap(String userId) {
        // Blocks the caller until the Task ends, and returns null when it faulted.
        Task<MapData> mapTask = loadUserMap(userId);
        try {
            mapTask.waitForCompletion();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mapTask.isFaulted()) return null;
        return mapTask.getResult();
    }

    /**
     * Download an external Map from its MapInfo.
     * Do not update any variable of the ongoing Map.
     */
    public static MapData downloadMap(MapInfo mapInfo) {
        // Blocking counterpart of loadMapFromMapInfo; a faulted Task gives null.
        Task<MapData> mapTask = loadMapFromMapInfo(mapInfo);
        try {
            mapTask.waitForCompletion();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mapTask.isFaulted()) return null;
        return mapTask.getResult();
    }

    /**
     * Load the latest version of the current User's map.
     * Do not update any variable of the ongoing map.
     */
    public static void loadCurrentMap(Date syncTime, Callback<MapData> callback) {
        // A faulted Task is routed to callback.failure with its error, and any other outcome to
        // callback.success. The continuation returns null because its own result is not used.
        loadCurrentMap(syncTime).continueWith(task -> {
            if(!task.isFaulted()) {
                callback.success(task.getResult());
            } else {
                callback.failure(task.getError());
            }
            return null;
        });
    }

    /**
     * Loads the signed-in user's map, passing syncTime to loadMap. Only tags and places are
     * copied, followed by a single checkConsistency call.
     */
    public static Task<MapData> loadCurrentMap(Date syncTime){
        return MapServices.INSTANCE
                .loadMap(null, null, null, null, syncTime)
                .continueWith(new Continuation<MapServices.MapData, MapData>() {
                    @Override
                    public MapData then(Task<MapServices.MapData> task) throws Exception {
                        // Rethrowing keeps the original error on the returned Task, so callers see
                        // the real cause rather than a failure from reading a null result.
                        if (task.isFaulted()) throw task.getError();
                        // Built on CurrentUser.getUserProfile(), unlike loadCurrentUserMap, which
                        // uses the local profile.
                        MapData map = MapData.Companion.create(CurrentUser.getUserProfile());
                        map.setMapTags(task.getResult().getTags());
                        map.setMapPlaces(task.getResult().getPlace());
                        map.checkConsistency();
                        return map;
                    }
                });
    }

    /**
     * Download the latest version of the current user map.
     */
    public static MapData downloadMap() {
        // A null syncTime is passed through to loadMap. A MapSyncException is turned into a null
        // return.
        try {
            return downloadFromSyncDate(null);
        } catch (MapSyncException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Display a MapPlace given by its id.
     */
    public static void showPlace(MainActivity mainActivity, String placeId) {
        // The place is looked up in the current value of the displayed-map LiveData. A missing or
        // deleted place, or one without a marker yet, leaves the map unchanged.
        MapPlace mapPlace = Tools.getMapPlaceById(mainActivity.mapViewModel.getDisplayedMap().getValue(), placeId);
        if (mapPlace != null && !mapPlace.isDeleted()) {
            ClusterItemMarker marker = mapPlace.getClusterItemMarker();
            if (marker != null) mainActivity.mapFragment.zoomToMarker(marker, true);
        }
    }

    /**
     * Load the latest version of the User's map.
     *
     * @param syncTime The newest version date of the map.
     * @return A downloaded Map created from the cloud or null.
     */
    public static MapData downloadFromSyncDate(Date syncTime) throws MapSyncException {
        // Unlike the other download methods, this one throws MapSyncException on a fault or
        // interruption instead of returning null.
        Log.d("loadFromSyncDate");
        Task<MapData> mapTask = loadCurrentMap(syncTime);
        try {
            mapTask.waitForCompletion();
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new MapSyncException(e.getMessage());
        }
        if (mapTask.isFaulted()) throw new MapSyncException(mapTask.getError());
        return mapTask.getResult();
    }

    /**
     * Reads the local profile's map synchronously from Realm on the calling thread. Tags are
     * checked before places, the reverse of the cloud loaders.
     */
    public static MapData loadCurrentUserMap() {
        MapData map = new MapData(CurrentUser.getLocalUserProfile());
        Log.d("loadMap");
        RealmMapStore.loadMap(map);
        Log.d("!loadMap");
        map.checkTagsCoherence();
        map.checkPlacesCoherence();
        return map;
    }

    /**
     * This task loads a Map.
     * - Load the given MapInfo or ParseUser's Map from the Cloud and set MainActivity.externalMap with it.
     * - Otherwise load the current User's map from local storage.
     */
    public static class LoadMapTask extends AsyncTask<Context, Void, Void> {
        /**
         * Its background step picks one source: MapInfo first, then ParseUser, and local storage
         * when neither is set.
         */
        private static final String TAG = "LoadMapTask";

        /**
         * Used without a null check in onPreExecute, so setMainActivity must be called before
         * execution.
         */
        private MainActivity mMainActivity;
        private ParseUser mUser = null;
        private MapInfo mMapInfo = null;
        /**
         * Holds at most one runnable; a second call to post replaces the first.
         */
        private Runnable mPostExecute = null;

        public LoadMapTask() { }

        public void setExternal(ParseUser user) {
            mUser = user;
        }

        public void setMapInfo(MapInfo mapInfo) {
            mMapInfo = mapInfo;
        }


        public void setMainActivity(MainActivity mainActivity) {
            mMainActivity = mainActivity;
        }

        public void post(Runnable runAfter) {
            mPostExecute = runAfter;
        }

        @Override
        protected Void doInBackground(Context... contexts) {
            try {
                // The thread is started from current user.
                if (mUser == null && mMapInfo == null) {
                    Log.CrashlyticsLog(TAG + " load current User map from local");
                    // The local load runs inside the posted runnable on the main looper, not on
                    // this worker thread. The current map is therefore assigned only when the main
                    // thread runs it, which can be after this method returns.
                    new Handler(mMainActivity.getMainLooper()).post(() -> mMainActivity.setCurrentMap(MapManager.loadCurrentUserMap()));
                    Log.d("Local map = " + mMainActivity.getCurrentMap());
                } else {
                    // Load the External User's Map
                    if (mMainActivity.getExternalMap() != null) mMainActivity.getExternalMap().clear();
                    if (mUser != null) Log.CrashlyticsLog(TAG + " createFromCloud(" + mUser.getObjectId() + ")");
                    else Log.CrashlyticsLog(TAG + " createFromCloud(" + "mIsCurrentUser = null" + ")");
                    // Both download methods return null on failure, so the external map can become
                    // null here. ShowMapTask later reports that case with an error toast.
                    if (mMapInfo != null) mMainActivity.setExternalMap(MapManager.downloadMap(mMapInfo));
                    else mMainActivity.setExternalMap(MapManager.downloadUserMap(mUser.getObjectId()));
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the calling thread when executeOnExecutor is called, before the
            // task waits in the pool. Registration and the reset of the cancel flag therefore
            // happen at once, even while earlier tasks are still queued.
            mMainActivity.loadMapTask = this;
            mMainActivity.isLoadMapTaskCanceled = false;
            mMainActivity.notifyStartProcessing();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The runnable runs while loadMapTask still points to this task, and the field is
            // cleared afterwards.
            if (mPostExecute != null) mPostExecute.run();
            mMainActivity.loadMapTask = null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            // The flag is set before the runnable runs, so loadAndShowMap's runnable takes its
            // early-stop branch.
            mMainActivity.isLoadMapTaskCanceled = true;
            if (mPostExecute != null) mPostExecute.run();
            mMainActivity.loadMapTask = null;
            super.onCancelled();
        }
    }

    /**
     * Show a map :
     * - MainActivity.userMap or MainActivity.externalMap are displayed according to the task parameter.
     * - MainActivity.placeFilter is reset.
     * - Pins, clusters and filtered places list are displayed so.
     * TODO: at the end, if we find a clustered marker, remove the cluster icon and directly show
     * the place
     */
    public static class ShowMapTask extends AsyncTask<Context, Void, Void> {
        private static final String TAG = "ShowMapTask";

        private MainActivity mMainActivity;
        /**
         * A boxed Boolean that is never null, because it starts true and setExternal always
         * assigns it.
         */
        private Boolean mIsCurrentUser = true;

        public ShowMapTask() {
        }

        /**
         * The value is inverted: true selects the external map.
         */
        public void setExternal(Boolean value) {
            mIsCurrentUser = !value;
        }

        public void setMainActivity(MainActivity mainActivity) {
            this.mMainActivity = mainActivity;
        }

        @Override
        protected Void doInBackground(Context... contexts) {
            // The background step does nothing except cancel when there is no activity. Routing
            // the task through the pool still delays onPostExecute until earlier queued loads have
            // finished their background work.
            if (mMainActivity == null) {
                this.cancel(true);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMainActivity.showMapTask = this;
            mMainActivity.notifyStartProcessing();
            // Filters are reset at queue time, before any map is chosen.
            mMainActivity.placeFilter.resetFilters();
            if (mMainActivity.mapFragment != null) mMainActivity.mapFragment.notifyStartProcessing();
            Log.d("show map task on pre execute");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("show map task on post execute");
            if (mMainActivity == null) return;
            if (!isCancelled()) {
                // A cancelled load aborts the display: the flag is consumed and the activity
                // returns to the user's own map.
                if (mMainActivity.isLoadMapTaskCanceled) {
                    Log.CrashlyticsLog(TAG + " mMainActivity.isLoadMapTaskCanceled");
                    mMainActivity.isLoadMapTaskCanceled = false;
                    mMainActivity.backToMyMap(true);
                } else {
                    MapData map;
                    if (mIsCurrentUser) {
                        map = mMainActivity.getCurrentMap();
                    } else {
                        map = mMainActivity.getExternalMap();
                    }
                    // This is reached when a download returned null or no local map has been
                    // assigned yet.
                    if (map == null) {
                        Log.CrashlyticsLog(TAG + " addFragment mMainActivity.displayedMap == null");
                        Tools.toast(mMainActivity, mMainActivity.getResources().getString(R.string.an_error_occurred_please_try_again_later));
                    } else {
                        // The displayed map is replaced before showMarkers is called.
                        mMainActivity.mapViewModel.setDisplayedMap(mMainActivity, map);

                        // TODO: at the end, if we find a clustered marker, remove the cluster icon and directly show the place
                        mMainActivity.mapFragment.showMarkers();
                        // The list and drawer fragments are added only once, on the first
                        // successful show.
                        if (mMainActivity.placesListFragment == null) {
                            Log.CrashlyticsLog(TAG + " addFragment PlacesListFragment");
                            Tools.addFragment(mMainActivity, R.id.main_places_list_container, new PlacesListFragment());
                        }
                        if (mMainActivity.leftDrawerFragment == null) {
                            Log.CrashlyticsLog(TAG + " addFragment LeftDrawerFragment");
                            Tools.addFragment(mMainActivity, R.id.left_drawer_container, new LeftDrawerFragment());
                        }
                    }
                }
            }
            // This cleanup runs after every non-cancelled onPostExecute with an activity,
            // including the cancel-flag and null-map branches, so the progress indicators are
            // always stopped.
            mMainActivity.setBlurredScreenExternalMap(false);
            mMainActivity.showMapTask = null;
            mMainActivity.notifyIsReady();
            mMainActivity.notifyStopProcessing();
            if (mMainActivity.mapFragment != null) {
                mMainActivity.mapFragment.refreshSelectedMarker();
                mMainActivity.mapFragment.notifyIsReady();
                // Clustering runs again so the clusters reflect the markers shown above.
                if (mMainActivity.mapFragment.clusterManager != null) {
                    mMainActivity.mapFragment.clusterManager.cluster();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
        }
    }

    /**
     * This task loads Map Places from their ids and shows them as an abstract Map.
     */
    public static class LoadAbstractMapTask extends AsyncTask<List<String>, Void, Void> {
        private static final String TAG = "LoadAbstractMapTask";

        /**
         * A weak reference lets the activity be collected while the task is queued or running;
         * each use checks or dereferences get().
         */
        private WeakReference<MainActivity> mMainActivity;
        private Runnable mPostExecute = null;
        /**
         * Written in the background step and read in onPostExecute to decide whether to zoom to a
         * single place.
         */
        private List<MapPlace> mMapPlaces;

        public LoadAbstractMapTask() {
        }

        public void setMainActivity(MainActivity mainActivity) {
            mMainActivity = new WeakReference<>(mainActivity);
        }

        public void post(Runnable runAfter) {
            mPostExecute = runAfter;
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... data) {
            // With no ids or no activity, it returns without loading, and onPostExecute still runs
            // the runnable.
            if(data == null || mMainActivity == null || mMainActivity.get() == null) return null;
            try {
                mMapPlaces = PlaceServices.INSTANCE.getFromIds(data[0]);
                // A null or empty result leaves the external and displayed maps untouched.
                if (mMapPlaces != null && mMapPlaces.size() > 0) {
                    // The author of the first place becomes the profile for the whole abstract
                    // map. The call blocks until that profile has downloaded.
                    Task<MapUserProfile> mapUserProfileTask = UserServices.getMapUserProfile(mMapPlaces
                            .get(0).getAddedBy().getObjectId());
                    mapUserProfileTask.waitForCompletion();
                    MapUserProfile mapUserProfile = mapUserProfileTask.getResult();
                    mMainActivity.get().displayedMapUser = mapUserProfile;
                    if (mMainActivity.get().leftDrawerFragment != null)
                        mMainActivity.get().leftDrawerFragment.setupHeader(mapUserProfile);
                    if (mMainActivity.get().getExternalMap() != null)
                        mMainActivity.get().getExternalMap().clear();
                    // The abstract map is built from the fetched places and that profile, then
                    // becomes the external map and the displayed map.
                    MapData map = MapData.Companion.createAbstract(mMapPlaces, mapUserProfile);
                    mMainActivity.get().setExternalMap(map);
                    mMainActivity.get().mapViewModel.postDisplayedMap(mMainActivity.get(), mMainActivity.get().getExternalMap());
                    if (map == null) {
                        Log.CrashlyticsLog(TAG + " " + "addFragment mMainActivity.displayedMap == null");
                        Tools.toast(mMainActivity.get(), mMainActivity.get().getResources().getString(R.string.an_error_occurred_please_try_again_later));
                    } else {
                        mMainActivity.get().mapFragment.requestMapUpdate(true);
                        try {
                            // When there is exactly one place, it is shown as soon as the map is
                            // ready. Errors here are caught so that fragment setup below still
                            // runs.
                            if (map.getMapPlaces().size() == 1) {
                                mMainActivity.get().mapFragment.showPlaceOnReady(map.getMapPlaces().get(0).getObjectId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mMainActivity.get().placesListFragment == null) {
                            Log.CrashlyticsLog(TAG + " " + "addFragment PlacesListFragment");
                            Tools.addFragment(mMainActivity.get(), R.id.main_places_list_container, new PlacesListFragment());
                        }
                        if (mMainActivity.get().leftDrawerFragment == null) {
                            Log.CrashlyticsLog(TAG + " " + "addFragment LeftDrawerFragment");
                            Tools.addFragment(mMainActivity.get(), R.id.left_drawer_container, new LeftDrawerFragment());
                        }
                    }
                }
            } catch (Exception e) {
                Log.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dereferences get() without checking, so setMainActivity must be called before
            // execution, as loadAbstractMap does.
            mMainActivity.get().loadAbstractMapTask = this;
            mMainActivity.get().placeFilter.resetFilters();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The runnable runs before the activity checks, so it runs even if the activity has
            // been collected.
            if (mPostExecute != null) mPostExecute.run();
            if(mMainActivity == null || mMainActivity.get() == null) return;
            mMainActivity.get().loadAbstractMapTask = null;
            // The map is marked abstract only after a normal completion, not when the task is
            // cancelled.
            mMainActivity.get().isAbstractMap = true;
            if(mMainActivity==null)return;

            mMainActivity.get().updateAbstractMapUi();
            final GoogleMapFragment mapFragment = mMainActivity.get().mapFragment;

            // For a single place, the zoom is posted 300 ms later on this thread, and the marker
            // is read when the delayed runnable runs, not now.
            if(mapFragment != null && mMapPlaces != null && !mMapPlaces.isEmpty() && mMapPlaces.size() == 1){
                new Handler().postDelayed(() -> {
                    if(!mMapPlaces.isEmpty()){
                        mapFragment.zoomToMarker(mMapPlaces.get(0).getClusterItemMarker(), true);
                    }
                }, 300);
            }

            // Clearing the reference makes any later use through get() return null.
            if(mMainActivity!=null)mMainActivity.clear();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(mMainActivity == null || mMainActivity.get() == null) return;
            // Sets the same shared cancel flag that ShowMapTask and loadAndShowMap's runnable
            // check.
            mMainActivity.get().isLoadMapTaskCanceled = true;
            mMainActivity.get().loadAbstractMapTask = null;
            if(mMainActivity!=null)mMainActivity.clear();
        }
    }
}
