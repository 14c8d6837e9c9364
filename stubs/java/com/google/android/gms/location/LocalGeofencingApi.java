// Part of the Google Play services location stand-in under Robolectric (not in the real library):
// LocationServices.GeofencingApi, over LocalLocationService.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.List;

final class LocalGeofencingApi implements GeofencingApi {

    @Override
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        LocalLocationService service = LocalFusedLocationApi.serviceOf(client);
        service.checkGeofencingPermission();
        return result(service.addGeofences(request, pendingIntent));
    }

    @Override
    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        return result(LocalFusedLocationApi.serviceOf(client).removeGeofences(pendingIntent));
    }

    @Override
    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        return result(LocalFusedLocationApi.serviceOf(client).removeGeofences(geofenceRequestIds));
    }

    /**
     * The PendingResult is already complete when returned, whereas the library's completes later,
     * once Google Play services has answered.
     */
    static PendingResult<Status> result(int statusCode) {
        Status status = statusCode == GeofenceStatusCodes.SUCCESS ? Status.RESULT_SUCCESS
                : new Status(statusCode, GeofenceStatusCodes.getStatusCodeString(statusCode));
        return PendingResults.immediatePendingResult(status);
    }
}
