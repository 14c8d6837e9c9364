// Stand-in for Google Play services' LocationServices under Robolectric: the entry points the app
// uses, answered by LocalLocationService (android.location underneath) instead of the Play services
// app. LocationServices.API can be added to a GoogleApiClient (which then connects at once); the
// GoogleApiClient-based FusedLocationApi / GeofencingApi need that client connected, as the real
// ones do.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    static final Api.ClientKey<LocationApiClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("LocationServices.API", new LocationApiClient.Builder<Api.ApiOptions.NoOptions>("LocationServices.API", "local.location.standin"), CLIENT_KEY);

    public static final FusedLocationProviderApi FusedLocationApi = new LocalFusedLocationApi();

    public static final GeofencingApi GeofencingApi = new LocalGeofencingApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Activity activity) {
        return new GeofencingClient(activity);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
