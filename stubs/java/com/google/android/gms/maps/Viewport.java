// Part of the Google Play services maps stand-in under Robolectric (not in the real library): the
// geometry behind Projection and CameraUpdate. A snapshot of the camera, the map view's size in
// pixels, the map padding and the screen density, with a Web Mercator projection: the world is
// 256 dp wide at zoom 0 and doubles with each zoom level, the camera target sits at the centre of
// the padded area, the bearing rotates the map around it, and tilt is ignored.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

final class Viewport {

    static final double MAX_LATITUDE = 85.05112878;

    final CameraPosition camera;
    final int width;
    final int height;
    final int paddingLeft;
    final int paddingTop;
    final int paddingRight;
    final int paddingBottom;
    final float density;

    Viewport(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
        this.paddingLeft = padding[0];
        this.paddingTop = padding[1];
        this.paddingRight = padding[2];
        this.paddingBottom = padding[3];
        this.density = density > 0 ? density : 1f;
    }

    boolean hasSize() {
        return width > 0 && height > 0;
    }

    /** The world's width in pixels at a zoom level. */
    double worldSize(double zoom) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double normX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double normY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double normX) {
        return normX * 360.0 - 180.0; // LatLng brings it back into [-180, 180)
    }

    static double latitudeOf(double normY) {
        double y = Math.max(0.0, Math.min(1.0, normY));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    double centerX() {
        return paddingLeft + (width - paddingLeft - paddingRight) / 2.0;
    }

    double centerY() {
        return paddingTop + (height - paddingTop - paddingBottom) / 2.0;
    }

    Point toScreen(LatLng latLng) {
        double world = worldSize(camera.zoom);
        double dx = normX(latLng.longitude) - normX(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        double dy = normY(latLng.latitude) - normY(camera.target.latitude);
        double[] rotated = rotate(dx * world, dy * world, -camera.bearing);
        return new Point((int) Math.round(centerX() + rotated[0]), (int) Math.round(centerY() + rotated[1]));
    }

    LatLng fromScreen(double x, double y) {
        double world = worldSize(camera.zoom);
        double[] offset = rotate(x - centerX(), y - centerY(), camera.bearing);
        double nx = normX(camera.target.longitude) + offset[0] / world;
        double ny = normY(camera.target.latitude) + offset[1] / world;
        return new LatLng(latitudeOf(ny), longitudeOf(nx));
    }

    /** The padded area of the view, as the real map reports it. */
    VisibleRegion visibleRegion() {
        double left = paddingLeft;
        double right = Math.max(left, width - paddingRight);
        double top = paddingTop;
        double bottom = Math.max(top, height - paddingBottom);
        LatLng nearLeft = fromScreen(left, bottom);
        LatLng nearRight = fromScreen(right, bottom);
        LatLng farLeft = fromScreen(left, top);
        LatLng farRight = fromScreen(right, top);
        LatLngBounds bounds;
        if (right - left >= worldSize(camera.zoom)) {
            double south = Math.min(nearLeft.latitude, nearRight.latitude);
            double north = Math.max(farLeft.latitude, farRight.latitude);
            bounds = new LatLngBounds(new LatLng(Math.min(south, north), -180), new LatLng(Math.max(south, north), 179.999999));
        } else {
            bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        }
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /**
     * The camera that shows the bounds inside a box of the given size less padding on each side,
     * bearing and tilt reset; a single point gives an infinite zoom that the map then caps.
     */
    CameraPosition fit(LatLngBounds bounds, double boxWidth, double boxHeight, int padding) {
        double x1 = normX(bounds.southwest.longitude);
        double x2 = normX(bounds.northeast.longitude);
        if (x2 < x1) {
            x2 += 1; // crosses the antimeridian
        }
        double y1 = normY(bounds.northeast.latitude);
        double y2 = normY(bounds.southwest.latitude);
        double availableWidth = Math.max(1, boxWidth - 2.0 * padding);
        double availableHeight = Math.max(1, boxHeight - 2.0 * padding);
        double base = worldSize(0);
        double zoomX = x2 - x1 > 0 ? log2(availableWidth / ((x2 - x1) * base)) : Double.POSITIVE_INFINITY;
        double zoomY = y2 - y1 > 0 ? log2(availableHeight / ((y2 - y1) * base)) : Double.POSITIVE_INFINITY;
        double zoom = Math.min(zoomX, zoomY);
        LatLng target = new LatLng(latitudeOf((y1 + y2) / 2), longitudeOf((x1 + x2) / 2));
        return new CameraPosition(target, (float) Math.min(zoom, 1000), 0, 0);
    }

    /** The camera moved by a number of pixels on screen. */
    CameraPosition scrolledBy(double xPixel, double yPixel) {
        LatLng target = fromScreen(centerX() + xPixel, centerY() + yPixel);
        return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
    }

    /** The camera zoomed by an amount, keeping what is under the focus point (null: centre) in place. */
    CameraPosition zoomedBy(float amount, Point focus) {
        float zoom = camera.zoom + amount;
        if (focus == null) {
            return new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
        }
        LatLng focused = fromScreen(focus.x, focus.y);
        double world = worldSize(zoom);
        double[] offset = rotate(focus.x - centerX(), focus.y - centerY(), camera.bearing);
        double nx = normX(focused.longitude) - offset[0] / world;
        double ny = normY(focused.latitude) - offset[1] / world;
        return new CameraPosition(new LatLng(latitudeOf(ny), longitudeOf(nx)), zoom, camera.tilt, camera.bearing);
    }

    private static double[] rotate(double x, double y, double degrees) {
        if (degrees == 0) {
            return new double[]{x, y};
        }
        double r = Math.toRadians(degrees);
        double cos = Math.cos(r);
        double sin = Math.sin(r);
        return new double[]{x * cos - y * sin, x * sin + y * cos};
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
