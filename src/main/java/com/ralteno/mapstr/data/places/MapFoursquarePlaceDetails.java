/*
 * Binds this class to the Parse class MAPFoursquarePlaceDetails, inheriting MapParseObject's
 * non-throwing getters.
 */
package com.ralteno.mapstr.data.places;

import com.parse.MapParseObject;
import com.parse.ParseClassName;

@ParseClassName("MAPFoursquarePlaceDetails")
public class MapFoursquarePlaceDetails extends MapParseObject {
}
