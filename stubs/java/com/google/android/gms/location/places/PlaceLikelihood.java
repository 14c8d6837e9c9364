// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {

    Place getPlace();

    /** Between 0 and 1; the likelihoods of one buffer add up to at most 1. */
    float getLikelihood();
}
