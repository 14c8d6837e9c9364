/*
 * Models a map place stored as a Parse object of class MAPPlace. Its typed properties read server
 * fields through getString, getList and getMap with empty or null defaults, and write them back
 * through put. The position comes from the geopoint field, falling back to the older location map
 * or the nested Google place details. Opening hours are parsed from a JSON object with a periods
 * array, both to tell whether the place is open now (cached for five minutes) and to build per-day
 * display lines. Places match by server id, provider ids, or name plus proximity, and merging
 * keeps the later-updated copy.
 */
package com.ralteno.mapstr.data

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.data.places.MapGooglePlaceDetails
import com.ralteno.mapstr.data.places.MapGooglePlaceLocal
import com.ralteno.mapstr.data.places.PlaceBookingService
import com.ralteno.mapstr.data.places.PlaceDeal
import com.ralteno.mapstr.data.places.PlacePost
import com.ralteno.mapstr.data.places.source.PlaceSource
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.publisher.model.PostOption
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.MapParseObject
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseGeoPoint
import com.parse.ParseUser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.math.floor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@ParseClassName("MAPPlace")
class MapPlace: MapParseObject(), Mergeable<MapPlace> {

    /**
     * These map handles are held in memory only; nothing here puts them into the Parse fields.
     */
    var marker: Marker? = null
    var clusterItemMarker: ClusterItemMarker? = null
    /**
     * When set, the tags getter returns this list instead of the stored one, so stored tag writes
     * are not seen through tags until it is cleared.
     */
    var iconTags: List<MapTag>? = null

    /**
     * Cache used by isCurrentlyOpened: the last answer and the time in milliseconds it was
     * computed; a zero time forces a computation on the first read.
     */
    private var currentlyOpened: Boolean = false
    /**
     * When set, placeSource returns it instead of building a source from this place.
     */
    private var cachedPlaceSource: PlaceSource? = null
    private var openedLastRefreshed: Long = 0

    var suggestionMethod: String? = null

    var isDeleted: Boolean
        get()  = getBoolean(KEY_DELETED)
        set(value) { put(KEY_DELETED, value) }

    var addedBy: ParseUser?
        get() = getParseUser(KEY_ADDED_BY)
        set(value) { if (value != null) put(KEY_ADDED_BY, value) }

    var phoneNumber: String
        get() = getString(KEY_PHONE) ?: ""
        set(value) { put(KEY_PHONE, value) }

    var mapId: String?
        get() = getString("mapId")
        set(value) { put("mapId", value!!) }

    val googleId: String? get() = getString(KEY_GOOGLE_ID)
    val hereId: String? get() = getString(KEY_HERE_ID)
    private val facebookId: String? get() = getString(KEY_FACEBOOK_ID)
    val placeSourceId: String? get() = getString("placeSourceId")
    /**
     * Each raw map in the services list becomes a Service; a missing list gives an empty list, and
     * a new list is built on every read.
     */
    val services: List<PlaceBookingService.Service> get() = getList<Map<String, Any>>("services")?.map { PlaceBookingService.Service(it) } ?: listOf()
    val lastPosts: List<PlacePost> get() = getList<Map<String, Any?>>("lastPosts")?.map { PlacePost(it) } ?: listOf()
    val deal: PlaceDeal? get() = getMap<Any?>("deal")?.let { PlaceDeal(it) }
    val menu: String? get() = getString("menu")
    /**
     * Any exception while building the source is caught and yields null.
     */
    val placeSource: PlaceSource? get() = runCatching { cachedPlaceSource ?: PlaceSource.getFromMapPlace(this) }.getOrNull()

    val collaborator: MapUserProfile? get() = get(KEY_COLLABORATOR) as MapUserProfile?

    var actionUrl: String
        get() = getString(KEY_ACTION_URL) ?: ""
        set(value) { put(KEY_ACTION_URL, value) }

    /** The article the place comes from: the editor saves its article field as [actionUrl]. */
    val sourceUrl: String get() = actionUrl

    val actionLabel: String get() = getString(KEY_ACTION_LABEL) ?: ""

