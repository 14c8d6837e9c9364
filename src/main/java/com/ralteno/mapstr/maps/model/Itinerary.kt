/*
 * Pairs an itinerary's raw JSON with a flag for whether it is closable.
 */
package com.ralteno.mapstr.maps.model

import org.json.JSONObject

data class Itinerary(val itinerary: JSONObject, val closable: Boolean)
