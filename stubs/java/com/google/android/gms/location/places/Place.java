// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// A place as the app reads it. Here every Place is a MAPPlace row of the app's own Parse back end.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Place {

    /** The place id: the MAPPlace's googleId when it has one, else its objectId. */
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    /** Place type codes; the back end stores none, so this is empty. */
    List<Integer> getPlaceTypes();
}
