// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
package com.google.android.gms.location.places;

public interface AutocompletePrediction {

    /** The predicted place's id (see Place.getId()). */
    String getPlaceId();
}
