/*
 * Tracks the device location and an optional simulated one as LiveData, and effectiveLocation
 * prefers the simulated value. startLocationService subscribes to a fixed-position stream when a
 * virtual location is set at call time, and to the live one otherwise. It posts fixes to location
 * on the main thread. onPause stops that subscription and records the last real location for the
 * user and analytics, and onResume rearms the once-per-resume country code update.
 */
package com.ralteno.mapstr.maps.viewmodel

import android.content.Context
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.maps.utils.LocationObservable
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.ParseGeoPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class LocationViewModel : ViewModel() {
    private var hasUpdatedCountryCode = false
    private var locationDisposable: Disposable? = null

    val location: MutableLiveData<Location> = MutableLiveData()
    val virtualLocation: MutableLiveData<Location> = MutableLiveData()
    val effectiveLocation: Location?
        get() = virtualLocation.value ?: location.value

    fun onPause() {
        locationDisposable?.dispose()
        location.value?.let {
            CurrentUser.updateLastKnownLocation(ParseGeoPoint(it.latitude, it.longitude))
            Analytics.updateProperties(
                mapOf(
                    "last_latitude" to MapBundle(it.latitude),
                    "last_longitude" to MapBundle(it.longitude)
                )
            )
        }
    }

    fun onResume() {
        hasUpdatedCountryCode = false
    }

    /**
     * Posting null clears the simulation. The running subscription is not replaced, so the stream
     * source changes only at the next startLocationService.
     */
    fun setVirtualLocation(context: Context, location: Location?) {
        virtualLocation.postValue(location)
        Preferences(context).setLastSimulation(location)
    }

    fun startLocationService(activity: Context) {
        // Disposing first keeps a single active subscription when this is called repeatedly.
        locationDisposable?.dispose()
        val service = getLocationObservable(activity)
            .observeOn(AndroidSchedulers.mainThread())
        locationDisposable = service.subscribeBy(
            onNext = { newLocation ->
                if (!hasUpdatedCountryCode) {
                    // The flag is set before the call so the country code updates once per resume,
                    // not on every fix.
                    hasUpdatedCountryCode = true
                    CurrentUser.updateLastCountryCode()
                }
                if (Tools.getDistance(location.value, newLocation) > 1 || Tools.getDistance(location.value, newLocation) < 0) {
                    location.postValue(newLocation)
                }
            }
        )
    }

    private fun getLocationObservable(safeContext: Context): Observable<Location> {
        virtualLocation.value?.let {
            return LocationObservable.fromFixedPosition(it.latitude, it.longitude)
        }
        return LocationObservable.fromLivePosition(safeContext)
    }
}
