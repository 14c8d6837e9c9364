// Part of the Google Play services maps stand-in under Robolectric (not in the real library): how a
// Marker or Polyline reaches the GoogleMap that holds it (they live in different packages).
package com.google.android.gms.maps.model;

public interface MapObjectHost {

    /** Throws IllegalStateException off the main thread, as the real map objects do. */
    void checkMainThread();

    void onMarkerRemoved(Marker marker);

    void onPolylineRemoved(Polyline polyline);

    /** Shows (true) or hides (false) the marker's info window. */
    void onInfoWindowRequested(Marker marker, boolean show);

    boolean isInfoWindowShown(Marker marker);
}