    val latLng: LatLng get() {
        // Prefers the geopoint field; without it, compatLatLng tries the older location map and
        // then the Google details, ending at 0,0.
        return locationGeoPoint?.let { LatLng(it.latitude, it.longitude) } ?: compatLatLng
    }

    var address: String
        get() = getString(KEY_ADDRESS) ?: ""
        set(value) { put(KEY_ADDRESS, value) }

    var name: String
        get() = getString(KEY_NAME) ?: ""
        set(value) { put(KEY_NAME, value) }

    /**
     * Falls back to the first entry of the photos list, then to an empty string.
     */
    val mainPhoto: String get() = getString(KEY_MAIN_PHOTO) ?: photosUrls.getOrNull(0) ?: ""

    var tags: List<MapTag>
        get() {
            // Only stored elements that really are MapTag instances are kept; other entries are
            // dropped without notice.
            return iconTags ?: getList<Any>(KEY_TAGS)?.filterIsInstance<MapTag>() ?: listOf()
        }
        set(value) {
            // Writes the stored list only; if iconTags is set, reads still return iconTags.
            put(KEY_TAGS, value)
        }

    var tagsToDisplay: List<MapTag>
        get() = tags.filterNot { it.isToTry }
        set(value) {
            // Keeps the existing to-try tag at the end, so the hidden marker survives edits of the
            // visible tags; tags [A, ToTry] set to [B] become [B, ToTry].
            val isToTryTag = tags.firstOrNull { it.isToTry }
            tags = if (isToTryTag != null) { value + isToTryTag } else { value }
        }

    var isToTry: Boolean
        get() = tags.any { it.isToTry }
        set(value) {
            if (value) {
                // The to-try tag is taken from the current user's map; with no loaded map or no
                // such tag nothing changes, and setting true twice adds it twice because presence
                // is not checked.
                MainViewModel.userMap.value?.mapTags?.firstOrNull { it.isToTry }?.let {
                    tags += it
                }
            } else {
                tags = tags.filterNot { it.isToTry }
            }
        }

    val tagsNames: List<String> get() = tags.map { it.name }

    val locationGeoPoint: ParseGeoPoint? get() = getParseGeoPoint(KEY_GEOPOINT)

    var icon: String
        get() = getString(KEY_ICON) ?: ""
        set(value) { put(KEY_ICON, value) }

    val location: Location get() {
        // A new Location with an empty provider is built on each read; with no geopoint it is 0,0,
        // and unlike latLng it does not consult the older location map.
        val l = Location("")
        locationGeoPoint?.let {
            l.latitude = it.latitude
            l.longitude = it.longitude
        } ?: run {
            l.latitude = 0.0
            l.longitude = 0.0
        }
        return l
    }

    /**
     * Returns a list of colors of the tags minus "TO TRY" placeholder.
     */
    val colors: List<Int> get() {
        val tags = tagsToDisplay
        return if (tags.isEmpty()) {
            // Opaque mid grey is returned when no visible tags exist, so callers always get at
            // least one color.
            listOf(Color.argb(255, 127, 127, 127))
        } else {
            tags.map { it.color }
        }
    }

    /**
     * Returns custom place photos for gallery
     */
    val customPhotosUrls: List<String> get() = getList<String>(KEY_PHOTOS) ?: emptyList()

    /**
     * Returns user comment of the place
     */
    var userComment: String
        get() = getString(KEY_USER_COMMENT) ?: ""
        set(value) { put(KEY_USER_COMMENT, value) }

    /**
     * Returns place's video
     */
    val video: String? get() = getString("video")
    var isToNotify: Boolean
        get() = getBoolean(KEY_IS_TO_NOTIFY)
        set(value) {
            put(KEY_IS_TO_NOTIFY, value)
        }
    /**
     * Any exception from getJSONObject is caught, so an absent or malformed field gives null.
     */
    val openingHours: JSONObject? get() = runCatching { getJSONObject(KEY_OPENING_HOURS) }.getOrNull()
    val timeZone: String? get() = getString("timeZone")

    var webSite: String
        get() = getString(KEY_WEBSITE) ?: ""
        set(value) { put(KEY_WEBSITE, value) }

