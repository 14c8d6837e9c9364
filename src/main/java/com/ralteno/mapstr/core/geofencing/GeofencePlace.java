/*
 * Holds one place's id, name, image URL and coordinates in a form that Gson can serialize, and
 * turns it into a Play services Geofence or an Android Location. getJson converts a MapPlace into
 * this type as JSON, and getGeofence builds an enter-only circle keyed by the place id. Equality,
 * hashing and ordering depend on the id alone, so two instances with the same id count as the same
 * place in sets and sorted collections, whatever their other fields hold.
 */
package com.ralteno.mapstr.core.geofencing;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.ralteno.mapstr.data.MapPlace;

import java.util.Date;

/**
 * Class that represents a given place, needed for the Geofence API
 */
public class GeofencePlace implements Comparable {

    private static final String TAG = "GeofencePlace";

    private String mId;
    private String mName;
    private double mLatitude;
    private double mLongitude;
    private String mImageUrl;
    /**
     * Whether the place is registered with the geofencing service; create leaves it false, and
     * only setMonitoringByGeofenceService changes it.
     */
    private boolean mIsAddedToGeofenceService;
    /**
     * When this place last produced a notification; it stays null until setLastNotificationDate is
     * called.
     */
    private Date mLastNotificationDate;

    /**
     * Private, so instances come from create or from Gson, which can use a no-argument
     * constructor.
     */
    private GeofencePlace() {}

    public String getId() {
        return mId;
    }
    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }

    public double getLatitude() {
        return mLatitude;
    }
    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public boolean isMonitoredByGeofenceService() {
        return mIsAddedToGeofenceService;
    }
    public void setMonitoringByGeofenceService(boolean monitored) {
        mIsAddedToGeofenceService = monitored;
    }

    public static GeofencePlace create(String id, String name, String imageUrl, double latitude,
            double longitude) {
        GeofencePlace place = new GeofencePlace();
        place.setId(id);
        place.setName(name);
        place.setImageUrl(imageUrl);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return place;
    }

    /**
     * Returns an empty string when context or mapPlace is null. Otherwise it copies the id, name,
     * first image URL and coordinates into a new GeofencePlace and serializes it, so gson must be
     * non-null in that case.
     */
    public static String getJson(final Context context, final Gson gson, final MapPlace mapPlace) {
        String json = "";
        if (context != null && mapPlace != null) {
            GeofencePlace place = GeofencePlace.create(mapPlace.getObjectId(), mapPlace.getName(),
                    mapPlace.getFirstImageUrl(), mapPlace.getLatLng().latitude,
                    mapPlace.getLatLng().longitude);
            json = gson.toJson(place);
        }
        return json;
    }

    /**
     * The request id is mId, so a triggered geofence event names this place by its id. The region
     * is a 200-meter circle around the coordinates that reports only entering and never expires.
     */
    public Geofence getGeofence() {
        return new Geofence.Builder()
                .setRequestId(mId)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .setCircularRegion(mLatitude, mLongitude, 200.0F)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    public Location getLocation() {
        Location location = new Location("");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        return location;
    }

    public Date getLastNotificationDate() {
        return mLastNotificationDate;
    }

    public void setLastNotificationDate(Date lastNotificationDate) {
        mLastNotificationDate = lastNotificationDate;
    }

    @Override
    public boolean equals(Object other) {
        boolean equals = false;
        // Two places are equal when their ids match, which agrees with hashCode and compareTo.
        if (other instanceof GeofencePlace) {
            GeofencePlace otherPlace = (GeofencePlace) other;
            if (mId.equals(otherPlace.getId())) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    @Override
    public int compareTo(Object another) {
        // Returns -1 for anything that is not a GeofencePlace. Otherwise ids compare
        // lexicographically, so "a1" sorts before "b0".
        int result = -1;
        if (another instanceof GeofencePlace) {
            GeofencePlace anotherPlace = (GeofencePlace) another;
            result = mId.compareTo(anotherPlace.getId());
        }
        return result;
    }
}
