/*
 * Declares a Callable for a nearby-place search, together with plain holder types for a result
 * page (items, a next-page token and a status) and for a geometry with a latitude/longitude
 * location.
 */
package com.ralteno.mapstr.core.place;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Callable;

public class NearbyCall implements Callable<NearbyCall.NearBySearchResult> {

    NearbyCall(Context context, double lat, double lng, String keyword) {
    }

    NearbyCall(Context context, String searchQuery) {

    }

    @Override
    public NearBySearchResult call() {

        return null;
    }

    /**
     * The fields keep their snake_case names, so any name-based mapping onto this class depends on
     * them exactly as written.
     */
    public static class NearBySearchResult {

        public NearBySearchResultItem[] results;
        public String next_page_token;
        public String status;
    }

    /**
     * The entry type the older code names; the class itself is core.place.NearBySearchResultItem.
     */
    public static class NearBySearchResultItem extends com.ralteno.mapstr.core.place.NearBySearchResultItem {
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        /**
         * Coordinates are stored as float, which holds fewer digits than the double latitude and
         * longitude the first constructor takes.
         */
        public float lat;
        public float lng;
    }
}
