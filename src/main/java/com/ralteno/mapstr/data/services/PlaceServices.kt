/*
 * Wraps the server's cloud functions for places: fetching, creating, copying and updating places,
 * nearby search, autocomplete, friends who saved a place, and geocoding in both directions. Calls
 * come in three styles: Rx Singles through ParseServices.callFunction, bolts Tasks or Callbacks
 * through CloudServices.call, and direct ParseCloud.callFunction calls that block the calling
 * thread. Each function builds a parameter map, usually with the device locale's language code,
 * and makes one request. Several functions then turn the raw response maps into typed objects such
 * as NearBySearchResultItem, PodiumCommentWrapper and GeocodeResult. The object holds no state of
 * its own.
 */
package com.ralteno.mapstr.data.services

import bolts.Task
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.place.NearBySearchResultItem
import com.ralteno.mapstr.core.place.NearbyCall
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.places.PodiumCommentWrapper
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.parse.ParseCloud
import com.parse.ParseException
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.Locale

object PlaceServices {

    fun retrievePlace(placeId: String): Single<MapPlace> = ParseServices.callFunction("retrievePlace", mapOf("placeId" to placeId))

    /** Activates a place's deal for the current user; throws what the server answers on failure. */
    suspend fun redeemPlaceDeal(placeId: String, dealId: String) {
        // ParseCloud.callFunction is synchronous, so it is moved onto the IO dispatcher. Its
        // return value is dropped, so success means only that no exception was thrown.
        withContext(Dispatchers.IO) {
            ParseCloud.callFunction<Any?>("redeemPlaceDeal", mapOf("placeId" to placeId, "dealId" to dealId))
        }
    }

    /**
     * Blocks the calling thread until the server answers. If the call throws a ParseException, the
     * stack trace is printed and response stays an empty map. The function then returns null, as
     * it also does when the answer has no "places" entry.
     */
    fun getFromIds(placeIds: List<String>): List<MapPlace>? {
        var response = HashMap<String, Any>()

        try {
            response = ParseCloud.callFunction("loadMap", mapOf("places" to placeIds)) as HashMap<String, Any>
        } catch (pe: ParseException) {
            pe.printStackTrace()
        }

        return response["places"] as List<MapPlace>?
    }

    /**
     * Callback form of the same "loadMap" request. Only success is overridden here, and its
     * "places" entry, which may be null, is passed on. If callback is null, the result is dropped.
     */
    fun getFromIds(placeIds: List<String>, callback: Callback<List<MapPlace>>?) {
        CloudServices.call<HashMap<String, Any>>("loadMap",  hashMapOf<String, Any>("places" to placeIds), object: Callback<HashMap<String, Any>>() {
            override fun success(result: HashMap<String, Any>) {
                callback?.success(result["places"] as List<MapPlace>?)
            }
        })
    }

    /**
     * Only the place's objectId goes into the request; none of the other fields of mapPlace are
     * sent.
     */
    fun updatePlace(mapPlace: MapPlace): Task<MapPlace> =
        CloudServices.call("updatePlace", hashMapOf("objectId" to mapPlace.objectId))

    /**
     * Callback form; the Task form below sends the same "place_id" and "languageCode" keys to the
     * same function.
     */
    fun createWithGooglePlace(placeId: String, languageCode: String, callback: Callback<MapPlace>) {
        CloudServices.call("createWithGooglePlace", hashMapOf("place_id" to placeId, "languageCode" to languageCode), callback)
    }

    fun createWithGooglePlace(placeId: String, languageCode: String): Task<MapPlace> =
        CloudServices.call("createWithGooglePlace", hashMapOf("place_id" to placeId, "languageCode" to languageCode))

    /**
     * The request asks for formatted results near the point, in the device language. Each returned
     * map becomes a NearBySearchResultItem.
     */
    fun nearBy(lat: Double, lng: Double): Single<List<NearBySearchResultItem>> {
        val map = HashMap<String, Any>()
        val location: MutableMap<String, Any> = hashMapOf(
            "longitude" to lng,
            "latitude" to lat
        )
        map["location"] = location
        map["languageCode"] = Locale.getDefault().language
        map["formatted"] = true

        return ParseServices.callFunction<List<Map<String, Any>>>("searchPlacesNearby", map)
            .map { places ->
                // Places without both coordinates are skipped
                places.mapNotNull { place ->
                    var item: NearBySearchResultItem? = null
                    // For example, a location of latitude 48.85 and longitude 2.35 becomes the
                    // Float pair 48.85f and 2.35f. A location with only a latitude leaves item
                    // null, so mapNotNull drops it.
                    val location = place["location"] as HashMap<String, Any?>?
                    val lat1 = (location?.get("latitude") as Double?)?.toFloat()
                    val lng1 = (location?.get("longitude") as Double?)?.toFloat()
                    if (lat1 != null && lng1 != null) {
                        item = NearBySearchResultItem().apply {
                            geometry = NearbyCall.Geometry().apply {
                                this.location = NearbyCall.Location().apply {
                                    this.lat = lat1
                                    this.lng = lng1
                                }
                            }
                            // The untyped fields are read as nullable Strings, and the whole raw
                            // map is also kept in dictionary.
                            icon = place["icon"] as String?
                            id = place["id"] as String?
                            name = place["name"] as String?
                            googleId = place["googleId"] as String?
                            address = place["address"] as String?
                            dictionary = place
                        }
                    }
                    item
                }
            }
    }

