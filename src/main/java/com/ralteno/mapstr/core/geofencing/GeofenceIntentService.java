/*
 * Turns location-service geofence events into user notifications: onHandleIntent decodes the event
 * and passes the ids of entered geofences to onEnteredGeofences. That method looks up each id in
 * the same SharedPreferences file that GeofenceControllerService fills, stamps the matching place
 * with the current time and writes it back. The controller skips places stamped within its
 * NOTIFICATION_INTERVAL_SAME_LOCATION, so this stamp keeps one place from alerting again for three
 * hours. One notification then summarises the matched places and opens MainActivity with up to two
 * of their ids.
 */
package com.ralteno.mapstr.core.geofencing;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralteno.mapstr.MainActivity;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.notifications.NotificationsUtils;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.log.MapLog;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class GeofenceIntentService extends IntentService {

    /**
     * Key of the id list inside the nested bundle that MainActivity receives; the bundle itself
     * sits under EXTRAS.
     */
    public static final String PLACES_IDS = "places_ids";
    public static final String EXTRAS = "GeofenceIntentService.extras";

    private static final String TAG = "GeofenceIntentService";
    /**
     * Set on each event and used to measure the distance shown in the text; if the event has no
     * location, getLocationDistance yields 0.
     */
    private Location mTriggeringLocation;
    private boolean mIsImperialUnit;
    private SharedPreferences mSharedPreferences;
    private Gson mGson;

    public GeofenceIntentService() {
        // The name passed to IntentService labels its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String CountryID= Locale.getDefault().getISO3Country();
        // ISO 3166 alpha-3 codes for the United States and Myanmar select imperial distance
        // formatting; any other locale gets metric.
        mIsImperialUnit = CountryID.equalsIgnoreCase("usa") ||
                          CountryID.equalsIgnoreCase("mmr");

        mSharedPreferences = getApplicationContext().getSharedPreferences(GeofenceControllerService.SHARED_PREFS_GEOFENCE, 0);
        // The date format must match the controller's Gson so that lastNotificationDate written
        // here parses there, and the reverse.
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent!=null) {
            if (geofencingEvent.hasError()) {
                // Errors are only logged; no geofence is stamped and no notification is shown.
                onError(geofencingEvent.getErrorCode());
            }
            else {
                mTriggeringLocation = geofencingEvent.getTriggeringLocation();
                // Get the transition type and send notification
                int transition = geofencingEvent.getGeofenceTransition();
                if ((transition == Geofence.GEOFENCE_TRANSITION_ENTER) ||
                    (transition == Geofence.GEOFENCE_TRANSITION_DWELL)) {

                    // Request ids were set by the controller from GeofencePlace.getGeofence and
                    // are matched against stored place ids below.
                    List<String> triggeringGeofences = new ArrayList<>();
                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        triggeringGeofences.add(geofence.getRequestId());
                    }

                    // Ids are collected for dwell transitions too, but only an enter transition
                    // leads to a notification.
                    if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        onEnteredGeofences(triggeringGeofences);
                    }
                }
            }
        }
    }

    private void onEnteredGeofences(List<String> geofenceIds) {
        // Without a logged-in user nothing is stamped or shown.
        if (CurrentUser.parseUser()==null) return;

        Preferences preferences = new Preferences(this);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(GeofenceControllerService.SHARED_PREFS_GEOFENCE, 0);
        SharedPreferences.Editor editor = prefs.edit();

        GeofencePlace place;
        List<GeofencePlace> places = new ArrayList<>();

        // Every id causes a scan of all stored entries, parsing each one until the first whose id
        // matches; unparsable entries are logged and skipped.
        Map<String, ?> allEntries = mSharedPreferences.getAll();
        for (String id : geofenceIds) {
            for(Map.Entry<String, ?> item : allEntries.entrySet()) {
                String json = mSharedPreferences.getString(item.getKey(), null);
                try {
                    place = mGson.fromJson(json, GeofencePlace.class);
                    if (place.getId().equals(id)) {
                        // The write is only staged in the editor here and applied after the loop.
                        place.setLastNotificationDate(new Date());
                        editor.putString(place.getId(), mGson.toJson(place));
                        places.add(place);
                        break;
                    }
                }
                catch (Exception e) {
                    MapLog.exception(e);
                }
            }
        }

        // With no matches the staged edits are dropped, so storage stays unchanged and no
        // notification appears.
        if (places.size()==0) return;
        editor.apply();

        // Generate the notification
        String text = "";
        ArrayList<String> placesIds = new ArrayList<>();
        switch (places.size()) {
            case 1:
                place = places.get(0);
                text = String.format(getString(R.string.hey_do_you_know_x_is_less_than_x_away),
                        place.getName(),
                        Tools.distanceFormat(Math.round(GeofenceControllerService.getLocationDistance(mTriggeringLocation, place)), mIsImperialUnit));
                placesIds.add(place.getId());
                break;
            case 2:
                place = places.get(0);
                GeofencePlace place2 = places.get(1);
                text = String.format(getString(R.string.hey_do_you_know_that_x_and_x_are_less_than_x_away),
                        place.getName(),
                        place2.getName(),
                        Tools.distanceFormat(Math.round(GeofenceControllerService.getLocationDistance(mTriggeringLocation, place2)), mIsImperialUnit));
                placesIds.add(place.getId());
                placesIds.add(place2.getId());
                break;
            case 3:
                text = String.format(getString(R.string.hey_you_are_near_x_and_2_other_places),
                        places.get(0).getName());
                // For three places the text names the first and counts the rest, but only the
                // first two ids travel with the notification.
                placesIds.add(places.get(0).getId());
                placesIds.add(places.get(1).getId());
                break;
            // Four or more places show only the count, e.g. 5 places give a text with 5 and the
            // ids of places 0 and 1.
            default:
                text = String.format(getString(R.string.its_a_nice_area_you_are_near_i_places),
                        places.size());
                placesIds.add(places.get(0).getId());
                placesIds.add(places.get(1).getId());
                break;
        }

        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PLACES_IDS, placesIds);
        Bundle extras = new Bundle();
        extras.putBundle(EXTRAS, bundle);
        resultIntent.putExtras(extras);
        // Limits the intent to this app's own package.
        resultIntent.setPackage(getPackageName());

        // A random request code keeps each PendingIntent separate instead of updating the extras
        // of an earlier one. Android 12 and later require a mutability flag; nothing fills this one in.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setSmallIcon(R.drawable.place_icon_generic)
                    .setContentTitle("Mapstr")
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.map_primary))
                    .setDefaults(NotificationCompat.DEFAULT_ALL);

        // Channels are created before the channel is assigned so the notification has a channel to
        // post to on newer Android versions.
        NotificationsUtils.INSTANCE.createChannels(getApplicationContext());
        NotificationsUtils.INSTANCE.setChannel(notification, "com.ralteno.mapstr.geofencing");

        // Fixed id 0 makes each new proximity notification replace the previous one.
        NotificationManagerCompat.from(this).notify(0, notification.build());
    }

    public void toast(final String text) {
        // onHandleIntent runs on a worker thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> { Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show(); });
    }

    private void onError(int i) {
        MapLog.log("Geofencing Error: " + i);
    }

}
