// Stand-in for Google Play services' CameraUpdate under Robolectric: the camera change a
// CameraUpdateFactory call describes, applied by GoogleMap.moveCamera / animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    /** Computes the new camera from the map's current viewport. */
    interface Operation {
        CameraPosition apply(Viewport viewport);
    }

    private final String description;
    final Operation operation;

    CameraUpdate(String description, Operation operation) {
        this.description = description;
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + description + "}";
    }
}
