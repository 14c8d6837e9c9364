// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// The entry points the app uses: the two Api objects it adds to its GoogleApiClient and the
// GeoDataApi / PlaceDetectionApi it calls. Their answers come from the MAPPlace rows of the app's
// own Parse back end (see BackendPlaces), never from fixed values.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationApiClient;

public final class Places {

    private static final Api.ClientKey<LocationApiClient> GEO_DATA_KEY = new Api.ClientKey<>();
    private static final Api.ClientKey<LocationApiClient> PLACE_DETECTION_KEY = new Api.ClientKey<>();

    public static final Api<PlacesOptions> GEO_DATA_API =
            new Api<>("Places.GEO_DATA_API", new LocationApiClient.Builder<PlacesOptions>("Places.GEO_DATA_API", "local.places.standin"), GEO_DATA_KEY);

    public static final Api<PlacesOptions> PLACE_DETECTION_API =
            new Api<>("Places.PLACE_DETECTION_API", new LocationApiClient.Builder<PlacesOptions>("Places.PLACE_DETECTION_API", "local.places.standin"), PLACE_DETECTION_KEY);

    public static final GeoDataApi GeoDataApi = BackendPlaces.INSTANCE;

    public static final PlaceDetectionApi PlaceDetectionApi = BackendPlaces.INSTANCE;

    private Places() {
    }
}
