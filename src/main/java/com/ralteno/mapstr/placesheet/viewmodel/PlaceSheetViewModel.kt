/*
 * Holds the place shown in the sheet and the state of its deal, and exposes both as LiveData for
 * the UI. Selecting a place derives the deal state from that place's deal. The tried, alarm and
 * rating setters change the selected place, save it in the background, send an analytics event and
 * publish the same place again so observers redraw. acceptDeal redeems the deal through
 * PlaceServices in viewModelScope and moves the deal state to Accepted on success. The setters
 * after setSelectedPlace, and acceptDeal, do nothing while no place is selected.
 */
package com.ralteno.mapstr.placesheet.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.PlaceDeal
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.log.MapLog
import com.parse.ParseException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch

class PlaceSheetViewModel @Inject constructor() : ViewModel() {


    private val _selectedPlace = MutableLiveData<MapPlace?>()
    /**
     * Starts at None. It is written by setSelectedPlace and acceptDeal.
     */
    var dealState = MutableLiveData<DealState>(DealState.None)


    /**
     * None means the place has no deal, Available means it has one, and Accepted is set only after
     * redeemPlaceDeal returns without throwing.
     */
    sealed class DealState {

        object None : DealState()
        data class Available(val deal: PlaceDeal) : DealState()
        data class Accepted(val deal: PlaceDeal) : DealState()
    }


    val selectedPlace: LiveData<MapPlace?>
        get() = _selectedPlace


    fun setSelectedPlace(selectedPlace: MapPlace?) {

        // Reset to null first so observers are notified even for the same place
        _selectedPlace.value = null
        _selectedPlace.value = selectedPlace
        // A non-null deal gives Available(deal), while a null place or null deal gives None.
        // Selecting the same place again therefore turns an Accepted state back into Available.
        dealState.value = selectedPlace?.deal?.let { DealState.Available(deal = it) } ?: DealState.None
    }


    fun setHasBeenTried(tried: Boolean) {

        val mapPlace = _selectedPlace.value
        if (mapPlace != null) {
            // isToTry is the inverse of tried. Passing true clears the to-try flag, which matches
            // the "to_try_removed" detail sent below.
            mapPlace.isToTry = !tried
            mapPlace.saveInBackground()
            Analytics.send(Event(Event.Type.PlaceAction,
                "action_name", "switch_totry_tried",
                "action_detail", if (tried) { "to_try_removed" } else { "to_try_added" },
                "place_id", mapPlace.googleId,
                "place_name", mapPlace.name))
            // The mutated object is published again through null, so observers see a change even
            // though the reference is the same.
            _selectedPlace.value = null
            _selectedPlace.value = mapPlace
        }
    }


    fun setHasAlarm(context: Context, hasAlarm: Boolean) {

        val mapPlace = _selectedPlace.value
        if (mapPlace != null) {
            mapPlace.isToNotify = hasAlarm
            mapPlace.saveInBackground()
            // Geofencing is stopped and then restarted through startIfNeeded after the flag on the
            // place has changed.
            GeofenceControllerService.stop(context)
            GeofenceControllerService.startIfNeeded(context)
            Toast.makeText(context, if (hasAlarm) {R.string.notifications_enabled} else {R.string.notifications_disabled}, Toast.LENGTH_SHORT).show()
            _selectedPlace.value = null
            _selectedPlace.value = mapPlace
        }
    }


    fun setRating(rating: Int) {

        // Reads through the public getter, which returns the same object as _selectedPlace.
        selectedPlace.value?.let { place ->

            val ratingDouble = rating.toDouble()
            // The rating is stored as a Double, so 4 becomes 4.0, and the same 4.0 is sent as
            // action_detail.
            place.rating = ratingDouble
            place.saveInBackground()
            Analytics.send(Event(Event.Type.PlaceAction).apply {
                putAttribute("action_name", MapBundle("rating"))
                putAttribute("action_detail", MapBundle(ratingDouble))
                putAttribute("place_id", MapBundle(place.googleId))
                putAttribute("place_name", MapBundle(place.name))
            })
            _selectedPlace.value = null
            _selectedPlace.value = place
        }
    }


    fun acceptDeal() {

        // Because it runs in viewModelScope, the coroutine is cancelled when the view model is
        // cleared. It needs a selected place, a non-null deal and a non-null deal id. If any one
        // is missing, it ends with dealState unchanged.
        viewModelScope.launch {

            _selectedPlace.value?.let { place ->

                place.deal?.let { deal ->

                    deal.id?.let { dealId ->

                        try {

                            // The state becomes Accepted and the event is sent only if this call
                            // returns. On any throw, dealState keeps its previous value.
                            PlaceServices.redeemPlaceDeal(place.objectId, dealId)
                            dealState.value = DealState.Accepted(deal)
                            Analytics.send(Event(Event.Type.PlaceAction,
                                "action_name", "deal_activated",
                                "action_detail", deal.title ?: "",
                                "place_id", place.googleId,
                                "place_name", place.name))
                        } catch (throwable: Throwable) {

                            // Parse errors and cancellations are not reported
                            when (throwable) {

                                is CancellationException,
                                is ParseException -> { }
                                else -> {

                                    // Any other failure logs its message and then reports a new
                                    // Throwable with fixed text instead of the caught one.
                                    MapLog.log("error: ${throwable.localizedMessage}")
                                    MapLog.exception(Throwable("accept deal failure"))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
