package com.ralteno.mapstr.core.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * The device's last known location, read at once (no updates are started): the fused provider's
 * when a connected client is given, otherwise the most recent fix any enabled system provider
 * holds. Null without location permission or before any fix.
 */
public class MapLocationManager {

    public static Location getLocation(Context context, GoogleApiClient googleApiClient) {
        if (context == null) {
            return null;
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            try {
                Location fused = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (fused != null) {
                    return fused;
                }
            } catch (SecurityException | IllegalStateException ignored) {
                // no permission or client gone: fall back to the system providers
            }
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location latest = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // provider not allowed to this app
            }
        }
        return latest;
    }
}