    val isCurrentlyOpened: Boolean get() {

        // Recomputes at most once per 300000 ms; between refreshes the cached flag is returned
        // even if the hours changed, and with no opening hours the flag resets to false.
        val now = System.currentTimeMillis()
        // If more than 5 minutes
        if (now - openedLastRefreshed > 5 * 60 * 1_000) {
            openedLastRefreshed = now
            currentlyOpened = false
            openingHours?.let {
                currentlyOpened = isCurrentlyOpen(it)
            }
        }
        return currentlyOpened
    }

    private val isDefinitelyClosed: Boolean get() {
        // optBoolean returns false when the key is missing, so only an explicit true counts.
        return openingHours?.optBoolean("permanently_closed") == true
    }

    private val isAlwaysOpen: Boolean get() {
        return openingHours?.optBoolean("always_open") == true
    }

    var isPrivate: Boolean
        get() = getBoolean(KEY_IS_PRIVATE)
        set(value) { put(KEY_IS_PRIVATE, value) }

    val isNew: Boolean get() {
        return getBoolean(KEY_IS_NEW)
    }

    /**
     * Name, address and comment are joined without separators and stripped of accents for plain
     * text matching.
     */
    val searchable: String get() = StringUtils.stripAccents(name + address + userComment)

    val label: String get() = getString("label") ?: ""
    val description: String get() = getString ("description") ?: ""

    val itineraryFile: ParseFile? get() = getParseFile("route")
    val usersCount: Int get() = getInt("usersCount")

    val isOwner: Boolean get() = getBoolean("isOwner")

    var rating: Double
        get() = getDouble(KEY_RATING)
        set(value) { put(KEY_RATING, value) }

    val postOptions: List<PostOption> get() {
        val map = getMap<Any?>("postOptions")
        // Only map entries of the buttons list are converted; a missing postOptions map or buttons
        // key gives an empty list.
        return (map?.get("buttons") as List<*>?)?.filterIsInstance<Map<*, *>>()?.map { PostOption.fromRaw(it) } ?: emptyList()
    }

    @Deprecated("")
    var googlePlaceLocal: MapGooglePlaceLocal?
        get() = try {
            get("googlePlace") as MapGooglePlaceLocal?
        } catch (e: Exception) {
            null
        }
        set(value) { if (value != null) put("googlePlace", value) }

    @Deprecated("")
    val compatLatLng: LatLng get() {
        // Reads the older location map; when it is absent, a map is built from the nested Google
        // place details, and any error there is ignored.
        var locationMap: Map<*, *>? = getMap<Any?>(KEY_LOCATION)
        if (locationMap == null) {
            googlePlaceDetails?.let { details ->
                try {
                    val geoPoint = details.location
                    locationMap = hashMapOf("lat" to geoPoint.latitude, "lng" to geoPoint.longitude)
                } catch (e: Exception) {
                }
            }
        }
        // With no coordinates from either source the result is 0,0.
        if (locationMap.isNullOrEmpty()) return LatLng(0.0, 0.0)
        // Coordinates may be stored as integers or doubles
        val lat = if (locationMap!!["lat"] is Int) (locationMap!!["lat"] as Int).toDouble() else locationMap!!["lat"] as Double
        val lng = if (locationMap!!["lng"] is Int) (locationMap!!["lng"] as Int).toDouble() else locationMap!!["lng"] as Double
        return LatLng(lat, lng)
    }

    @Deprecated("")
    val googlePlaceDetails: MapGooglePlaceDetails? get() {
        val local = googlePlaceLocal ?: return null
        return try {
            local.get("googlePlaceDetails") as MapGooglePlaceDetails?
        } catch (e: Exception) {
            null
        }
    }

    fun setLocation(latitude: Double, longitude: Double) {
        // The geopoint is written only for coordinates within ±90 latitude and ±180 longitude,
        // while the older location map is always written. Out-of-range input therefore updates
        // that map but leaves any earlier geopoint in place, and latLng keeps reading that
        // geopoint.
        if (longitude >= -180 && longitude <= 180 && latitude <= 90 && latitude >= -90) {
            put(KEY_GEOPOINT, ParseGeoPoint(latitude, longitude))
        }
        put(KEY_LOCATION, mapOf("lat" to latitude, "lng" to longitude))

    }

