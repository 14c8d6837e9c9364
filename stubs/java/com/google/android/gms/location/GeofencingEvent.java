// Stand-in for Google Play services' GeofencingEvent under Robolectric: reads the geofence
// transition that the stand-in geofencing (LocalLocationService) puts into the intent it sends
// through the app's PendingIntent. As with the real one, an intent without such data (for example
// one sent through an immutable PendingIntent, which drops the filled-in extras) gives an event
// with no error, no transition (-1) and no geofences.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofencingEvent {

    static final String EXTRA_ERROR_CODE = "gms_error_code";
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCES = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> geofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> geofences, Location triggeringLocation) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.geofences = geofences;
        this.triggeringLocation = triggeringLocation;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT
                && transition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            transition = -1;
        }
        intent.setExtrasClassLoader(GeofencingEvent.class.getClassLoader());
        ArrayList<Bundle> bundles = intent.getParcelableArrayListExtra(EXTRA_GEOFENCES);
        List<Geofence> geofences = null;
        if (bundles != null) {
            geofences = new ArrayList<>();
            for (Bundle bundle : bundles) {
                geofences.add(LocalGeofence.fromBundle(bundle));
            }
        }
        Location location = intent.getParcelableExtra(EXTRA_LOCATION);
        return new GeofencingEvent(errorCode, transition, geofences, location);
    }

    /** The fill-in intent for a transition (used by LocalLocationService). */
    static Intent toIntent(int transition, List<Geofence> geofences, Location location) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (Geofence geofence : geofences) {
            bundles.add(LocalGeofence.of(geofence).toBundle());
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TRANSITION, transition);
        intent.putParcelableArrayListExtra(EXTRA_GEOFENCES, bundles);
        intent.putExtra(EXTRA_LOCATION, location);
        return intent;
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences == null ? null : Collections.unmodifiableList(geofences);
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
