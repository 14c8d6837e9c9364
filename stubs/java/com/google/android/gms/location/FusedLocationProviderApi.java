// Stand-in for Google Play services' FusedLocationProviderApi under Robolectric: the
// GoogleApiClient-based calls the app makes (LocationServices.FusedLocationApi), answered by
// LocalLocationService.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface FusedLocationProviderApi {

    String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";
    String KEY_MOCK_LOCATION = "mockLocation";

    /** The last known location, or null. Throws SecurityException without location permission. */
    Location getLastLocation(GoogleApiClient client);

    /** Updates go to the listener on the calling thread's looper. */
    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener, Looper looper);

    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper);

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener);

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback);
}