    fun getLocationDistance(lastLocation: Location?): Float {
        val mpl = location
        // Location.distanceTo gives meters; with no reference location the distance is 0.
        return if (lastLocation != null && mpl != null) mpl.distanceTo(lastLocation) else 0.0f
    }

    fun getFormattedDistance(cl: Location?): String {
        // Getting locale country name
        val locale = Locale.getDefault()
        // The flag is true only for the ISO3 country codes USA or MMR, and the distance is cut to
        // whole meters before Tools.distanceFormat formats it.
        val isUS = locale.isO3Country.equals("usa", ignoreCase = true) || locale.isO3Country.equals("mmr", ignoreCase = true)

        return Tools.distanceFormat(getLocationDistance(cl).toInt(), isUS)
    }

    fun setPhotoUrls(paths: List<String>, append: Boolean) {
        val oldPaths = getList<String?>(KEY_PHOTOS)
        var newPaths: List<String?> = paths
        if (append && oldPaths != null) {
            // New paths go before the old ones: old [a, b] appended with [c] gives [c, a, b].
            newPaths = oldPaths.toMutableList().apply { addAll(0, newPaths) }
        }
        put(KEY_PHOTOS, JSONArray(newPaths))
        // mainPhoto changes only when a non-empty photo list was already stored; on a place
        // without one, mainPhoto keeps its earlier value.
        if (oldPaths != null && oldPaths.isNotEmpty()) {
            // Appending keeps the first path stored before this call; replacing takes the new
            // list's first path, or drops the main photo when no path is left.
            val mainPath = if (append) oldPaths.first() else newPaths.firstOrNull()
            if (mainPath != null) put(KEY_MAIN_PHOTO, mainPath) else remove(KEY_MAIN_PHOTO)
        }
    }

    fun getIconName(context: Context): String {
        var iconName: String
        var iconFilepath = icon
        // A value containing a slash is treated as a path: its extension is dropped and its last
        // segment is looked up as a string resource name, so icons/cafe.png becomes cafe before
        // the lookup. Any other non-empty value is returned unchanged, and an empty value gives
        // generic.
        if (iconFilepath.isNotEmpty()) {
            if (iconFilepath.contains("/")) {
                val endingPoint = iconFilepath.lastIndexOf(".")
                if (endingPoint > 0) {
                    iconFilepath = iconFilepath.substring(0, endingPoint)
                }
                iconName = iconFilepath.substring(iconFilepath.lastIndexOf("/") + 1)
                iconName = Tools.getStringResourceByName(context, iconName)
            } else if (iconFilepath != "") {
                iconName = iconFilepath
            } else {
                iconName = "generic"
            }
        } else {
            iconName = "generic"
        }
        return iconName
    }

    fun replaceTagColor(tagName: String, colorToReplace: Int, colorReplacing: Int): Boolean {
        // The first tag with both the given name and the given color is found. It is then changed
        // in place through an iOS color string, and nothing is put on the place here.
        val index = tags.firstOrNull {
            tagName == it.name && it.color == colorToReplace
        }
        if (index != null) {
            val colorString = Graphic.getIOSColorString(colorReplacing)
            index.setColorFromIOSColorString(colorString)
            return true
        }
        return false
    }

    fun replaceTagName(tagName: String, tagReplacing: String?): Boolean {
        // Only the first tag with that name is renamed, in place; no match or an empty tag list
        // returns false, and a null replacement throws once a match is found.
        return tags.takeIf { !it.isNullOrEmpty() }?.firstOrNull { tagName == it.name }?.let {
            Log.i(TAG, String.format("Place '%s' replacing name %s to %s", name, tagName, tagReplacing))
            it.name = tagReplacing!!
            true
        } ?: false
    }

    val photosUrls: List<String> get() {
        // Uses the photos list when it has entries, otherwise a one-item list holding mainPhoto,
        // otherwise an empty list.
        val photoStrings = getList<String>(KEY_PHOTOS)?.takeIf { it.isNotEmpty() } ?: getString(KEY_MAIN_PHOTO)?.let { listOf(it) } ?: listOf()
        return photoStrings
    }

    val firstImageUrl: String? get() = photosUrls.getOrNull(0)

