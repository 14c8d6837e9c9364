package com.ralteno.mapstr.navigation.model

import com.google.android.gms.maps.model.LatLng
import java.util.Locale

data class ComaSeparatedLatLng(val latLng: LatLng) {

    /**
     * One decimal place: (48.8566, 2.3522) becomes "48.9,2.4", so nearby points format
     * identically.
     */
    override fun toString(): String {
        // Fixed locale so the decimal separator is never a comma
        return String.format(Locale.US, "%.1f,%.1f", latLng.latitude, latLng.longitude)
    }
}
