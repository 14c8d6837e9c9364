// Stand-in for Google Play services' CameraUpdateFactory under Robolectric: each update is computed
// by the map when applied (see Viewport for the projection). As with the real factory, it refuses
// to work until maps are initialized.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each factory method wraps a lambda over the map's Viewport in a CameraUpdate. Updates that set
 * only a target or a zoom, such as newLatLng or zoomTo, keep the tilt, bearing and (where not
 * given) zoom that the camera has when the update is applied, not when it was made. The Point
 * passed to zoomBy is copied when the update is made. The two-argument newLatLngBounds fits the
 * bounds into the view size less the map's padding, and its zero-size check also runs only when
 * the update is applied.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        checkInitialized();
        return new CameraUpdate("scrollBy " + xPixel + "," + yPixel, viewport -> viewport.scrolledBy(xPixel, yPixel));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        checkInitialized();
        return new CameraUpdate("zoomTo " + zoom, viewport ->
                new CameraPosition(viewport.camera.target, zoom, viewport.camera.tilt, viewport.camera.bearing));
    }

    public static CameraUpdate zoomBy(final float amount) {
        checkInitialized();
        return new CameraUpdate("zoomBy " + amount, viewport -> viewport.zoomedBy(amount, null));
    }

    public static CameraUpdate zoomBy(final float amount, final Point focus) {
        checkInitialized();
        final Point copy = new Point(focus.x, focus.y);
        return new CameraUpdate("zoomBy " + amount + " at " + copy.x + "," + copy.y, viewport -> viewport.zoomedBy(amount, copy));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        checkInitialized();
        if (cameraPosition == null) {
            throw new NullPointerException("cameraPosition must not be null");
        }
        return new CameraUpdate("newCameraPosition " + cameraPosition, viewport -> cameraPosition);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        checkInitialized();
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate("newLatLng " + latLng, viewport ->
                new CameraPosition(latLng, viewport.camera.zoom, viewport.camera.tilt, viewport.camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        checkInitialized();
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate("newLatLngZoom " + latLng + " " + zoom, viewport ->
                new CameraPosition(latLng, zoom, viewport.camera.tilt, viewport.camera.bearing));
    }

    /** Needs the map view laid out (a size), as the real one does. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        checkInitialized();
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return new CameraUpdate("newLatLngBounds " + bounds + " padding " + padding, viewport -> {
            if (!viewport.hasSize()) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.  Either wait until layout has "
                        + "occurred or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify "
                        + "the map's dimensions.");
            }
            return viewport.fit(bounds,
                    viewport.width - viewport.paddingLeft - viewport.paddingRight,
                    viewport.height - viewport.paddingTop - viewport.paddingBottom, padding);
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        checkInitialized();
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return new CameraUpdate("newLatLngBounds " + bounds + " " + width + "x" + height + " padding " + padding,
                viewport -> viewport.fit(bounds, width, height, padding));
    }

    private static void checkInitialized() {
        if (!MapsInitializer.isInitialized()) {
            throw new NullPointerException("CameraUpdateFactory is not initialized");
        }
    }
}