    fun isExistingSamePlace(mapData: MapData?): Boolean {
        if (mapData == null) return false
        // Holds the monitor of the shared place list during the scan, which keeps out writers that
        // lock the same list; deleted places are never counted as matches.
        synchronized(mapData.mapPlaces) {
            val existingPlace = mapData.mapPlaces.firstOrNull { existingPlace ->
                !existingPlace.isDeleted && this@MapPlace.sameThan(existingPlace)
            }
            return existingPlace != null
        }
    }

    fun formatIsOpened(textView: TextView) {
        // Order matters: permanent closure wins, then open now or always open, and everything else
        // shows as closed. Reading isCurrentlyOpened here may refresh its five-minute cache.
        when {
            isDefinitelyClosed -> {
                textView.resources.let { res ->
                    val color = ContextCompat.getColor(textView.context, R.color.closed)
                    val label = res.getString(R.string.permanently_closed)
                    textView.text = label
                    textView.setTextColor(color)
                }
            }

            isCurrentlyOpened || isAlwaysOpen -> {
                textView.resources.let { res ->
                    val color = ContextCompat.getColor(textView.context, R.color.open)
                    val openLabel = res.getString(R.string.Open)
                    textView.text = openLabel
                    textView.setTextColor(color)
                }
            }

            else -> {
                textView.resources.let { res ->
                    val color = ContextCompat.getColor(textView.context, R.color.closed)
                    val closedLabel = res.getString(R.string.Closed)
                    textView.text = closedLabel
                    textView.setTextColor(color)
                }
            }
        }
    }

    fun isCurrentlyOpen(openingHours: JSONObject): Boolean {
        try {

            val tzDefault = Calendar.getInstance().timeZone
            // With a stored timeZone id the calendar uses that zone. Otherwise the device time is
            // shifted by utc_offset minutes minus the device's raw offset; utc_offset 60 on a
            // device at UTC+0 adds 3600 seconds.
            val cal: Calendar = timeZone?.let { Calendar.getInstance(TimeZone.getTimeZone(it)) } ?: Calendar.getInstance().also { it.add(Calendar.SECOND, (openingHours.optInt("utc_offset")) * 60 - tzDefault.rawOffset / 1000) }
            val dayOfWeek = cal[Calendar.DAY_OF_WEEK] - 1 // JSON is 0-6 ; Calendar.DAY_OF_WEEK is 1-7
            // Current time as an HHMM integer, so 14:35 becomes 1435, to compare with the period
            // time strings.
            val localHour = cal[Calendar.HOUR_OF_DAY] * 100 + cal[Calendar.MINUTE]
            // These are declared outside the loop, so a period with a null close uses the close
            // values left by an earlier period.
            var close: JSONObject? = null
            var closeDay = 0
            var closingHour = 0
            val periods = openingHours.getJSONArray("periods")
            (0 until periods.length()).forEach { ind ->
                val period = periods.getJSONObject(ind)
                val open = period.getJSONObject("open")
                val openDay = open.getInt("day")
                val openHour = open.getString("time").toInt()
                if (!period.isNull("close"))
                    close = period.getJSONObject("close")
                if (close != null) {
                    closeDay = close!!.getInt("day")
                    closingHour = close!!.getString("time").toInt()
                }
                // A period opening on day 0 at 0000 with no close is the around-the-clock form, so
                // the place is open.
                if (openDay == 0 && openHour == 0 && close == null) {
                    return true
                }
                if (openDay == dayOfWeek) {
                    if (close != null) {
                        // Adds 10000 for each day the close lies ahead, so an after-midnight close
                        // sorts above today's times. For a Friday 1800 open with a Saturday 0200
                        // close, closingHour becomes 10200, and 2330 counts as open.
                        closingHour += ((closeDay + 7 - dayOfWeek) % 7) * 10000
                        if (openHour <= localHour && localHour < closingHour) return true
                    } else if (localHour >= openHour) {
                        return true
                    }
                } else if (openDay == (dayOfWeek + 6) % 7) {
                    // A period that opened yesterday still counts when it closes today and now is
                    // before the close. For example, it opened Friday 2000 and closes Saturday
                    // 0300, and it is Saturday 0130.
                    if (close == null || close!!.getInt("day") == dayOfWeek && localHour < closingHour) return true
                }
            }
        } catch (ignored: JSONException) {
        }
        // Reached when no period matched, or when a required key was missing and the JSONException
        // was caught.
        return false
    }

