// Part of the Google Play services location stand-in under Robolectric (not in the real library):
// LocationServices.FusedLocationApi. As the real one, it needs a GoogleApiClient that has
// LocationServices.API (NullPointerException otherwise) and is connected (IllegalStateException
// otherwise), and the location permission (SecurityException otherwise).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

final class LocalFusedLocationApi implements FusedLocationProviderApi {

    static LocalLocationService serviceOf(GoogleApiClient client) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient parameter is required.");
        }
        LocationApiClient apiClient = client.getClient(LocationServices.CLIENT_KEY); // throws without LocationServices.API
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return LocalLocationService.of(apiClient.context);
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocalLocationService service = serviceOf(client);
        service.checkLocationPermission();
        return service.getLastLocation();
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Calling thread must be a prepared Looper thread.");
        }
        return requestLocationUpdates(client, request, listener, looper);
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener, Looper looper) {
        return request(client, request, listener, looper);
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
        return request(client, request, callback, looper);
    }

    private PendingResult<Status> request(GoogleApiClient client, LocationRequest request, Object receiver, Looper looper) {
        if (receiver == null) {
            throw new NullPointerException("Listener must not be null");
        }
        LocalLocationService service = serviceOf(client);
        service.checkLocationPermission();
        service.requestUpdates(receiver, request, looper != null ? looper : Looper.myLooper());
        // The PendingResult is already complete with success, whereas the library's completes
        // later, once Google Play services has answered.
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        serviceOf(client).removeUpdates(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        serviceOf(client).removeUpdates(callback);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
