package com.ralteno.mapstr.controllers.place

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Simulated location ("teleport"): searches a place or an address within the region the map
 * showed (the screen's farRight / nearLeft arguments), and makes the picked point the app's
 * location. Past picks are kept, most recent first, in [Preferences.getSimulationHistory].
 *
 * The default factory of a fragment hands the fragment's arguments to [state], so the region is
 * read back with [SimulateSearchFragmentArgs.fromSavedStateHandle].
 */
class SimulateSearchViewModel(
    application: Application,
    state: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * One past simulation, as Preferences stores it through Gson. Every field has a default so
     * Kotlin gives Gson a no-argument constructor.
     */
    data class SimulationHistoryEntry(
        val name: String? = null,
        val address: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null
    ) {
        /** Null while the entry only has a text (a result without coordinates, to be geocoded). */
        val location: LatLng?
            get() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

        /** The text shown first and the one geocoded when there are no coordinates. */
        val title: String
            get() = name?.takeIf { it.isNotBlank() } ?: address.orEmpty()

        /** The address under the name, when the two differ. */
        val subtitle: String?
            get() = address?.takeIf { it.isNotBlank() && it != title }

        /** Two entries are the same pick when they name the same text or stand at the same point. */
        fun isSamePickAs(other: SimulationHistoryEntry): Boolean {
            val here = location
            val there = other.location
            if (here != null && there != null && sameCoordinate(here.latitude, there.latitude) &&
                sameCoordinate(here.longitude, there.longitude)) {
                return true
            }
            return normalized(name) == normalized(other.name) &&
                normalized(address) == normalized(other.address) &&
                (normalized(name) != null || normalized(address) != null)
        }

        private fun sameCoordinate(a: Double, b: Double) = Math.abs(a - b) < COORDINATE_TOLERANCE

        private fun normalized(text: String?) =
            text?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
    }

    private val preferences = Preferences(application)
    private val args = SimulateSearchFragmentArgs.fromSavedStateHandle(state)
    private val disposables = CompositeDisposable()
    private val queries = PublishSubject.create<String>()
    private var pickDisposable: Disposable? = null
    private var resultsQuery: String? = null

    /** The text typed last; blank shows the history instead of results. */
    val query = MutableLiveData("")
    /** Results for [query], in the order the back end ranks them. */
    val results = MutableLiveData<List<SimulationHistoryEntry>>(emptyList())
    /** Past simulations, most recent first. */
    val history = MutableLiveData<List<SimulationHistoryEntry>>(readHistory())
    /** True while a search or a geocoding runs. */
    val loading = MutableLiveData(false)
    /** Set when the last pick could not be placed (geocoding failed); the screen clears it once shown. */
    val failed = MutableLiveData(false)
    /** The picked location once it has become the app's location: the screen then goes back. */
    val simulated = MutableLiveData<Location?>(null)

    /** The south-west and north-east corners of the searched region. */
    val viewPortMin: LatLng = LatLng(
        minOf(args.nearLeft.latitude, args.farRight.latitude),
        minOf(args.nearLeft.longitude, args.farRight.longitude)
    )
    val viewPortMax: LatLng = LatLng(
        maxOf(args.nearLeft.latitude, args.farRight.latitude),
        maxOf(args.nearLeft.longitude, args.farRight.longitude)
    )

    /** The centre of the searched region: it ranks results by distance. */
    val regionCenter: LatLng = LatLng(
        (viewPortMin.latitude + viewPortMax.latitude) / 2,
        (viewPortMin.longitude + viewPortMax.longitude) / 2
    )

    init {
        queries
            .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
            .switchMapSingle { text ->
                (if (text.isBlank()) Single.just(emptyList<SimulationHistoryEntry>()) else search(text))
                    .map { found -> text to found }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { (text, found) ->
                loading.value = false
                resultsQuery = text
                results.value = found
            })
            .addTo(disposables)
    }

    /** Called as the user types: results follow once typing pauses. */
    fun onQueryChanged(text: String) {
        query.value = text
        failed.value = false
        if (text.isBlank()) {
            results.value = emptyList()
            loading.value = false
        } else {
            loading.value = true
        }
        queries.onNext(text.trim())
    }

    /**
     * The keyboard's search key: the first result if there is one, else the typed text is
     * geocoded as an address.
     */
    fun onQuerySubmitted(text: String, locationViewModel: LocationViewModel) {
        val first = results.value?.firstOrNull()
        if (first != null && text.trim() == resultsQuery) {
            simulate(first, locationViewModel)
        } else if (text.isNotBlank()) {
            simulate(SimulationHistoryEntry(address = text.trim()), locationViewModel)
        }
    }

    /**
     * Makes [entry] the app's location. An entry without coordinates is geocoded first through
     * the back end's geocodeAddress; one with coordinates applies at once.
     */
    fun simulate(entry: SimulationHistoryEntry, locationViewModel: LocationViewModel) {
        val location = entry.location
        if (location != null) {
            pickDisposable?.dispose()
            loading.value = false
            apply(entry, locationViewModel)
            return
        }
        val text = entry.address?.takeIf { it.isNotBlank() } ?: entry.name?.takeIf { it.isNotBlank() } ?: return
        pickDisposable?.dispose()
        loading.value = true
        pickDisposable = PlaceServices.geocodeAddress(text)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { result ->
                    loading.value = false
                    val point = result.location
                    if (point == null) {
                        failed.value = true
                    } else {
                        apply(
                            entry.copy(
                                name = entry.name ?: result.address,
                                address = entry.address ?: result.address,
                                latitude = point.latitude,
                                longitude = point.longitude
                            ),
                            locationViewModel
                        )
                    }
                },
                onError = {
                    loading.value = false
                    failed.value = true
                }
            )
            .also { disposables.add(it) }
    }

    /** Simulates the centre of the region the map showed, labelled by its nearest known address. */
    fun simulateRegionCenter(locationViewModel: LocationViewModel) {
        val center = regionCenter
        val byCoordinates = SimulationHistoryEntry(
            name = String.format(Locale.ROOT, "%.5f, %.5f", center.latitude, center.longitude),
            latitude = center.latitude,
            longitude = center.longitude
        )
        pickDisposable?.dispose()
        loading.value = true
        pickDisposable = PlaceServices.reverseGeocodeLocation(center.latitude, center.longitude)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { result ->
                    loading.value = false
                    apply(byCoordinates.copy(address = result.address), locationViewModel)
                },
                onError = {
                    loading.value = false
                    apply(byCoordinates, locationViewModel)
                }
            )
            .also { disposables.add(it) }
    }

    /**
     * The rule of the job: the point becomes the virtual location (kept by
     * [LocationViewModel.setVirtualLocation] in Preferences' last simulation), and the pick heads
     * the history, once.
     */
    private fun apply(entry: SimulationHistoryEntry, locationViewModel: LocationViewModel) {
        val point = entry.location ?: return
        val location = Location(LOCATION_PROVIDER).apply {
            latitude = point.latitude
            longitude = point.longitude
        }
        locationViewModel.setVirtualLocation(getApplication(), location)
        addToHistory(entry)
        simulated.value = location
    }

    private fun addToHistory(entry: SimulationHistoryEntry) {
        val updated = listOf(entry) +
            readHistory().filterNot { it.isSamePickAs(entry) }
        val kept = updated.take(MAX_HISTORY)
        preferences.simulationHistory = kept
        history.value = kept
    }

    /** Preferences gives null for a stored "null" and drops unreadable entries here. */
    private fun readHistory(): List<SimulationHistoryEntry> =
        (preferences.simulationHistory ?: emptyList<SimulationHistoryEntry?>())
            .filterNotNull()
            .filter { it.location != null }

    /** Places by name and addresses, both limited to the region; a result shows once. */
    private fun search(text: String): Single<List<SimulationHistoryEntry>> {
        val places = PlaceServices.autocompletePlace(
            text, regionCenter.latitude, regionCenter.longitude, viewPortMin, viewPortMax
        ).onErrorReturnItem(emptyList())
        val addresses = PlaceServices.autocompleteAddress(
            text, regionCenter.latitude, regionCenter.longitude, viewPortMin, viewPortMax
        ).onErrorReturnItem(emptyList())
        return Single.zip(places, addresses, BiFunction { byName: List<Map<String, Any?>>, byAddress: List<Map<String, Any?>> ->
            val merged = mutableListOf<SimulationHistoryEntry>()
            (byName + byAddress).mapNotNull { entryOf(it) }.forEach { found ->
                if (merged.none { it.isSamePickAs(found) }) merged.add(found)
            }
            merged.toList()
        })
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        const val MAX_HISTORY = 10
        const val SEARCH_DELAY_MS = 300L
        const val LOCATION_PROVIDER = "simulation"
        private const val COORDINATE_TOLERANCE = 1e-5

        /**
         * An autocomplete result (name, address, description, location {latitude, longitude})
         * as an entry; null when it has no text at all.
         */
        fun entryOf(result: Map<String, Any?>): SimulationHistoryEntry? {
            val name = (result["name"] as? String)?.takeIf { it.isNotBlank() }
            val address = (result["address"] as? String)?.takeIf { it.isNotBlank() }
                ?: (result["description"] as? String)?.takeIf { it.isNotBlank() }
            if (name == null && address == null) return null
            val location = result["location"] as? Map<*, *>
            val lat = (location?.get("latitude") as? Number)?.toDouble()
            val lng = (location?.get("longitude") as? Number)?.toDouble()
            return SimulationHistoryEntry(
                name = name,
                address = address,
                latitude = if (lat != null && lng != null) lat else null,
                longitude = if (lat != null && lng != null) lng else null
            )
        }
    }
}
