// Part of the Google Play services location stand-in under Robolectric (not in the real library):
// the Geofence that Geofence.Builder builds, holding all its fields.
package com.google.android.gms.location;

import android.os.Bundle;

import java.util.Locale;

final class LocalGeofence implements Geofence {

    private final String requestId;
    private final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationTime;
    private final int notificationResponsiveness;
    private final int loiteringDelay;

    LocalGeofence(String requestId, int transitionTypes, double latitude, double longitude, float radius,
                  long expirationTime, int notificationResponsiveness, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.notificationResponsiveness = notificationResponsiveness;
        this.loiteringDelay = loiteringDelay;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public int getTransitionTypes() {
        return transitionTypes;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public int getLoiteringDelay() {
        return loiteringDelay;
    }

    @Override
    public int getNotificationResponsiveness() {
        return notificationResponsiveness;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("requestId", requestId);
        bundle.putInt("transitionTypes", transitionTypes);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putFloat("radius", radius);
        bundle.putLong("expirationTime", expirationTime);
        bundle.putInt("notificationResponsiveness", notificationResponsiveness);
        bundle.putInt("loiteringDelay", loiteringDelay);
        return bundle;
    }

    static LocalGeofence fromBundle(Bundle bundle) {
        return new LocalGeofence(bundle.getString("requestId"), bundle.getInt("transitionTypes"),
                bundle.getDouble("latitude"), bundle.getDouble("longitude"), bundle.getFloat("radius"),
                bundle.getLong("expirationTime"), bundle.getInt("notificationResponsiveness"),
                bundle.getInt("loiteringDelay"));
    }

    static LocalGeofence of(Geofence geofence) {
        if (geofence instanceof LocalGeofence) {
            return (LocalGeofence) geofence;
        }
        return new LocalGeofence(geofence.getRequestId(), geofence.getTransitionTypes(), geofence.getLatitude(),
                geofence.getLongitude(), geofence.getRadius(), geofence.getExpirationTime(),
                geofence.getNotificationResponsiveness(), geofence.getLoiteringDelay());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalGeofence)) {
            return false;
        }
        LocalGeofence that = (LocalGeofence) other;
        return requestId.equals(that.requestId) && transitionTypes == that.transitionTypes
                && latitude == that.latitude && longitude == that.longitude && radius == that.radius
                && expirationTime == that.expirationTime && loiteringDelay == that.loiteringDelay
                && notificationResponsiveness == that.notificationResponsiveness;
    }

    @Override
    public int hashCode() {
        return requestId.hashCode();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Geofence[CIRCLE id:%s transitions:%d %.6f, %.6f %.0fm, resp=%ds, dwell=%dms, @%d]",
                requestId, transitionTypes, latitude, longitude, radius, notificationResponsiveness / 1000,
                loiteringDelay, expirationTime);
    }
}
