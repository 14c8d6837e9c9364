// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GeoDataApi {

    /**
     * Places of the app's Parse back end (class MAPPlace) whose name the query starts with or that
     * start with the query, inside bounds when given; at most 5, best first.
     */
    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter);
}
