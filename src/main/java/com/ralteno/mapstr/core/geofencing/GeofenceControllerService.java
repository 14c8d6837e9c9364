package com.ralteno.mapstr.core.geofencing;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralteno.mapstr.MainActivity;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.notifications.NotificationsUtils;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.log.MapLog;
import com.ralteno.mapstr.maps.viewmodel.MainViewModel;
import com.ralteno.mapstr.utils.helpers.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps proximity geofences in sync with the user's places. Place JSON is stored in
 * SHARED_PREFS_GEOFENCE, keyed by place id, and re-registered each time a location update arrives.
 */
public class GeofenceControllerService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final static String TAG = "GeofenceControllerServ"; // Logger API limits tags to 23 chars.

    public static final ExecutorService GEOFENCE_THREAD_POOL = Executors.newCachedThreadPool();

    // Internal storage for notification distance should be done in meters
    public static final float GEOFENCE_RADIUS = 200.0f;             // 200 meters
    public static final boolean GEOFENCE_PRESERVE = false;
    /**
     * Only this many of the nearest places are candidates in each update.
     */
    public static final int MAX_GEOFENCES = 20;

    public static final int LOCATION_REQUEST_INTERVAL = 5000;      // 5 seconds
    public static final int LOCATION_REQUEST_FASTEST_INTERVAL = 1000;   // 1 second
    public static final int LOCATION_REQUEST_SMALLEST_DISPLACEMENT = 100;// 100 meters
    public static final int LOCATION_REQUEST_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY; // 102

    private Binder mBinder;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private PendingIntent mGeofencePendingIntent;
    private LocationListener mLocationListener;

    private final List<GeofencePlace> mGeofencePlaces = new ArrayList<>();
    private final List<String> mGeofencePlacesJson = new ArrayList<>();

    private SharedPreferences mSharedPreferences;
    public static final String SHARED_PREFS_GEOFENCE = "SharedPrefsGeofence";
    private Gson mGson;

    // Filter notifications with same geofence
    public static final int NOTIFICATION_INTERVAL_SAME_LOCATION = (int) TimeUnit.HOURS.toSeconds(3);

    // ResultCallback object that receives the result of requests to add or remove geofences and logs a message
    private ResultCallback<Status> mResultCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {
            if (!status.isSuccess()) {
                MapLog.log("Geofence operation failed: " + status.getStatusMessage() + " : " + status.getStatusCode());
            }
        }
    };


    public static void stop(Context context) {
        Intent serviceIntent = new Intent(context, GeofenceControllerService.class);
        context.stopService(serviceIntent);
    }

    /**
     * Starts the service with the current place list, or stops it when alerts are off. Does
     * nothing without a logged-in user.
     */
    public static void startIfNeeded(final Context context) {
        Preferences preferences = new Preferences(context);
        if (CurrentUser.parseUser()==null) return;

        final boolean notificationEnabled = preferences.isProximityAlertEnabled();

        // Runs on the io scheduler. Either branch may block, so this must not run on the main
        // thread.
        Single<ArrayList<String>> source = Single.create(emitter -> {
            ArrayList<String> jsonPlaces = new ArrayList<>();

            if (context instanceof MainActivity) {
                Tools.waitForDebugger();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                // If the app is running, use the places of the user map held by the view model
                MapData mapData = MainViewModel.INSTANCE.getUserMap().getValue();
                if (mapData != null) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();
                    List<MapPlace> mapPlaces = mapData.getMapPlaces();
                    for (MapPlace mapPlace : mapPlaces) {
                        if (mapPlace.isToNotify() && notificationEnabled) {
                            String jsonPlace = GeofencePlace.getJson(context, gson, mapPlace);
                            if (jsonPlace!=null && !jsonPlace.isEmpty()) jsonPlaces.add(jsonPlace);
                        }
                    }
                }
            } else {
                // If app is not running we can read all geofences stored in SharedPreferences
                // This map allows to preserve the variable lastNotificationDate in geofences
                SharedPreferences prefs = context.getSharedPreferences(GeofenceControllerService.SHARED_PREFS_GEOFENCE, 0);
                // This branch ignores the alert setting; onSuccess checks it again.
                for (Map.Entry<String, ?> v : prefs.getAll().entrySet()) {
                    jsonPlaces.add(prefs.getString(v.getKey(), null));
                }
            }

            // No places ends in onError, which stops a running service.
            if (Tools.isNullOrEmpty(jsonPlaces)) {
                emitter.onError(new Throwable("No place to launch geofence"));
            } else {
                emitter.onSuccess(jsonPlaces);
            }
        });

        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onSuccess(ArrayList<String> jsonPlaces) {
                        // Alerts disabled or an empty list stops the service.
                        if (notificationEnabled && jsonPlaces!=null && !jsonPlaces.isEmpty()) {
                            Intent serviceIntent = new Intent(context, GeofenceControllerService.class);
                            serviceIntent.putStringArrayListExtra("geofencePlacesJson", jsonPlaces);
                            // From Android O, startForegroundService obliges the service to call
                            // startForeground soon; onCreate and onStartCommand both do so.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(serviceIntent);
                            } else {
                                context.startService(serviceIntent);
                            }
                        }
                        else {
                            stop(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stop(context);
                    }
                });
    }

    // Clears the stored geofences and restarts the service with an empty list
    public static void reset(Context context) {
        // Clearing the file removes every saved lastNotificationDate as well.
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_GEOFENCE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();

        // No new geofences will be launched from this empty list
        Intent intent = new Intent(context, GeofenceControllerService.class);
        ArrayList<String> jsonList = new ArrayList<>();
        // An empty list makes init skip the parse and save steps, so the cleared file stays empty.
        intent.putStringArrayListExtra("geofencePlacesJson", jsonList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Straight-line distance in meters. A null location gives 0, which makes every place compare
     * equal when sorting.
     */
    public static Float getLocationDistance(Location location, GeofencePlace place) {
        Float distance;
        if (location == null) {
            distance = 0F;
        }
        else {
            Location targetLocation = new Location("");
            targetLocation.setLatitude(place.getLatitude());
            targetLocation.setLongitude(place.getLongitude());
            distance = targetLocation.distanceTo(location); //in meters
        }
        return distance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Below Android O, no foreground notification is posted.
     */
    void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationsUtils.INSTANCE.createChannels(getApplicationContext());
            Notification notification = new Notification.Builder(this, "com.ralteno.mapstr.geofencing")
                    .setSmallIcon(R.drawable.place_icon_generic)
                    .setContentTitle("Mapstr")
                    .setContentText(getString(R.string.proximity_alerts))
                    .setAutoCancel(true)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mBinder = new Binder();

        startForeground();
    }

    @Override
    public void onDestroy() {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            mGoogleApiClient.disconnect();
        }
        mLocationListener = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // this onStartCommand will set back again STICKY.
        startForeground();

        // init parses JSON and uses a blocking commit, so it runs off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // GeofenceControllerService serves to start all geofences from one side, merging the ones already in storage with the one coming with the Intent
                init(intent);
            }
        });

        // When the system restarts a sticky service, the intent is null; init then reloads from
        // preferences.
        return START_STICKY;
    }

    private void init(Intent intent) {
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();

        mSharedPreferences = getApplicationContext().getSharedPreferences(SHARED_PREFS_GEOFENCE, 0);

        // Load geofence places coming from fresh list
        if (intent == null) {
            // Prefs already hold the last list, so nothing needs saving; the JSON list is cleared
            // so no stale strings remain.
            getAllGeofencesFromPreferences();
            mGeofencePlacesJson.clear();
        }
        else {
            mGeofencePlacesJson.clear();
            ArrayList<String> placesJsonList = intent.getStringArrayListExtra("geofencePlacesJson");
            if (placesJsonList!=null) mGeofencePlacesJson.addAll(placesJsonList);
            // Only a non-empty list replaces the stored set. An empty one, as sent by reset,
            // leaves the places loaded so far as they are.
            if (!Tools.isNullOrEmpty(mGeofencePlacesJson)) {
                getAllGeofencesFromIntent();
                saveAllGeofencesToPreferences();
            }
        }
        // Below Android O the service stops itself. From Android O only the foreground
        // notification is removed.
        if (Tools.isNullOrEmpty(mGeofencePlaces)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            else {
                stopSelf();
            }
        }
        else {
            // Start location updates to keep the geofences up to date
            startGpsAndPlacesMonitoring();
        }
    }

    // This merge the last notification date defined in the local BD with the new geofences coming from places map
    // This preserve the lastNotifcationDate in geofences storage
    public void getAllGeofencesFromIntent() {
        // Get all geofences from localDB to keep the previous lastNotificationDate
        getAllGeofencesFromPreferences();
        // Reads and rewrites of mGeofencePlaces lock on the list itself, because location
        // callbacks also rebuild it.
        synchronized(mGeofencePlaces) {
            // All geofences coming from local BD, lastNotificationDate preserved
            Map<String, Date> dates = new HashMap<>();
            List<GeofencePlace> itemsList = new ArrayList<>(mGeofencePlaces);
            if (itemsList.size()!=0) {
                for (GeofencePlace item : itemsList) {
                    // Places with no date are skipped, so a new entry for that id starts with no
                    // date.
                    if (item==null || item.getLastNotificationDate()==null) continue;
                    dates.put(item.getId(), item.getLastNotificationDate());
                }
            }

            // Set local geofence list with parsed geofences, adding lastNotificationDate if it has been found in localDB
            mGeofencePlaces.clear();
            // Map all geofences from places
            for (String jsonPlace : mGeofencePlacesJson) {
                try {
                    // A string that fails to parse is logged and dropped; the other places are
                    // still used.
                    GeofencePlace place = mGson.fromJson(jsonPlace, GeofencePlace.class);
                    // Keep the stored lastNotificationDate for places already known
                    if (dates.size()>0) {
                        if (dates.containsKey(place.getId())) {
                            place.setLastNotificationDate(dates.get(place.getId()));
                        }
                    }
                    mGeofencePlaces.add(place);
                }
                catch (Exception e) {
                    MapLog.exception(e);
                }
            }
        }
    }

    /**
     * Replaces mGeofencePlaces with whatever the preferences file holds at this moment. Entries
     * that fail to parse are skipped.
     */
    public void getAllGeofencesFromPreferences() {
        synchronized(mGeofencePlaces) {
            mGeofencePlaces.clear();
            Map<String, ?> allEntries = mSharedPreferences.getAll();
            for(Map.Entry<String, ?> item : allEntries.entrySet()) {
                String json = mSharedPreferences.getString(item.getKey(), null);
                try {
                    GeofencePlace place = mGson.fromJson(json, GeofencePlace.class);
                    mGeofencePlaces.add(place);
                }
                catch (Exception e) {
                    MapLog.exception(e);
                }
            }
        }
    }

    /**
     * Rewrites the whole file so that places missing from the new list are removed. commit blocks
     * until the write is done, and the later monitoring reads this file back.
     */
    public void saveAllGeofencesToPreferences() {
        if (mGeofencePlaces == null) return;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        List<GeofencePlace> itemsList = new ArrayList<>();
        synchronized(mGeofencePlaces) {
            itemsList.addAll(mGeofencePlaces);
        }
        for(GeofencePlace place : itemsList) {
            // Ids are the keys, so a place without an id cannot be stored, and duplicate ids keep
            // only the last one.
            if (place == null || place.getId() == null) continue;
            editor.putString(place.getId(), mGson.toJson(place));
        }
        editor.commit();
    }

    /**
     * Adds or overwrites the given places without removing any others.
     */
    public void updateGeofencesToPreferences(List<GeofencePlace> geofencePlaces) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (GeofencePlace place : geofencePlaces) {
            editor.putString(place.getId(), mGson.toJson(place));
        }
        editor.apply();
    }

    public void startGpsAndPlacesMonitoring() {
        // Build google api client to access the location services
        if (mGoogleApiClient == null) {
            // Create an instance of GoogleAPIClient.
            mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // A later start reuses the connected client; onConnected runs only on a new connection.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    // Connected to Client API, get Last location
    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Gets an update at most every 5 s (1 s if another app requests faster), and only
            // after a 100 m move.
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LOCATION_REQUEST_PRIORITY);
            mLocationRequest.setInterval(LOCATION_REQUEST_INTERVAL);
            mLocationRequest.setFastestInterval(LOCATION_REQUEST_FASTEST_INTERVAL);
            mLocationRequest.setSmallestDisplacement(LOCATION_REQUEST_SMALLEST_DISPLACEMENT);

            // Receive location update each time a 100 meters movement has been done
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mLastLocation = location;
                    updateGeofenceService();
                }
            };

            try {
                // Without location permission, these calls throw SecurityException, and neither
                // updates nor a last location are obtained.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener);
            }
            catch (IllegalStateException e) { }
            // May be null. Distances then read 0 until the first update arrives.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        catch (SecurityException e) { }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Updates are not requested again here when the client reconnects.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        MapLog.log("GeofenceControllerService: onConnectionFailed, code " + connectionResult.getErrorCode() + ", message: " + connectionResult.getErrorMessage());
    }

    private void sortGeofencePlaces() {
        synchronized(mGeofencePlaces) {
            try {
                // Nearest first. Collections.sort is stable, so with no location the stored order is
                // kept. A failed sort is logged, and the list is used in whatever order it holds.
                Collections.sort(mGeofencePlaces, (geofencePlace1, geofencePlace2) -> {
                    Float distance1 = getLocationDistance(mLastLocation, geofencePlace1);
                    Float distance2 = getLocationDistance(mLastLocation, geofencePlace2);
                    return distance1.compareTo(distance2);
                });
            } catch (Exception e) {
                MapLog.log("Error while sorting geofence places.");
            }
        }
    }

    // Geofence updating when
    // 1. User moves 100m far from last position
    // 2. Adding new geofences from parsing the lastest list of geofence
    // 3. Geofence has been fired and its timestamp is older than NOTIFICATION_INTERVAL_SAME_LOCATION
    private void updateGeofenceService() {
        List<Geofence> listGeofences = new ArrayList<>();
        List<GeofencePlace> filteredPlaces = new ArrayList<>();
        GeofencePlace place;

        // Reloading picks up lastNotificationDate values written by GeofenceIntentService since
        // the last update.
        getAllGeofencesFromPreferences();
        // Order list geofences depending on the current location
        sortGeofencePlaces();

        // Remove all geofences linked to this application
        LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, getGeofencePendingIntent())
                .setResultCallback(mResultCallback);

        // Recreate geofences, only the MAX_GEOFENCES nearest places are considered
        synchronized(mGeofencePlaces) {
            // Counts every non-null place, including ones skipped as recently notified, so those
            // still take up one of the MAX_GEOFENCES slots.
            int count = 0;
            for(GeofencePlace item : mGeofencePlaces) {
                if (item==null) continue;
                // Eligible when never notified, or notified more than 10800 s ago. Example:
                // notified at 10:30 and checked at 14:00 gives 12600 s, so it is eligible.
                if (count < MAX_GEOFENCES && (item.getLastNotificationDate() == null || getSecondsBetween(new Date(), item.getLastNotificationDate()) > NOTIFICATION_INTERVAL_SAME_LOCATION)) {
                    place = item;
                    listGeofences.add(place.getGeofence());
                    filteredPlaces.add(place);
                }
                count++;
            }
        }
        // Rewrites only the registered places; places left out stay unchanged in preferences.
        updateGeofencesToPreferences(filteredPlaces);

        // With nothing eligible, the remove above leaves no geofence registered.
        if (listGeofences.size()>0) { // Add all geofences again
            try {
                GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
                // If the user is not currently at the location of one of his existing geofences, just skip triggering the transition
                builder.setInitialTrigger(Geofence.GEOFENCE_TRANSITION_DWELL);
                // Add the geofences to be monitored by geofencing service.
                builder.addGeofences(listGeofences);
                // Build geofences
                GeofencingRequest geofencingRequest = builder.build();
                // Add triggers
                LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, geofencingRequest, getGeofencePendingIntent())
                                              .setResultCallback(mResultCallback);
            } catch (SecurityException e) {
                MapLog.log("Error while updating geofence: " + e.getMessage());
            }
        }
    }

    // Create a PendingIntent that triggers GeofenceIntentService when a geofence transition occurs.
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent == null) {
            Intent intent = new Intent(this, GeofenceIntentService.class);
            // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling addgeofences() or removegeofences().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 and the same intent give the same PendingIntent each time, which
                // removeGeofences needs to find the earlier registration. Android 12 and later
                // also require a mutability flag: mutable, so the transition can be filled in.
                mGeofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                mGeofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        return mGeofencePendingIntent;
    }

    /**
     * Returns date1 minus date2 in whole seconds, truncated; the result is negative when date2 is
     * later.
     */
    private long getSecondsBetween(Date date1, Date date2) {
        long diff = date1.getTime() - date2.getTime();
        return TimeUnit.MILLISECONDS.toSeconds(diff);
    }

    /**
     * Lets a local client that binds to the service get the instance directly.
     */
    private class Binder extends android.os.Binder {
        public GeofenceControllerService getService() {
            return GeofenceControllerService.this;
        }
    }
}
