/*
 * A view model that drives a place editor: it gets a MapPlace by building one from a dictionary on
 * the backend, by copying one on the backend, or by taking an existing place, and publishes it
 * through currentPlace and a State LiveData. Form values then pass through save, which writes only
 * changed fields onto the place. saveData then uploads photos, persists the place to Parse and the
 * local DBManager, deletes queued tags, sends analytics and restarts geofences. The mode and map
 * properties are lateinit and must be assigned before save or delete reach them. Rx subscriptions
 * live in disposables and are cleared in onCleared, while save and delete run in viewModelScope.
 */
package com.ralteno.mapstr.editor

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.analytics.Property
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import com.parse.coroutines.suspendRun
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.io.ByteArrayOutputStream
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaceEditorViewModel : ViewModel() {

    /**
     * Chooses the save-time behaviour: whether the place is appended to the map's list and which
     * analytics event and attributes are sent.
     */
    enum class Mode {
        NEW_PLACE, EDIT_PLACE, CLONE_PLACE
    }

    /**
     * Screen lifecycle: loading ends in NEW, CLONE or LOADING_FAILED, and save or delete pass
     * through PROCESSING to SAVED, DELETED or ERROR.
     */
    enum class State {
        NEW, EDIT, CLONE, LOADING, LOADING_FAILED, PROCESSING, SAVED, DELETED, ERROR
    }

    /**
     * Rx callbacks update this with postValue, while coroutine code sets value directly on the
     * main dispatcher.
     */
    val currentState = MutableLiveData<State>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which
     * happens in saveData and in the analytics helpers.
     */
    lateinit var mode: Mode
    /**
     * Deleting a place removes it from map.mapPlaces, and saving a new or cloned place appends it
     * there.
     */
    lateinit var map: MapData

    /**
     * Holds the place being edited; save, saveData and delete do nothing while it is null.
     */
    var currentPlace: MutableLiveData<MapPlace> = MutableLiveData()
    /**
     * Filled with a localized message just before currentState becomes ERROR.
     */
    var lastError = ""
    /**
     * Wanted "to try" flag; save compares it with hadToTryTag, and a null value is saved as true.
     */
    var toTry: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * On save this is copied to place.icon only when it is non-empty and differs.
     */
    var currentIconName = "generic"

    // Editing state
    var tagsEdited = false
    /**
     * These edit flags are read only for the EDIT_PLACE analytics attributes.
     */
    var commentEdited = false
    var iconEdited = false
    /**
     * Only edit sets this, so for created or copied places it stays false.
     */
    private var hadToTryTag = false // To compute final state of "to try" tag.

    /**
     * On save, its values replace the place's tagsToDisplay when the tag set or the to-try flag
     * changed.
     */
    val selectedTags: MutableMap<String, MapTag> = mutableMapOf()
    /**
     * Custom photo URLs listed here are filtered out of the place by deletePhoto.
     */
    val photoToRemove = mutableListOf<String>()
    /**
     * Tags queued here are removed from place.tags before the save and are deleted from the user
     * map and DBManager only after it succeeds.
     */
    val tagsToRemove = mutableListOf<MapTag>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Shows LOADING, resets the to-try flag to true and resolves to State.NEW once the backend
     * returns the place.
     */
    fun create(
        context: Context,
        placeName: String?,
        dictionary: Map<*, *>
    ) {
        currentState.value = State.LOADING
        toTry.value = true
        createPlaceFromBackend(context, getCreateObservable(dictionary, placeName), State.NEW)
    }

    /**
     * No backend call is made: the given place is shown at once, and its original to-try flag is
     * kept for later comparison.
     */
    fun edit(context: Context, place: MapPlace) {
        currentState.value = State.EDIT
        currentPlace.value = place
        hadToTryTag = place.isToTry
        toTry.value = hadToTryTag
        currentIconName = place.getIconName(context)
    }

    /**
     * Asks the backend to copy the place by objectId and resolves to State.CLONE.
     */
    fun copy(context: Context, place: MapPlace) {
        currentState.value = State.LOADING
        toTry.value = true
        val copyObservable: Single<MapPlace> = PlaceServices.copyPlace(place.objectId)
        createPlaceFromBackend(context, copyObservable, State.CLONE)
    }

    /// Create place from dictionary through Parse Backend
    private fun createPlaceFromBackend(
        context: Context,
        placeCreator: Single<MapPlace>,
        targetMode: State
    ) {
        // Both callbacks use postValue, so they may run on any thread; onSuccess posts the state
        // before the place.
        placeCreator
            .subscribeBy(
                onError = {
                    if (Tools.isNetworkConnected(context)) {
                        // Failures are logged only while the network is connected, but the state
                        // becomes LOADING_FAILED either way.
                        MapLog.log("createPlaceFromDictionary error: ${it.localizedMessage}")
                        MapLog.exception(Throwable("Could not createPlaceFromDictionary"))
                    }
                    currentState.postValue(State.LOADING_FAILED)
                },
                onSuccess = {
                    currentState.postValue(targetMode)
                    currentPlace.postValue(it)
                    currentIconName = it.getIconName(context)
                }).addTo(disposables)
    }

    /**
     * When the dictionary has "locationId", its "address" is geocoded first, and a copy of the
     * dictionary gets a "location" map with longitude and latitude before creation; otherwise the
     * dictionary is sent unchanged.
     */
    private fun getCreateObservable(
        dictionary: Map<*, *>,
        customName: String?
    ): Single<MapPlace> {
        val placeCreator = if (dictionary.containsKey("locationId")) {
            // This cast runs while the Single is built, so "address" must be a String here.
            val placeAddress = dictionary.get("address") as String
            val georequest = PlaceServices.geocodeAddress(placeAddress)
            georequest.flatMap { georedponse ->
                dictionary.toMutableMap().apply {
                    // A null geocoded location throws inside flatMap, which reaches onError and
                    // yields LOADING_FAILED.
                    this["location"] = mapOf(
                        "longitude" to georedponse.location!!.longitude,
                        "latitude" to georedponse.location!!.latitude
                    )
                }.let {
                    PlaceServices.createFromDictionary(it)
                }
            }
        } else PlaceServices.createFromDictionary(dictionary)

        // A non-null customName overrides whatever name the backend gave the created place.
        return if (customName != null) {
            placeCreator.map {
                it.name = customName
                it
            }
        } else placeCreator
    }

    /**
     * Only queues the tag; saveData deletes it after a successful save.
     */
    fun deleteTag(mapTag: MapTag) {
        tagsEdited = true
        tagsToRemove.add(mapTag)
    }

    /**
     * Soft delete: the place is saved with isDeleted set, and any failure resets the flag and
     * shows ERROR.
     */
    fun delete(context: Context) {
        currentPlace.value?.let { placeToDelete ->
            viewModelScope.launch {
                try {
                    placeToDelete.isDeleted = true
                    currentState.value = State.PROCESSING
                    placeToDelete.saveInBackground().suspendRun()

                    Analytics.send(Event(Event.Type.PlaceDelete).apply {
                        putAttribute("creation_date", MapBundle(placeToDelete.createdAt))
                    })
                    // Geofences are stopped and restarted so the deleted place's alert no longer
                    // applies.
                    GeofenceControllerService.stop(context)
                    GeofenceControllerService.startIfNeeded(context)
                    map.mapPlaces.remove(placeToDelete)
                    showChangedMap()
                    currentState.value = State.DELETED
                } catch (t: Throwable) {
                    placeToDelete.isDeleted = false
                    lastError =
                        context.resources.getString(R.string.were_sorry_but_it_seems_an_error_occurred_please_try_again_later)
                    currentState.postValue(State.ERROR)
                }
            }
        }
    }

    /**
     * Each form value is copied onto the place only when it differs. A blank name or address is
     * ignored, so those two can never be cleared, while phone, website, action URL and comment can
     * be set to empty.
     */
    fun save(
        context: Context,
        name: String,
        address: String,
        phoneNumber: String,
        website: String,
        actionUrl: String,
        comment: String,
        isPrivate: Boolean,
        toNotify: Boolean,
        photosToSave: List<Bitmap>,
        currentLocation: Location?
    ) {
        val place = currentPlace.value ?: return

        if (name.isNotBlank() && place.name != name) {
            place.name = name
        }

        if (address.isNotBlank() && place.address != address) {
            place.address = address
        }

        if (place.phoneNumber != phoneNumber) {
            place.phoneNumber = phoneNumber
        }

        if (place.webSite != website) {
            place.webSite = website
        }

        if (place.actionUrl != actionUrl) {
            place.actionUrl = actionUrl
        }

        // Set tags
        val newTags = selectedTags.values.toList()
        // Tags and to-try are rewritten unless the counts match, each current tag's objectId is
        // among the selected tags, and toTry equals hadToTryTag. For example, current {A,B} with
        // selected {B,A} and the flag unchanged are skipped, while selected {A,C} rewrites both.
        if (!(place.tagsToDisplay.let { currentTags ->
                currentTags.size == newTags.size &&
                        currentTags.all { currentTag ->
                            newTags.any { newTag -> newTag.objectId == currentTag.objectId }
                        }
            } &&
                    // And no new "try it" state.
                    toTry.value == hadToTryTag)
        ) {
            place.tagsToDisplay = selectedTags.values.toList()
            place.isToTry = toTry.value ?: true
        }

        if (place.isPrivate != isPrivate) {
            place.isPrivate = isPrivate
        }

        if (place.isToNotify != toNotify) {
            place.isToNotify = toNotify
        }

        if (currentIconName.isNotEmpty() && place.icon != currentIconName) {
            place.icon = currentIconName
        }

        if (place.userComment != comment) {
            place.userComment = comment
        }

        // In collaborative mode a MapInfo source sets mapId and a MapUserProfile source sets
        // addedBy to that profile's user; any other source leaves both unchanged. Outside
        // collaborative mode the place is attributed to the current user.
        if (map.inCollaborativeMode) {
            val mapSource = map.source
            if (mapSource is MapInfo) {
                place.mapId = mapSource.mapId
            } else if (mapSource is MapUserProfile) {
                val user = ParseObject.createWithoutData(
                    ParseUser::class.java,
                    mapSource.userId
                )
                place.addedBy = user
            }
        } else if (place.addedBy != CurrentUser.parseUser()) {
            place.addedBy = CurrentUser.parseUser()
        }

        saveData(context, photosToSave, currentLocation)
    }

    /**
     * Steps run in order: prune queued tags, drop removed photo URLs, upload new photos, save to
     * Parse, save locally, then delete tags. A throw at any step skips the rest and ends in ERROR.
     */
    private fun saveData(context: Context, photosToSave: List<Bitmap>, currentLocation: Location?) {
        val place = currentPlace.value ?: return
        viewModelScope.launch {
            try {
                currentState.value = State.PROCESSING

                place.tags = place.tags.filterNot { tagToRemove ->
                    tagsToRemove.any { it.objectId == tagToRemove.objectId }
                }

                deletePhoto(place)

                uploadPhoto(place, photosToSave)

                place.saveInBackground().suspendRun()

                DBManager.save(place)

                deleteTags()

                MapLog.log("SAVE success !")

                // Edited places are already in the map's list, so only new and cloned ones are
                // appended.
                if (mode == Mode.NEW_PLACE || mode == Mode.CLONE_PLACE) {
                    map.mapPlaces.add(place)
                }

                setSavedAnalytics(currentLocation)

                showChangedMap()
                // Geofences are restarted so the saved place's alert (on or off) takes effect.
                GeofenceControllerService.stop(context)
                GeofenceControllerService.startIfNeeded(context)

                currentState.value = State.SAVED
            } catch (t: Throwable) {
                // Exceptions other than ParseException are also reported through MapLog.
                if (t !is ParseException) {
                    MapLog.log("Save place error : ${t.localizedMessage}")
                    MapLog.exception(Throwable("Save place error"))
                }
                lastError = context.resources.getString(
                    R.string.an_error_occurred_please_try_again_later
                )
                currentState.value = State.ERROR
            }
        }
    }

    /** The user's map, changed here, is shown again (map, list, drawer and sheet follow it). */
    private fun showChangedMap() {
        // Reassigning the same object makes the LiveData notify its observers; the identity check
        // limits this to when the edited map is the user's map.
        if (map === MainViewModel.userMap.value) MainViewModel.userMap.value = map
    }

    /**
     * Each queued tag is removed from the user's map, if there is one, and from DBManager.
     */
    private suspend fun deleteTags() {
        val currentMap = MainViewModel.userMap.value
        tagsToRemove.forEach { tagToRemove ->
            currentMap?.deleteTag(tagToRemove)
            DBManager.delete(tagToRemove)
        }
    }

    /**
     * Kept custom URLs are written back with false, in contrast to the true used for newly
     * uploaded URLs.
     */
    private fun deletePhoto(place: MapPlace) {
        // Set photo urls.
        val newCustomPhotoUrls = place.customPhotosUrls.filter {
            !photoToRemove.contains(it)
        }
        place.setPhotoUrls(newCustomPhotoUrls, false)
    }

    /**
     * Each bitmap is compressed to JPEG at quality 80 and uploaded one after another off the main
     * thread. A failed upload throws before the place itself is saved, and only files with a
     * non-blank URL are added to the place.
     */
    private suspend fun uploadPhoto(place: MapPlace, photosToSave: List<Bitmap>) {
        withContext(Dispatchers.Default) {
            // Upload photo and get URL
            val photoFiles = photosToSave.map { bitmap ->
                val byteArrayOutputStream = ByteArrayOutputStream()
                val quality = 80
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
                ParseFile("customPlacePhoto.jpg", byteArrayOutputStream.toByteArray(), "image/jpeg")
            }
            photoFiles.forEach { photoFile ->
                photoFile.saveInBackground().suspendRun()
            }
            val photoUrls = photoFiles.filter { photoFile ->
                photoFile.url?.isNotBlank() == true
            }.map { photoFile -> photoFile.url }
            place.setPhotoUrls(photoUrls, true)
        }
    }

    /**
     * New and cloned places update the last-added-date property and send PlaceAdd; edits send
     * PlaceEdit.
     */
    private fun setSavedAnalytics(currentLocation: Location?) {
        when (mode) {
            Mode.NEW_PLACE, Mode.CLONE_PLACE -> {
                Property(Property.Type.AddedPlaceDateLast, Date()).apply {
                    Analytics.updateProperty(this)
                }
                Event(Event.Type.PlaceAdd, getPlaceAnalyticsAttributes(currentLocation)).apply {
                    Analytics.send(this)
                }
            }
            Mode.EDIT_PLACE -> {
                Event(Event.Type.PlaceEdit, getPlaceAnalyticsAttributes(currentLocation)).apply {
                    Analytics.send(this)
                }
            }
            else -> {}
        }
    }

    /**
     * Builds event attributes by mode, then adds the place ids and name; any exception, including
     * a null currentPlace, is only logged, and the map filled so far is returned.
     */
    private fun getPlaceAnalyticsAttributes(currentLocation: Location?): HashMap<String, MapBundle> {
        return hashMapOf<String, MapBundle>().apply {
            try {
                when (mode) {
                    Mode.NEW_PLACE, Mode.CLONE_PLACE -> {
                        put("method", Analytics.getRecord(Event.Type.PlaceAdd, "method"))
                        put("date", MapBundle(Date()))
                        val place = currentPlace.value!!
                        put(
                            "type",
                            MapBundle(
                                if (place.googleId.isNullOrEmpty()) {
                                    // "custom" only when both googleId and placeSourceId are null
                                    // or empty; either one present gives "google".
                                    if (place.placeSourceId.isNullOrEmpty()) "custom"
                                    else "google"
                                } else "google"
                            )
                        )
                        put("comment", MapBundle(!currentPlace.value?.userComment.isNullOrEmpty()))
                        put("is_to_notify", MapBundle(place.isToNotify))
                        put("photo", MapBundle(!currentPlace.value?.customPhotosUrls.isNullOrEmpty()))
                        put("private", MapBundle(place.isPrivate))
                        put(
                            "to_try",
                            MapBundle(currentPlace.value?.tags?.any { it.isToTry } == true)
                        )
                        val results = FloatArray(1)
                        place.locationGeoPoint?.let { geoPoint ->
                            currentLocation?.let { location ->
                                Location.distanceBetween(
                                    geoPoint.latitude, geoPoint.longitude,
                                    location.latitude, location.longitude,
                                    results
                                )
                                // Metres are turned into whole kilometres by truncation: 2750 m
                                // gives 2. The entry is added only when both the place's geopoint
                                // and the user's location exist.
                                val distanceFromUserInKm = (results[0] / 1000).toInt()
                                put("distance", MapBundle(distanceFromUserInKm))
                            }
                        }
                    }
                    Mode.EDIT_PLACE -> {
                        val place = currentPlace.value!!
                        put("creation_date", MapBundle(place.createdAt))
                        put("comment", MapBundle(commentEdited))
                        put("is_to_notify", MapBundle(place.isToNotify))
                        put(
                            "photo",
                            MapBundle(!currentPlace.value?.customPhotosUrls.isNullOrEmpty())
                        )
                        put("private", MapBundle(place.isPrivate))
                        put("tag", MapBundle(tagsEdited))
                        put("icon", MapBundle(iconEdited))
                        // "to_try" is sent only when the final state differs from the original, as
                        // "added" or "removed".
                        val finalToTryState = currentPlace.value?.tags?.any { it.isToTry } == true
                        if (finalToTryState != hadToTryTag) {
                            put("to_try", MapBundle(if (finalToTryState) "added" else "removed"))
                        }
                    }
                    else -> {}
                }
                val place = currentPlace.value!!
                put("place_id", MapBundle(place.googleId ?: ""))
                put("place_source_id", MapBundle(place.placeSourceId ?: ""))
                put("place_name", MapBundle(place.name))
                // Every call also records a Usage event with type "edit", whatever the mode.
                Analytics.record(Event.Type.Usage, "type", MapBundle("edit"))
            } catch (e: Exception) {
                MapLog.exception(e)
            }
        }
    }
}
