// Stand-in for Google Play services' Projection under Robolectric: converts between the map view's
// pixels and LatLng for the camera at the time GoogleMap.getProjection() was called (a Web
// Mercator projection with the target at the centre of the padded area; see Viewport).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final Viewport viewport;

    Projection(Viewport viewport) {
        this.viewport = viewport;
    }

    public LatLng fromScreenLocation(Point point) {
        return viewport.fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng location) {
        return viewport.toScreen(location);
    }

    public VisibleRegion getVisibleRegion() {
        return viewport.visibleRegion();
    }
}
