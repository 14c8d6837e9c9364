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

    public static class NearBySearchResult {

        public NearBySearchResultItem[] results;
        public String next_page_token;
        public String status;
    }

    /**
     * One entry of a nearby search result.
     */
    public static class NearBySearchResultItem {

        public Geometry geometry;
        public Map<String, Object> dictionary;
        public String icon;
        public String name;
        public String id;
        public String address;
        public String googleId;

        @Override
        public boolean equals(Object obj) {

            if (obj instanceof NearBySearchResultItem) {

                NearBySearchResultItem item = (NearBySearchResultItem) obj;
                // Two items match when either their googleId or their name is equal. The compared
                // item's googleId and name must be non-null, or this throws.
                return item.googleId.equals(googleId) || item.name.equals(name);
            }

            return super.equals(obj);
        }
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public float lat;
        public float lng;
    }
}