    /**
     * The viewport is sent as a two-entry list, minimum corner first, then maximum. A location is
     * added only when lat and lng are both non-null; if either is missing, the search relies on
     * the viewport alone.
     */
    fun autocompleteAddress(text: String, lat: Double?, lng: Double?, viewPortMin: LatLng, viewPortMax: LatLng): Single<List<Map<String, Any?>>> {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "text" to text,
            "languageCode" to Locale.getDefault().language,
            "viewport" to listOf(
                mapOf(
                    "longitude" to viewPortMin.longitude,
                    "latitude" to viewPortMin.latitude
                ),
                mapOf(
                    "longitude" to viewPortMax.longitude,
                    "latitude" to viewPortMax.latitude
                )
            )
        )

        if (lat != null && lng != null)
            map["location"] = mapOf("longitude" to lng, "latitude" to lat)

        // These two fixed keys are all that set this request apart from autocompletePlace, apart
        // from that function's includeFB flag.
        map["type"] = "address"
        map["service"] = "here"

        return ParseServices.callFunction("autocomplete", map)
    }

    /**
     * Sends the same text, language and viewport as autocompleteAddress to the same "autocomplete"
     * function, but with includeFB set to 1 and no type or service keys.
     */
    fun autocompletePlace(text: String, lat: Double?, lng: Double?, viewPortMin: LatLng, viewPortMax: LatLng): Single<List<Map<String, Any?>>> {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "text" to text,
            "languageCode" to Locale.getDefault().language,
            "viewport" to listOf(
                mapOf(
                    "longitude" to viewPortMin.longitude,
                    "latitude" to viewPortMin.latitude
                ),
                mapOf(
                    "longitude" to viewPortMax.longitude,
                    "latitude" to viewPortMax.latitude
                )
            ),
            "includeFB" to 1
        )

        if (lat != null && lng != null)
            map["location"] = mapOf("longitude" to lng, "latitude" to lat)

        return ParseServices.callFunction("autocomplete", map)
    }

    fun createFromDictionary(dictionary: Map<*, *>): Single<MapPlace> {
        val map = mapOf(
            "dictionary" to dictionary,
            "languageCode" to Locale.getDefault().language
        )
        return ParseServices.callFunction("createPlaceFromDictionary", map)
    }

    fun copyPlace(placeId: String): Single<MapPlace> {
        return ParseServices.callFunction("copyPlace", mapOf("placeId" to placeId))
    }

    /**
     * Asks for the results together with maps ("withMaps" set to 1), and wraps each returned map
     * in a PodiumCommentWrapper in server order.
     */
    fun retrievePlaceFriends(placeId: String): Single<List<PodiumCommentWrapper>> {
        val map = mapOf("placeId" to placeId, "withMaps" to 1)
        return ParseServices.callFunction<List<Map<String, Any>>>("retrievePlaceFriends", map)
            .map {
                it.map { PodiumCommentWrapper(it) }
            }
    }

    fun reverseGeocodeLocation(lat: Double, lng: Double): Single<GeocodeResult> {
        val map = mapOf("location" to mapOf("longitude" to lng, "latitude" to lat), "languageCode" to Locale.getDefault().language)
        return ParseServices.callFunction<Map<String, Any>>("reverseGeocodeLocation", map).map { GeocodeResult(it) }
    }

    /** The name the Java callers use for reverseGeocodeLocation. */
    fun reverseGeocodeLocationRx(lat: Double, lng: Double): Single<GeocodeResult> = reverseGeocodeLocation(lat, lng)

    /**
     * The response is copied into a mutable map, and "address" is overwritten with the query text.
     * So for geocodeAddress("10 Main St"), result.address is "10 Main St" whatever the server
     * returned under that key.
     */
    fun geocodeAddress(address: String): Single<GeocodeResult> {
        val map = mapOf("address" to address)
        return ParseServices.callFunction<Map<String, Any>>("geocodeAddress", map).map {
            it.toMutableMap().apply {
                this["address"] = address
            }
        }.map { GeocodeResult(it) }
    }

    /** A remarkable place near another one, with the followed profiles who saved it. */
    class RemarkablePlaceResult(val place: MapPlace, val followerInfo: List<MapUserProfile>)

    /**
     * Reads typed values from a raw geocoding response on first access, and keeps them for later
     * reads.
     */
    class GeocodeResult(val rawData: Map<String, Any>) {
        val location: LatLng? by lazy {
            (rawData["location"] as Map<String, Double>?)?.let {
                val lat = it["latitude"]
                val lng = it["longitude"]
                if (lat != null && lng != null) LatLng(lat, lng) else null
            }
        }
        val address: String? by lazy {
            rawData["address"] as String?
        }
    }
}
