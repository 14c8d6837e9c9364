// Stand-in for Google Play services' GoogleMap under Robolectric: keeps state, draws nothing.
// What it keeps: markers and polylines (in the order added), the camera, the listeners, the UI
// settings, padding, map type and style, the my-location layer flag. Camera moves and animations
// apply at once (getCameraPosition returns the new camera right away); the listeners and the
// animation's CancelableCallback are then called on the main looper, as the real map calls them
// after the frame: onCameraMoveStarted, onCameraMove, onFinish (or onCancel for an animation that a
// newer move replaced), onCameraIdle. The Projection is a Web Mercator one over the MapView's size
// (see Viewport). Users' taps, long presses, drags and pinches on the MapView reach the same
// listeners; tests can also act through the perform* methods and read the state back through the
// methods marked "stand-in only".
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapObjectHost;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every camera change goes through applyCamera. It clamps the result to the zoom preferences, the
 * Mercator latitude limit and the target bounds. It then queues a move-started event for the first
 * change of a move and a move event for each change, and posts at most one flush. The flush runs
 * the queued events. Once no gesture is in progress and nothing new was queued, it ends the move
 * with onFinish and onCameraIdle. Markers and polylines report their removal and their info-window
 * requests back through the inner Host.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    /** Used for hit-testing a marker whose icon has no bitmap (default pin), in dp. */
    private static final float DEFAULT_ICON_WIDTH_DP = 27f;
    private static final float DEFAULT_ICON_HEIGHT_DP = 43f;

    // ------------------------------------------------------------------ listener interfaces

    public interface SnapshotReadyCallback {
        void onSnapshotReady(android.graphics.Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    // ------------------------------------------------------------------ state

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final Host host = new Host();

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private Float minZoomPreference;
    private Float maxZoomPreference;
    private LatLngBounds cameraTargetBounds;
    private final int[] padding = new int[4];

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int nextMarkerId;
    private int nextPolylineId;
    private Marker infoWindowMarker;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private String contentDescription;

    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnInfoWindowCloseListener onInfoWindowCloseListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnPolylineClickListener onPolylineClickListener;

    // camera notifications waiting for the main looper
    private final List<Runnable> pendingEvents = new ArrayList<>();
    private boolean flushPosted;
    private boolean cameraMoving;
    private boolean gestureInProgress;
    private CancelableCallback animationCallback;

    GoogleMap(MapView view, GoogleMapOptions options) {
        this.view = view;
        this.uiSettings = new UiSettings(this);
        if (options != null) {
            if (options.getMapType() >= MAP_TYPE_NONE && options.getMapType() <= MAP_TYPE_HYBRID) {
                mapType = options.getMapType();
            }
            minZoomPreference = options.getMinZoomPreference();
            maxZoomPreference = options.getMaxZoomPreference();
            cameraTargetBounds = options.getLatLngBoundsForCameraTarget();
            if (options.getCamera() != null) {
                camera = clamp(options.getCamera());
            }
            if (options.getZoomControlsEnabled() != null) {
                uiSettings.setZoomControlsEnabled(options.getZoomControlsEnabled());
            }
            if (options.getCompassEnabled() != null) {
                uiSettings.setCompassEnabled(options.getCompassEnabled());
            }
            if (options.getMapToolbarEnabled() != null) {
                uiSettings.setMapToolbarEnabled(options.getMapToolbarEnabled());
            }
            if (options.getScrollGesturesEnabled() != null) {
                uiSettings.setScrollGesturesEnabled(options.getScrollGesturesEnabled());
            }
            if (options.getZoomGesturesEnabled() != null) {
                uiSettings.setZoomGesturesEnabled(options.getZoomGesturesEnabled());
            }
            if (options.getTiltGesturesEnabled() != null) {
                uiSettings.setTiltGesturesEnabled(options.getTiltGesturesEnabled());
            }
            if (options.getRotateGesturesEnabled() != null) {
                uiSettings.setRotateGesturesEnabled(options.getRotateGesturesEnabled());
            }
        }
    }

    // ------------------------------------------------------------------ camera

    public CameraPosition getCameraPosition() {
        checkMainThread();
        return camera;
    }

    /**
     * Fixed at 21 in this stub, whereas the real map reports a maximum that depends on the current
     * camera position and map type.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * Fixed at 2 in this stub, whereas the real minimum may vary between devices and map sizes.
     */
    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    /**
     * durationMs is checked for being positive, as the real map does, but its value is then
     * ignored: the camera jumps at once instead of animating over that many milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    /** The camera is already where the last animation was going; only its callback is cancelled. */
    public void stopAnimation() {
        checkMainThread();
        cancelAnimationCallback();
    }

    public void setMinZoomPreference(float minZoomPreference) {
        checkMainThread();
        this.minZoomPreference = minZoomPreference;
        if (maxZoomPreference != null && maxZoomPreference < minZoomPreference) {
            maxZoomPreference = minZoomPreference;
        }
        reclampCamera();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        checkMainThread();
        this.maxZoomPreference = maxZoomPreference;
        if (minZoomPreference != null && minZoomPreference > maxZoomPreference) {
            minZoomPreference = maxZoomPreference;
        }
        reclampCamera();
    }

    public void resetMinMaxZoomPreference() {
        checkMainThread();
        minZoomPreference = null;
        maxZoomPreference = null;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        checkMainThread();
        cameraTargetBounds = bounds;
        reclampCamera();
    }

    public Projection getProjection() {
        checkMainThread();
        return new Projection(viewport());
    }

    // ------------------------------------------------------------------ markers and polylines

    public Marker addMarker(MarkerOptions options) {
        checkMainThread();
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        Marker marker = new Marker(host, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        checkMainThread();
        Polyline polyline = new Polyline(host, "pl" + nextPolylineId++, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        checkMainThread();
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
    }

    // ------------------------------------------------------------------ layers, type, style, padding

    public int getMapType() {
        checkMainThread();
        return mapType;
    }

    public void setMapType(int type) {
        checkMainThread();
        mapType = type;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        checkMainThread();
        trafficEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * Always returns true in this stub. The real map returns false when indoor mode cannot be
     * enabled, as when it is already enabled on another map.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        checkMainThread();
        indoorEnabled = enabled;
        return true;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        checkMainThread();
        buildingsEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** As the real one, enabling needs the location permission (SecurityException otherwise). */
    public void setMyLocationEnabled(boolean enabled) {
        checkMainThread();
        if (enabled && !hasLocationPermission()) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        view.onMapStateChanged();
    }

    public UiSettings getUiSettings() {
        checkMainThread();
        return uiSettings;
    }

    /**
     * Stores the style without parsing it and always returns true, whereas the real map returns
     * false when it detects problems in the style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        checkMainThread();
        mapStyle = style;
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        checkMainThread();
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setContentDescription(String description) {
        checkMainThread();
        contentDescription = description;
        view.setContentDescription(description);
    }

    // ------------------------------------------------------------------ listeners

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        checkMainThread();
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        checkMainThread();
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        checkMainThread();
        onCameraMoveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        checkMainThread();
        onCameraMoveCanceledListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        checkMainThread();
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        checkMainThread();
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        checkMainThread();
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        checkMainThread();
        onMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        checkMainThread();
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        checkMainThread();
        onInfoWindowLongClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        checkMainThread();
        onInfoWindowCloseListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        checkMainThread();
        infoWindowAdapter = adapter;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        checkMainThread();
        onMyLocationButtonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        checkMainThread();
        onPolylineClickListener = listener;
    }

    /** Called once, on the main looper: nothing is drawn, so the map is loaded as soon as it exists. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        checkMainThread();
        if (callback != null) {
            mainHandler.post(callback::onMapLoaded);
        }
    }

    // ------------------------------------------------------------------ stand-in only: read-back

    /** Stand-in only: the markers on the map (not removed), in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in only: the polylines on the map (not removed), in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** Stand-in only: left, top, right, bottom. */
    public int[] getPadding() {
        return padding.clone();
    }

    /** Stand-in only. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /** Stand-in only. */
    public String getContentDescription() {
        return contentDescription;
    }

    /** Stand-in only: the marker whose info window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Stand-in only. */
    public LatLngBounds getLatLngBoundsForCameraTarget() {
        return cameraTargetBounds;
    }

    /** Stand-in only: the MapView that shows this map. */
    public MapView getMapView() {
        return view;
    }

    // ------------------------------------------------------------------ stand-in only: user actions

    /**
     * Stand-in only: a tap on the marker. The marker click listener goes first; unless it returns
     * true, the camera moves to the marker and its info window opens, as on a device. Returns
     * whether the listener consumed the click.
     */
    public boolean performMarkerClick(Marker marker) {
        checkMainThread();
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            if (infoWindowMarker != null && infoWindowMarker != marker) {
                closeInfoWindow();
            }
            showInfoWindow(marker);
            applyCamera(CameraUpdateFactory.newLatLng(marker.getPosition()),
                    OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
        return consumed;
    }

    /** Stand-in only: a tap on the map where no marker is; closes an open info window first. */
    public void performMapClick(LatLng point) {
        checkMainThread();
        closeInfoWindow();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** Stand-in only: a long press on the map. */
    public void performMapLongClick(LatLng point) {
        checkMainThread();
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    /** Stand-in only: a tap on the marker's info window (which must be shown). */
    public void performInfoWindowClick(Marker marker) {
        checkMainThread();
        if (marker == infoWindowMarker && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** Stand-in only: a long press on the marker's info window (which must be shown). */
    public void performInfoWindowLongClick(Marker marker) {
        checkMainThread();
        if (marker == infoWindowMarker && onInfoWindowLongClickListener != null) {
            onInfoWindowLongClickListener.onInfoWindowLongClick(marker);
        }
    }

    /** Stand-in only: a tap on a clickable polyline. */
    public void performPolylineClick(Polyline polyline) {
        checkMainThread();
        if (polyline.isClickable() && onPolylineClickListener != null) {
            onPolylineClickListener.onPolylineClick(polyline);
        }
    }

    /** Stand-in only: a draggable marker dragged to a new position. */
    public void performMarkerDrag(Marker marker, LatLng to) {
        checkMainThread();
        if (!marker.isDraggable()) {
            return;
        }
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(marker);
            onMarkerDragListener.onMarkerDragEnd(marker);
        }
    }

    /**
     * Stand-in only: the my-location button. Unless its listener returns true, the camera moves to
     * the device's last known location (LocationManager), if any.
     */
    public void performMyLocationButtonClick() {
        checkMainThread();
        if (onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        Location location = lastKnownLocation();
        if (location != null) {
            applyCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())),
                    OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
    }

    /** Stand-in only: the user moving the camera (drag, pinch…): the listeners see REASON_GESTURE. */
    public void performCameraGesture(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_GESTURE, null);
    }

    // ------------------------------------------------------------------ MapView touch handling

    /** A tap on the view at x, y: the top-most visible marker there, else the map. */
    void onTap(float x, float y) {
        Marker hit = markerAt(x, y);
        if (hit != null) {
            performMarkerClick(hit);
        } else {
            performMapClick(new Projection(viewport()).fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void onLongPress(float x, float y) {
        performMapLongClick(new Projection(viewport()).fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }

    void onGestureStart() {
        gestureInProgress = true;
    }

    void onGestureEnd() {
        gestureInProgress = false;
        if (cameraMoving) {
            scheduleFlush();
        }
    }

    boolean scrollGestureBy(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return false;
        }
        applyCamera(new CameraUpdate("gesture scroll", viewport -> viewport.scrolledBy(dx, dy)),
                OnCameraMoveStartedListener.REASON_GESTURE, null);
        return true;
    }

    boolean zoomGestureBy(float amount, float focusX, float focusY) {
        if (!uiSettings.isZoomGesturesEnabled()) {
            return false;
        }
        final Point focus = new Point(Math.round(focusX), Math.round(focusY));
        applyCamera(new CameraUpdate("gesture zoom", viewport -> viewport.zoomedBy(amount, focus)),
                OnCameraMoveStartedListener.REASON_GESTURE, null);
        return true;
    }

    private Marker markerAt(float x, float y) {
        Viewport viewport = viewport();
        float density = viewport.density;
        Marker best = null;
        for (Marker marker : markers) {
            if (!marker.isVisible()) {
                continue;
            }
            float width = DEFAULT_ICON_WIDTH_DP * density;
            float height = DEFAULT_ICON_HEIGHT_DP * density;
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null && icon.getBitmap() != null && !icon.getBitmap().isRecycled()) {
                width = icon.getBitmap().getWidth();
                height = icon.getBitmap().getHeight();
            }
            Point anchor = viewport.toScreen(marker.getPosition());
            float left = anchor.x - marker.getAnchorU() * width;
            float top = anchor.y - marker.getAnchorV() * height;
            if (x >= left && x <= left + width && y >= top && y <= top + height) {
                if (best == null || marker.getZIndex() >= best.getZIndex()) {
                    best = marker;
                }
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ internals

    void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    Viewport viewport() {
        return new Viewport(camera, view.getWidth(), view.getHeight(), padding,
                view.getResources().getDisplayMetrics().density);
    }

    void onUiSettingsChanged() {
        view.onMapStateChanged();
    }

    void restoreCamera(CameraPosition saved) {
        camera = clamp(saved);
    }

    private void applyCamera(CameraUpdate update, final int reason, CancelableCallback callback) {
        checkMainThread();
        CameraPosition next = clamp(update.operation.apply(viewport()));
        cancelAnimationCallback();
        camera = next;
        if (!cameraMoving) {
            cameraMoving = true;
            pendingEvents.add(() -> {
                if (onCameraMoveStartedListener != null) {
                    onCameraMoveStartedListener.onCameraMoveStarted(reason);
                }
            });
        }
        pendingEvents.add(() -> {
            if (onCameraMoveListener != null) {
                onCameraMoveListener.onCameraMove();
            }
        });
        animationCallback = callback;
        scheduleFlush();
        view.onMapStateChanged();
    }

    private void cancelAnimationCallback() {
        final CancelableCallback cancelled = animationCallback;
        if (cancelled != null) {
            animationCallback = null;
            pendingEvents.add(() -> {
                if (onCameraMoveCanceledListener != null) {
                    onCameraMoveCanceledListener.onCameraMoveCanceled();
                }
                cancelled.onCancel();
            });
            scheduleFlush();
        }
    }

    private void scheduleFlush() {
        if (!flushPosted) {
            flushPosted = true;
            mainHandler.post(this::flush);
        }
    }

    private void flush() {
        flushPosted = false;
        List<Runnable> events = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        for (Runnable event : events) {
            event.run();
        }
        if (cameraMoving && !gestureInProgress && pendingEvents.isEmpty()) {
            cameraMoving = false;
            CancelableCallback finished = animationCallback;
            animationCallback = null;
            if (finished != null) {
                finished.onFinish();
            }
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    }

    private void reclampCamera() {
        CameraPosition clamped = clamp(camera);
        if (!clamped.equals(camera)) {
            applyCamera(CameraUpdateFactory.newCameraPosition(clamped), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
    }

    private CameraPosition clamp(CameraPosition position) {
        float min = minZoomPreference != null ? Math.max(MIN_ZOOM, minZoomPreference) : MIN_ZOOM;
        float max = maxZoomPreference != null ? Math.min(MAX_ZOOM, maxZoomPreference) : MAX_ZOOM;
        float zoom = Float.isNaN(position.zoom) ? camera.zoom : Math.max(min, Math.min(max, position.zoom));
        double latitude = Math.max(-Viewport.MAX_LATITUDE, Math.min(Viewport.MAX_LATITUDE, position.target.latitude));
        double longitude = position.target.longitude;
        if (cameraTargetBounds != null && !cameraTargetBounds.contains(new LatLng(latitude, longitude))) {
            latitude = Math.max(cameraTargetBounds.southwest.latitude, Math.min(cameraTargetBounds.northeast.latitude, latitude));
            double west = cameraTargetBounds.southwest.longitude;
            double east = cameraTargetBounds.northeast.longitude;
            if (!cameraTargetBounds.contains(new LatLng(latitude, longitude))) {
                longitude = angularDistance(longitude, west) <= angularDistance(longitude, east) ? west : east;
            }
        }
        float tilt = Math.max(0f, Math.min(90f, position.tilt));
        float bearing = position.bearing % 360f;
        if (bearing < 0) {
            bearing += 360f;
        }
        return new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing);
    }

    private static double angularDistance(double a, double b) {
        double d = Math.abs(a - b) % 360.0;
        return d > 180 ? 360 - d : d;
    }

    private void showInfoWindow(Marker marker) {
        if (!marker.isVisible()) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() == null) {
            return; // nothing to show: the real map opens no info window either
        }
        if (infoWindowMarker != null && infoWindowMarker != marker) {
            closeInfoWindow();
        }
        infoWindowMarker = marker;
        view.onMapStateChanged();
    }

    private void closeInfoWindow() {
        Marker closed = infoWindowMarker;
        if (closed != null) {
            infoWindowMarker = null;
            view.onMapStateChanged();
            if (onInfoWindowCloseListener != null) {
                onInfoWindowCloseListener.onInfoWindowClose(closed);
            }
        }
    }

    private boolean hasLocationPermission() {
        Context context = view.getContext();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private Location lastKnownLocation() {
        if (!hasLocationPermission()) {
            return null;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // provider not allowed
            }
        }
        return best;
    }

    /** The link markers and polylines keep back to this map. */
    private final class Host implements MapObjectHost {
        @Override
        public void checkMainThread() {
            GoogleMap.this.checkMainThread();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                view.onMapStateChanged();
            }
        }

        @Override
        public void onPolylineRemoved(Polyline polyline) {
            polylines.remove(polyline);
        }

        @Override
        public void onInfoWindowRequested(Marker marker, boolean show) {
            if (show) {
                showInfoWindow(marker);
            } else if (infoWindowMarker == marker) {
                closeInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    }

    /** Draws the map's view (what the markers and camera show of it) into a bitmap. */
    public void snapshot(SnapshotReadyCallback callback) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }
}
