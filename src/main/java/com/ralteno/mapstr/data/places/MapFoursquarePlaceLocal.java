/*
 * Parse subclass for MAPFoursquarePlaceLocal records that exposes the name and formatted address.
 * Through MapParseObject, each read returns an empty string instead of throwing when the data is
 * unavailable.
 */
package com.ralteno.mapstr.data.places;

import com.parse.MapParseObject;
import com.parse.ParseClassName;

@ParseClassName("MAPFoursquarePlaceLocal")
public class MapFoursquarePlaceLocal extends MapParseObject {
    private static final String TAG = "MapFoursquarePlaceLocal";

    public String getName() {
        return getString("name");
    }

    public String getFormattedAddress() {
        return getString("formatted_address");
    }
}