    fun hasOpeningHours(openingHours: JSONObject?): Boolean {
        // True when either status flag is set or a non-null periods entry exists to show.
        return isDefinitelyClosed || isAlwaysOpen || openingHours != null && !openingHours.isNull("periods")
    }

    fun getFormattedOpeningHours(context: Context, openingHours: JSONObject?): Map<Int, List<String>> {
        // The result maps day indexes 0 to 6 to display lines; null hours give an empty map.
        if (openingHours == null) return HashMap()
        val formattedHoras: MutableMap<Int, MutableList<String>> = HashMap()
        try {
            val periods = openingHours.getJSONArray("periods")
            var is24HOpen = false
            // A lone period opening on day 0 at 0000 with no close skips both branches below, so
            // the around-the-clock case returns an empty map.
            if (periods.length() == 1) {
                val period = periods.getJSONObject(0)
                val open = period.getJSONObject("open")
                val openHour = open.getString("time").toInt()
                val openDay = open.getInt("day")
                val close = if (!period.isNull("close")) period.getJSONObject("close") else null
                is24HOpen = openHour == 0 && openDay == 0 && close == null
            }
            // A true permanently_closed flag fills all seven days with that single label and
            // ignores the periods.
            if (!is24HOpen) if (!openingHours.isNull("permanently_closed") && openingHours.getBoolean("permanently_closed")) {
                (0..6).forEach { day -> formattedHoras[day] = mutableListOf(context.resources.getString(R.string.permanently_closed)) }
            } else {
                // Determine whether to display 12h or 24h format based on the country
                val country = Locale.getDefault().country
                // The country code is wrapped in commas before the search, so only whole
                // two-letter codes match.
                val countriesUsing12h = ",US,PH,CA,AU,NZ,IN,EG,SA,CO,PK,MY,"
                val is12HourFormat = countriesUsing12h.contains(",$country,")
                val timeFormatPattern = if (is12HourFormat) "hh:mm aa" else "HH:mm"
                for (j in 0 until periods.length()) {
                    val period = periods.getJSONObject(j)
                    val open = period.getJSONObject("open")
                    val openDay = open.getInt("day")
                    val openHour = open.getString("time").toInt()
                    // Here every period needs a close object; a missing one throws, and the catch
                    // below returns what was built so far.
                    val close = period.getJSONObject("close")
                    val closeDay = close.getInt("day")
                    val closeHour = close.getString("time").toInt()
                    // Splits HHMM into hours and minutes: 0930 gives 9 and 30.
                    val hoursDayStart = floor(openHour / 100.0).toInt()
                    val minutesDayStart = openHour - hoursDayStart * 100
                    val hoursDayEnd = floor(closeHour / 100.0).toInt()
                    val minutesDayEnd = closeHour - hoursDayEnd * 100
                    // Flags a close on a later day than the open: open day 5 with close day 6
                    // gives " (+1)".
                    val overMidnight = if ((closeDay + 7 - openDay) % 7 > 0) " (+1)" else ""

                    // HOURS 12/24
                    val overFormatedStart = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hoursDayStart); set(Calendar.MINUTE, minutesDayStart) }
                    val hoursFormatedStart = SimpleDateFormat(timeFormatPattern, Locale.getDefault()).format(overFormatedStart.time)
                    val overFormatedEnd = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hoursDayEnd); set(Calendar.MINUTE, minutesDayEnd) }
                    val hoursFormatedEnd = SimpleDateFormat(timeFormatPattern, Locale.getDefault()).format(overFormatedEnd.time)

