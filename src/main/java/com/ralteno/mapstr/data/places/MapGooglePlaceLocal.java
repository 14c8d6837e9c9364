package com.ralteno.mapstr.data.places;

import com.parse.MapParseObject;
import com.parse.ParseClassName;

/**
 * Deprecated link between a place and the Google place it was made from; older places point to it
 * under "googlePlace" and it holds the details under "googlePlaceDetails".
 */
@ParseClassName("MAPGooglePlaceLocal")
public class MapGooglePlaceLocal extends MapParseObject {

    public MapGooglePlaceDetails getDetails() {
        return (MapGooglePlaceDetails) get("googlePlaceDetails");
    }
}
