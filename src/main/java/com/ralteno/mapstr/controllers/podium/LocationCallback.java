/*
 * Relays location results to a listener held only through a weak reference, so this callback never
 * keeps the listener alive; once the listener is collected, results are dropped after the
 * superclass handler runs.
 */
package com.ralteno.mapstr.controllers.podium;

import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

public final class LocationCallback extends com.google.android.gms.location.LocationCallback {

    private WeakReference<LocationChangedListener> mListener;

    LocationCallback(LocationChangedListener listener) {
        this.mListener = new WeakReference<>(listener);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        // Null once the listener has been garbage collected.
        final LocationChangedListener listener = mListener.get();
        if (listener != null) {
            listener.onLocationResult(locationResult);
        }
    }

    public interface LocationChangedListener {
        void onLocationResult(LocationResult locationResult);
    }
}
