// Stand-in for Google Play services' GeofencingClient under Robolectric: the Task-based geofencing
// calls, over LocalLocationService (the same registry as LocationServices.GeofencingApi). Failures
// come back as failed tasks (SecurityException without ACCESS_FINE_LOCATION; ApiException with the
// GeofenceStatusCodes code otherwise).
package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class GeofencingClient {

    private final LocalLocationService service;

    public GeofencingClient(Activity activity) {
        this((Context) activity);
    }

    public GeofencingClient(Context context) {
        service = LocalLocationService.of(context);
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (!service.hasFineLocationPermission()) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_FINE_LOCATION permission to perform geofencing operations."));
        }
        return task(service.addGeofences(request, pendingIntent));
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return task(service.removeGeofences(pendingIntent));
    }

    public Task<Void> removeGeofences(List<String> geofenceRequestIds) {
        return task(service.removeGeofences(geofenceRequestIds));
    }

    /**
     * Both the successful and the failed task are already complete when returned, whereas the
     * library's tasks complete later, once Google Play services has answered.
     */
    private static Task<Void> task(int statusCode) {
        if (statusCode == GeofenceStatusCodes.SUCCESS) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new ApiException(new Status(statusCode, GeofenceStatusCodes.getStatusCodeString(statusCode))));
    }
}
