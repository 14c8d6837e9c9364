package com.ralteno.mapstr.core.place;

import java.util.Map;

/**
 * One entry of a nearby search result.
 */
public class NearBySearchResultItem {

    public NearbyCall.Geometry geometry;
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
            // Two items match when either their googleId or their name is equal. A null googleId
            // or name matches nothing.
            return (item.googleId != null && item.googleId.equals(googleId)) || (item.name != null && item.name.equals(name));
        }

        return super.equals(obj);
    }
}
