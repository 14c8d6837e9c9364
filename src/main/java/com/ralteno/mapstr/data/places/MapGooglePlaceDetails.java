package com.ralteno.mapstr.data.places;

import com.parse.MapParseObject;
import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;

import java.util.Map;

/**
 * Deprecated copy of a Google place's details, as the Places web service gave them
 * ("geometry": {"location": {"lat", "lng"}}).
 */
@ParseClassName("MAPGooglePlaceDetails")
public class MapGooglePlaceDetails extends MapParseObject {

    /** The place's position; throws when the details hold none. */
    public ParseGeoPoint getLocation() {
        Map<String, Object> geometry = getMap("geometry");
        Map<?, ?> location = (Map<?, ?>) geometry.get("location");
        return new ParseGeoPoint(((Number) location.get("lat")).doubleValue(), ((Number) location.get("lng")).doubleValue());
    }

    public String getName() {
        return getString("name");
    }

    public String getFormattedAddress() {
        return getString("formatted_address");
    }
}
