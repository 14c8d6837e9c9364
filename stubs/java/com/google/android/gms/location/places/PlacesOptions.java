// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// The (empty) options of Places.GEO_DATA_API and Places.PLACE_DETECTION_API, which the app adds to
// a GoogleApiClient without options.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class PlacesOptions implements Api.ApiOptions.NotRequiredOptions {

    private PlacesOptions() {
    }
}
