// Stand-in for Google Play services' Geofence under Robolectric: the served Builder makes an
// internal object whose region cannot be read back, and no Play services app watches it. This one
// keeps every field (the getters beyond getRequestId are those later Play services versions have),
// so the stand-in geofencing (LocalLocationService) can register it and tell when it is crossed.
package com.google.android.gms.location;

import android.os.SystemClock;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    double getLatitude();

    double getLongitude();

    float getRadius();

    int getTransitionTypes();

    /** SystemClock.elapsedRealtime() at which it expires, or NEVER_EXPIRE. */
    long getExpirationTime();

    int getLoiteringDelay();

    int getNotificationResponsiveness();

    final class Builder {
        private String requestId;
        private int transitionTypes;
        private long expirationTime = Long.MIN_VALUE;
        private boolean regionSet;
        private double latitude;
        private double longitude;
        private float radius;
        private int notificationResponsiveness;
        private int loiteringDelay = -1;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            expirationTime = durationMillis < 0 ? NEVER_EXPIRE : SystemClock.elapsedRealtime() + durationMillis;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            regionSet = true;
            return this;
        }

        public Builder setNotificationResponsiveness(int notificationResponsivenessMs) {
            notificationResponsiveness = notificationResponsivenessMs;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if ((transitionTypes & GEOFENCE_TRANSITION_DWELL) != 0 && loiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELLING.");
            }
            if (expirationTime == Long.MIN_VALUE) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            if (!regionSet) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            if (latitude < -90 || latitude > 90) {
                throw new IllegalArgumentException("invalid latitude: " + latitude);
            }
            if (longitude < -180 || longitude > 180) {
                throw new IllegalArgumentException("invalid longitude: " + longitude);
            }
            if (radius <= 0) {
                throw new IllegalArgumentException("invalid radius: " + radius);
            }
            return new LocalGeofence(requestId, transitionTypes, latitude, longitude, radius,
                    expirationTime, notificationResponsiveness, Math.max(0, loiteringDelay));
        }
    }
}
