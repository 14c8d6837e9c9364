/*
 * Loads the podium for a GeoSphere from PodiumService off the main thread and keeps the full place
 * list, the users per place id, the distinct icons offered as filters, and the places passing the
 * selected filters. load publishes LOADING, then LOADED or ERROR; each success rebuilds these
 * values and drops any selected filter whose icon no longer occurs. toggleFilter only refilters
 * the cached list and sends no new request.
 */
package com.ralteno.mapstr.controllers.podium

import android.graphics.Color
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.services.PodiumService
import com.ralteno.mapstr.log.MapLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.cos
import kotlin.math.pow

/**
 * The podium of a region: the places that most of the user's friends have in their maps
 * (cloud "retrieveFriendsPodium"), which friends have each one, and the filters by place icon.
 */
class PodiumViewModel : ViewModel() {

    enum class State { LOADING, LOADED, ERROR }

    /** A region as its center and the distance in metres from the center to its corners. */
    class GeoSphere(val center: LatLng, val radius: Double) {
        /**
         * For a camera position, 156543.03 m per pixel at zoom 0 on the equator is halved at each
         * zoom level, scaled by cos(latitude) and multiplied by 360. At the equator and zoom 10
         * this gives 152.87 × 360 ≈ 55035 m.
         */
        companion object {
            fun create(region: VisibleRegion): GeoSphere {
                val center = region.latLngBounds.center
                // distanceBetween writes its result in metres into the first slot of this array.
                val distance = FloatArray(1)
                Location.distanceBetween(
                    center.latitude, center.longitude,
                    region.farRight.latitude, region.farRight.longitude, distance
                )
                return GeoSphere(center, distance[0].toDouble())
            }

            /** The region a screen about 360dp wide shows around a camera position. */
            fun create(position: LatLng, zoom: Float): GeoSphere =
                GeoSphere(position, 156543.03 * cos(Math.toRadians(position.latitude)) / 2.0.pow(zoom.toDouble()) * 360)
        }
    }

    /**
     * No initial value: a null state tells the fragment that nothing has been loaded yet.
     */
    val state = MutableLiveData<State>()
    val filteredPlaces = MutableLiveData<List<MapPlace>>(emptyList())
    val filters = MutableLiveData<List<String>>(emptyList())
    /**
     * Keyed by the place's objectId. A place whose entry has no "users" list maps to an empty
     * list.
     */
    val usersByPlace = HashMap<String, List<IMapProfile>>()
    /**
     * An empty set means no filtering, and then every loaded place is shown.
     */
    val selectedFilters = HashSet<String>()

    private var places = emptyList<MapPlace>()
    private var loading: Disposable? = null

    fun load(geoSphere: GeoSphere) {
        // Disposing the earlier request first stops its callbacks, so a slow older response cannot
        // overwrite a newer load.
        loading?.dispose()
        state.value = State.LOADING
        // Each entry is a map whose "place" holds a MapPlace and whose "users" holds profiles;
        // entries without a MapPlace are dropped. Filters are the distinct non-blank icons, in
        // first-seen order.
        loading = PodiumService.getPodiumAsync(geoSphere.center, geoSphere.radius)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    MapLog.log("PodiumViewModel error: ${it.localizedMessage}")
                    state.value = State.ERROR
                },
                onSuccess = { entries ->
                    usersByPlace.clear()
                    places = entries.mapNotNull { entry ->
                        (entry["place"] as? MapPlace)?.also { place ->
                            usersByPlace[place.objectId] = (entry["users"] as List<*>?)?.filterIsInstance<IMapProfile>() ?: emptyList()
                        }
                    }
                    filters.value = places.map { it.icon }.filter { it.isNotBlank() }.distinct()
                    selectedFilters.retainAll(filters.value!!.toSet())
                    applyFilters()
                    state.value = State.LOADED
                }
            )
    }

    fun toggleFilter(icon: String) {
        // remove returns false when the icon was not selected, so one call adds it or takes it
        // away.
        if (!selectedFilters.remove(icon)) selectedFilters.add(icon)
        applyFilters()
    }

    /** The colour of the first tag of the first place with this icon. */
    fun getColorFor(tag: String): Int =
        places.firstOrNull { it.icon == tag }?.colors?.firstOrNull() ?: Color.GRAY

    private fun applyFilters() {
        // With places of icons a, b, a and {a} selected, the two a places are published; with
        // nothing selected, the whole list is.
        filteredPlaces.value = if (selectedFilters.isEmpty()) places else places.filter { it.icon in selectedFilters }
    }

    override fun onCleared() {
        // Stops a pending request so its callbacks do not write LiveData after the view model is
        // cleared.
        loading?.dispose()
    }
}
