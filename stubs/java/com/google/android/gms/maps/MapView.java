// Stand-in for Google Play services' MapView under Robolectric: a FrameLayout that holds a
// GoogleMap stand-in (keeps state, draws nothing). As with the real view, the map exists once
// onCreate has been called, and getMapAsync's callbacks run on the main looper once it exists and
// the view has been laid out. Taps, long presses, drags, pinches and double taps (zoom in) on the
// view reach the map's listeners. The view carries the map's controls as plain views in a
// RelativeLayout — child 0 the my-location button (tag "GoogleMapMyLocationButton"), child 4 the
// compass, the order the app's code relies on — shown or hidden from the UI settings; nothing is
// drawn in them.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMapOptions options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();
    private GoogleMap map;
    private boolean waitingForLayout;
    private String lifecycleState = "new";

    private RelativeLayout controls;
    private View myLocationButton;
    private View zoomControls;
    private View toolbar;
    private View levelPicker;
    private View compass;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MapView(Context context) {
        this(context, (GoogleMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.options = optionsFrom(context, attrs);
        setClickable(true);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options;
        setClickable(true);
    }

    private static GoogleMapOptions optionsFrom(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        try {
            return GoogleMapOptions.createFromAttributes(context, attrs);
        } catch (RuntimeException | LinkageError e) {
            return null; // the map attributes are optional
        }
    }

    // ------------------------------------------------------------------ lifecycle

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            MapsInitializer.initialize(getContext());
            map = new GoogleMap(this, options);
            addControls();
            gestureDetector = new GestureDetector(getContext(), new Gestures(), mainHandler);
            scaleDetector = new ScaleGestureDetector(getContext(), new Pinch(), mainHandler);
        }
        if (savedInstanceState != null) {
            Bundle state = savedInstanceState.getBundle(STATE_CAMERA);
            if (state != null) {
                state.setClassLoader(CameraPosition.class.getClassLoader());
                CameraPosition camera = state.getParcelable(STATE_CAMERA);
                if (camera != null) {
                    map.restoreCamera(camera);
                }
            }
        }
        lifecycleState = "created";
        onMapStateChanged();
        if (!waitingCallbacks.isEmpty()) {
            scheduleReady();
        }
    }

    /**
     * Like onResume, onPause and onStop below, this only records the lifecycle step in this stub,
     * while the real MapView passes each lifecycle call on to its map.
     */
    public void onStart() {
        lifecycleState = "started";
    }

    public void onResume() {
        lifecycleState = "resumed";
    }

    public void onPause() {
        lifecycleState = "paused";
    }

    public void onStop() {
        lifecycleState = "stopped";
    }

    public void onDestroy() {
        lifecycleState = "destroyed";
        waitingCallbacks.clear();
    }

    /**
     * Does nothing in this stub, unlike the real MapView, which passes low-memory calls on to its
     * map.
     */
    public void onLowMemory() {
    }

    /** Keeps the camera, which onCreate(savedInstanceState) puts back. */
    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            Bundle state = new Bundle();
            state.putParcelable(STATE_CAMERA, map.viewport().camera);
            outState.putBundle(STATE_CAMERA, state);
        }
    }

    /**
     * Does nothing in this stub, while the real MapView switches its map into ambient mode here
     * and back out in onExitAmbient.
     */
    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }

    /** Stand-in only: the last lifecycle call forwarded (new, created, started, resumed, paused, stopped, destroyed). */
    public String getLifecycleState() {
        return lifecycleState;
    }

    /** Stand-in only: the map, once onCreate has been called (null before). */
    public GoogleMap getMapIfCreated() {
        return map;
    }

    // ------------------------------------------------------------------ map

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        waitingCallbacks.add(callback);
        if (map != null) {
            scheduleReady();
        }
    }

    /** Runs the waiting callbacks on the main looper, after the view's first layout. */
    private void scheduleReady() {
        if (isLaidOut()) {
            mainHandler.post(this::dispatchReady);
        } else if (!waitingForLayout) {
            waitingForLayout = true;
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    removeOnLayoutChangeListener(this);
                    waitingForLayout = false;
                    mainHandler.post(MapView.this::dispatchReady);
                }
            });
        }
    }

    private void dispatchReady() {
        if (map == null) {
            return;
        }
        List<OnMapReadyCallback> ready = new ArrayList<>(waitingCallbacks);
        waitingCallbacks.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(map);
        }
    }

    // ------------------------------------------------------------------ controls

    private void addControls() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(39 * density);
        int margin = Math.round(12 * density);

        controls = new RelativeLayout(context);
        controls.setTag("GoogleMapControls");

        myLocationButton = new ImageView(context);
        myLocationButton.setTag("GoogleMapMyLocationButton");
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setOnClickListener(v -> map.performMyLocationButtonClick());
        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(size, size);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        locationParams.setMargins(margin, margin, margin, margin);
        controls.addView(myLocationButton, locationParams);

        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.setTag("GoogleMapZoomControls");
        ImageView zoomIn = new ImageView(context);
        zoomIn.setTag("GoogleMapZoomInButton");
        zoomIn.setContentDescription("Zoom in");
        zoomIn.setOnClickListener(v -> map.animateCamera(CameraUpdateFactory.zoomIn()));
        ImageView zoomOut = new ImageView(context);
        zoomOut.setTag("GoogleMapZoomOutButton");
        zoomOut.setContentDescription("Zoom out");
        zoomOut.setOnClickListener(v -> map.animateCamera(CameraUpdateFactory.zoomOut()));
        zoom.addView(zoomIn, new LinearLayout.LayoutParams(size, size));
        zoom.addView(zoomOut, new LinearLayout.LayoutParams(size, size));
        zoomControls = zoom;
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomParams.setMargins(margin, margin, margin, margin);
        controls.addView(zoomControls, zoomParams);

        toolbar = new LinearLayout(context);
        toolbar.setTag("GoogleMapToolbar");
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(size * 2, size);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(toolbar, toolbarParams);

        levelPicker = new LinearLayout(context);
        levelPicker.setTag("GoogleMapIndoorLevelPicker");
        RelativeLayout.LayoutParams levelParams = new RelativeLayout.LayoutParams(size, size * 3);
        levelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        levelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(levelPicker, levelParams);

        compass = new ImageView(context);
        compass.setTag("GoogleMapCompass");
        compass.setContentDescription("Compass");
        compass.setOnClickListener(v -> {
            CameraPosition camera = map.getCameraPosition();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(camera.target, camera.zoom, 0, 0)));
        });
        RelativeLayout.LayoutParams compassParams = new RelativeLayout.LayoutParams(size, size);
        compassParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        compassParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        compassParams.setMargins(margin, margin, margin, margin);
        controls.addView(compass, compassParams);

        addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the controls the settings and the map's state call for. */
    void onMapStateChanged() {
        if (map == null || controls == null) {
            return;
        }
        UiSettings settings = map.getUiSettings();
        CameraPosition camera = map.viewport().camera;
        myLocationButton.setVisibility(map.isMyLocationEnabled() && settings.isMyLocationButtonEnabled() ? VISIBLE : GONE);
        zoomControls.setVisibility(settings.isZoomControlsEnabled() ? VISIBLE : GONE);
        toolbar.setVisibility(settings.isMapToolbarEnabled() && map.getInfoWindowMarker() != null ? VISIBLE : GONE);
        levelPicker.setVisibility(GONE); // no indoor maps here
        compass.setVisibility(settings.isCompassEnabled() && (camera.bearing != 0 || camera.tilt != 0) ? VISIBLE : GONE);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            map.onGestureStart();
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            map.onGestureEnd();
        }
        return true;
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            map.onTap(e.getX(), e.getY());
            return true;
        }

        /** A double tap zooms in one level around the tapped point, as on a device. */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return map.zoomGestureBy(1f, e.getX(), e.getY());
        }

        @Override
        public void onLongPress(MotionEvent e) {
            map.onLongPress(e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return map.scrollGestureBy(distanceX, distanceY);
        }
    }

    private final class Pinch extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            if (factor <= 0) {
                return false;
            }
            return map.zoomGestureBy((float) (Math.log(factor) / Math.log(2)), detector.getFocusX(), detector.getFocusY());
        }
    }
}
