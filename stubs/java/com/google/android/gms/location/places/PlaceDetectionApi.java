// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface PlaceDetectionApi {

    /**
     * Places of the app's Parse back end (class MAPPlace) around the device's last known location,
     * nearest (most likely) first.
     */
    PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter);
}
