/*
 * Reads a GeoJSON itinerary stored in a Parse file and draws it on a Google map.
 * bindItineraryToMap parses the file and has drawItinerary add one polyline for each coordinate
 * list of the first feature. It then adds a marker for the selected place and moves the camera so
 * the route fits. Segment colors come from the first feature's properties.colors array, and
 * segments without a color use the booking color.
 */
package com.ralteno.mapstr.utils.helpers

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.maps.utils.MapMarkerCache
import com.ralteno.mapstr.utils.graphic.Graphic
import com.parse.ParseFile
import org.json.JSONArray
import org.json.JSONObject

object ItineraryHelper {

    /*
    * Return the list of polylines added to the map
     */
    fun bindItineraryToMap(
        context: Context,
        googleMap: GoogleMap,
        selectedPlace: MapPlace,
        file: ParseFile,
    ): List<Polyline> {
        // Kotlin's String(ByteArray) decodes as UTF-8. JSONObject throws JSONException on
        // malformed text, and that exception reaches the caller.
        val itineraryString = String(file.data)
        val jsonObject = JSONObject(itineraryString)
        val polylines = drawItinerary(context, googleMap, jsonObject)
        // The marker is added only when the cache returns a descriptor. The selected place is not
        // included in the camera bounds computed afterwards.
        MapMarkerCache.getMarkerBitmapDescriptor(context, selectedPlace.getIconName(context), listOf(ContextCompat.getColor(context, R.color.booking)))?.bitmapDescriptor?.let { icon ->
            googleMap.addMarker(
                MarkerOptions()
                    .icon(icon)
                    .position(selectedPlace.latLng)
            )
        }
        calibrateMapOnPoints(context, googleMap, jsonObject)

        return polylines
    }

    fun drawItinerary(
        context: Context,
        googleMap: GoogleMap,
        geoJson: JSONObject
    ): List<Polyline> {
        val segmentColors: List<Int> = getColorArray(geoJson)
        // Expects coordinates to be an array of lines, each line a list of [longitude, latitude]
        // pairs. getJSONArray throws if an element of a line is not itself an array.
        val coordinates: JSONArray? = geoJson.optJSONArray("features")?.optJSONObject(0)
            ?.optJSONObject("geometry")
            ?.optJSONArray("coordinates")

        val polylines = mutableListOf<Polyline>()
        if (coordinates != null) {
            for (i in 0 until coordinates.length()) {
                val pointsArray = coordinates.getJSONArray(i)
                val polylineOptions = PolylineOptions()

                for (j in 0 until pointsArray.length()) {
                    val point = pointsArray.getJSONArray(j)
                    // GeoJSON puts longitude first, so index 1 becomes the latitude argument.
                    val latLng = LatLng(point.getDouble(1), point.getDouble(0))
                    polylineOptions.add(latLng)
                }

                // Segment i takes colors[i]. With three segments and two colors, the third segment
                // is drawn in the booking color.
                polylineOptions.color(segmentColors.getOrNull(i) ?: ContextCompat.getColor(context, R.color.booking))
                polylineOptions.width(10f)

                polylines.add(googleMap.addPolyline(polylineOptions))
            }
        }
        return polylines
    }

    private fun getColorArray(geoJson: JSONObject): List<Int> {
        val colorsArray = geoJson.optJSONArray("features")
            ?.optJSONObject(0)
            ?.optJSONObject("properties")
            ?.optJSONArray("colors")

        if (colorsArray != null) {
            val colors = Array<Int>(colorsArray.length()) { i ->
                val color = colorsArray.getInt(i)
                // Rebuilding from the red, green and blue channels drops any alpha bits, so every
                // segment is opaque. For example, 0x00FF0000 becomes 0xFFFF0000.
                Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
            }
            return colors.toList()
        }

        return listOf()
    }

    private fun calibrateMapOnPoints(
        context: Context,
        googleMap: GoogleMap,
        geoJson: JSONObject
    ) {
        val padding = Graphic.dpToPx(context, 16f) // Convert dp to pixels

        // Leaves the camera where it is when the first feature has no coordinates.
        val coordinates: JSONArray = geoJson.optJSONArray("features")?.optJSONObject(0)
            ?.optJSONObject("geometry")
            ?.optJSONArray("coordinates") ?: return

        // If the first element's first element is also an array, coordinates is nested, and only
        // the first line's points set the bounds. Otherwise coordinates is read as a flat list of
        // points.
        val subArray = coordinates.optJSONArray(0)
        val thirdDimensionTest = subArray?.optJSONArray(0)
        val finalArray = if (thirdDimensionTest != null) subArray else coordinates

        val boundsBuilder = LatLngBounds.builder()
        for (i in 0 until finalArray.length()) {
            val point = finalArray.getJSONArray(i)
            val latLng = LatLng(point.getDouble(1), point.getDouble(0))
            boundsBuilder.include(latLng)
        }

        // build() throws IllegalStateException when no point was included, for example when the
        // coordinates array is empty.
        val bounds = boundsBuilder.build()
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }
}