                    // APPEND
                    val daysArr = formattedHoras[openDay] ?: mutableListOf()
                    // Lines are grouped under the day the period opens, in periods order; two
                    // periods on one day give two lines.
                    daysArr.add(String.format("%s - %s%s", hoursFormatedStart, hoursFormatedEnd, overMidnight))
                    formattedHoras[openDay] = daysArr
                }
                // MISSING DAYS
                (0..6).filter { it !in formattedHoras }.forEach { day ->
                    val label = context.resources.getString(R.string.Closed).uppercase()
                    // Each day with no period gets an uppercase closed label.
                    formattedHoras[day] = mutableListOf(label)
                }
            }
        } catch (ignored: Throwable) {
        }
        // Any error, including a missing close, returns the partly filled map.
        return formattedHoras
    }

    override fun merge(mapPlace: MapPlace): MapPlace {
        // The copy with the later updatedAt is kept; on equal times the argument wins.
        return if (updatedAt.after(mapPlace.updatedAt)) this else mapPlace
    }

    /**
     * Places are equal by the sameThan rules rather than by identity or field contents.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is MapPlace -> sameThan(other)
            else -> super.equals(other)
        }
    }

    private fun sameThan(otherMapPlace: MapPlace): Boolean {
        // Any single match is enough: the same object id, the same Google, HERE or Facebook id, or
        // the same non-blank name with Tools.getDistance at most 10.0. A null id never matches
        // another null.
        return ((objectId != null && objectId == otherMapPlace.objectId) ||
                (googleId != null && googleId == otherMapPlace.googleId) ||
                (hereId != null && hereId == otherMapPlace.hereId) ||
                (facebookId != null && facebookId == otherMapPlace.facebookId) ||
                (name.isNotBlank() && name == otherMapPlace.name && Tools.getDistance(otherMapPlace.location, location) <= 10.0f))
    }

    /** The older place sheets' save (drawer and viewer BottomDrawerFragment): saved in the background, then the callback. */
    fun save(callback: com.ralteno.mapstr.Callback<com.parse.ParseObject>?) =
        com.ralteno.mapstr.data.local.DBManager.save<com.parse.ParseObject>(this, callback)

    /** The older place sheets' refresh (drawer and viewer BottomDrawerFragment): the server updates the place; true when it answered. */
    fun update(): bolts.Task<Boolean> =
        com.ralteno.mapstr.data.services.PlaceServices.updatePlace(this).continueWith { !it.isFaulted }

    companion object {
        /** The older main activity's shared-place forms: from a Google place id through the server, or a local place from a name and a location. */
        @JvmStatic
        fun createWithGoogleId(googleId: String, callback: com.ralteno.mapstr.Callback<MapPlace>) =
            com.ralteno.mapstr.data.services.PlaceServices.createWithGooglePlace(googleId, Locale.getDefault().language, callback)

        @JvmStatic
        fun createWithName(name: String, address: String?, latitude: Double, longitude: Double, icon: String) = MapPlace().apply {
            this.name = name
            this.address = address ?: ""
            put(KEY_GEOPOINT, ParseGeoPoint(latitude, longitude))
            this.icon = icon
        }


        /**
         * Tag used with Log in this class.
         */
        const val TAG = "MapPlace"

        /**
         * Parse field names; changing one changes which server column the properties read and
         * write.
         */
        const val KEY_COLLABORATOR = "collaborator"
        const val KEY_MAIN_PHOTO = "mainPhoto"
        const val KEY_PHONE = "phone"
        const val KEY_NAME = "name"
        const val KEY_ICON = "icon"
        const val KEY_ADDRESS = "address"
        const val KEY_WEBSITE = "website"
        const val KEY_GEOPOINT = "geopoint"
        const val KEY_LOCATION = "location"
        const val KEY_PHOTOS = "photos"
        const val KEY_USER_COMMENT = "userComment"
        const val KEY_TAGS = "tags"
        const val KEY_ACTION_URL = "actionURL"
        const val KEY_ACTION_LABEL = "actionLabel"
        const val KEY_SOURCE = "source"
        const val KEY_OPENING_HOURS = "openingHours"
        const val KEY_IS_TO_NOTIFY = "isToNotify"
        const val KEY_RATING = "rating"
        const val KEY_FACEBOOK_ID = "facebookId"
        const val KEY_LAST_FETCH_FROM_GOOGLE = "lastFetchFromGoogle"
        const val KEY_GOOGLE_ID = "googleId"
        const val KEY_HERE_ID = "hereId"
        const val KEY_IS_PRIVATE = "isPrivate"
        const val KEY_IS_NEW = "isNew"
        const val KEY_DELETED = "deleted"
        const val KEY_ADDED_BY = "addedBy"
    }
}
