// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// Restricts getCurrentPlace; the app passes null (no restriction), which is all this supports.
package com.google.android.gms.location.places;

public final class PlaceFilter {

    private PlaceFilter() {
    }
}
