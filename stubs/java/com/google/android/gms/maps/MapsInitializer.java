// Stand-in for Google Play services' MapsInitializer under Robolectric: no Play services app to
// load the maps engine from, so initializing only records which application did it. As with the
// real one, BitmapDescriptorFactory and CameraUpdateFactory answer only once maps are initialized
// (by this call, or by creating a MapView / SupportMapFragment) in the running application.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.lang.ref.WeakReference;

public final class MapsInitializer {

    private static WeakReference<Object> initializedApplication = new WeakReference<>(null);

    private MapsInitializer() {
    }

    /** Marks maps as initialized for the context's application; always SUCCESS here. */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        Context app = context.getApplicationContext();
        initializedApplication = new WeakReference<Object>(app != null ? app : context);
        return ConnectionResult.SUCCESS;
    }

    /**
     * Stand-in only: whether maps were initialized in the running application (each Robolectric
     * test runs a new one, so one test's map does not initialize the next test's factories).
     */
    public static synchronized boolean isInitialized() {
        Object initialized = initializedApplication.get();
        if (initialized == null) {
            return false;
        }
        Object current = currentApplication();
        return current == null || current == initialized;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
