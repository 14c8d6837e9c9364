/*
 * Wraps three location sources as RxJava Observables: a fixed coordinate, live updates from the
 * fused location provider, and a one-shot last position that prefers a saved simulated location.
 * In fromLivePosition, one callback object is built per call and shared by every subscription; it
 * gets its emitter when a subscriber arrives and is unregistered from the provider on dispose.
 */
package com.ralteno.mapstr.maps.utils

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.ralteno.mapstr.core.system.Preferences
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable

object LocationObservable {
    /**
     * Emits one Location built from the given coordinates.
     */
    fun fromFixedPosition(lat: Double, lng: Double): Observable<Location> {
        return Observable.create<Location> {
            val location = Location("")
            location.latitude = lat
            location.longitude = lng
            it.onNext(location)
        }
    }

    /**
     * Because the callback is shared, a later subscription replaces the emitter that earlier
     * subscribers were receiving from.
     */
    fun fromLivePosition(context: Context): Observable<Location> {
        val locationCallback = object : LocationCallback() {
            lateinit var observableEmitter: Emitter<Location>
            override fun onLocationResult(locationResult: LocationResult?) {
                // Results without a last location are dropped rather than emitted.
                locationResult?.lastLocation?.let {
                    observableEmitter.onNext(it)
                }
            }
        }
        return Observable.create<Location> { observableEmitter ->
            val request = LocationRequest()
            // Asks for a fix every 10000 ms but accepts them as often as every 2000 ms when fixes
            // are available sooner.
            request.interval = 10000
            request.fastestInterval = 2000
            request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            val locationClient: FusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(context)
            // Must come before requestLocationUpdates, since onLocationResult reads this lateinit
            // field as soon as results arrive.
            locationCallback.observableEmitter = observableEmitter
            locationClient.requestLocationUpdates(request, locationCallback, null)
        }.doOnDispose {
            LocationServices.getFusedLocationProviderClient(context)
                    .removeLocationUpdates(locationCallback)
        }
    }

    /**
     * A saved simulation wins over the device position; otherwise the provider's last location is
     * emitted and the stream completes.
     */
    fun getLastKnownLocation(context: Context): Observable<Location> {
        return Observable.create<Location> { emitter ->
            val lastSimulation = Preferences(context).lastSimulation
            if (lastSimulation != null) {
                emitter.onNext(lastSimulation)
                emitter.onComplete()
            } else {
                LocationServices.getFusedLocationProviderClient(context).lastLocation
                        .addOnSuccessListener {
                            // When the provider has no last location, the stream completes without
                            // an item.
                            if (it != null) emitter.onNext(it)
                            emitter.onComplete()
                        }
                        .addOnCanceledListener {
                            emitter.onError(Throwable())
                        }
                        .addOnFailureListener {
                            emitter.onError(it)
                        }
            }
        }
    }
}
