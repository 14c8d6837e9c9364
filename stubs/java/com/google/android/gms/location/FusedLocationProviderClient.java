// Stand-in for Google Play services' FusedLocationProviderClient under Robolectric: the Task-based
// calls the app makes, answered by LocalLocationService (android.location underneath). Without the
// location permission the tasks fail with a SecurityException.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final LocalLocationService service;

    public FusedLocationProviderClient(Activity activity) {
        this((Context) activity);
    }

    public FusedLocationProviderClient(Context context) {
        service = LocalLocationService.of(context);
    }

    /** The last known location; the result is null when there is none. */
    public Task<Location> getLastLocation() {
        if (!service.hasLocationPermission()) {
            return Tasks.forException(permissionDenied());
        }
        return Tasks.forResult(service.getLastLocation());
    }

    /** Updates go to the callback on the looper given (the calling thread's, or the main one, if null). */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (callback == null) {
            throw new NullPointerException("Listener must not be null");
        }
        if (!service.hasLocationPermission()) {
            return Tasks.forException(permissionDenied());
        }
        Looper target = looper != null ? looper : Looper.myLooper();
        service.requestUpdates(callback, request, target != null ? target : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        service.removeUpdates(callback);
        return Tasks.forResult(null);
    }

    private static SecurityException permissionDenied() {
        return new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
    }
}
