/*
 * Carries one place's id, name, address, image URL and keywords as JSON between
 * AppIndexingManager's steps. toJson URL-encodes the image URL and fromJson decodes it again, so
 * the two are meant to be used as a pair.
 */
package com.ralteno.mapstr.core.indexing;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class IndexablePlaceSerializer {

    public String id;
    public String name;
    public String address;
    public String imageUrl;
    public List<String> keywords;

    public static String toJson(String id, String name,
            String address, String imageUrl, List<String> keywords) {

        // The image URL is encoded as UTF-8; if encoding fails, the raw value is kept.
        if (imageUrl != null) {
            try { imageUrl = URLEncoder.encode(imageUrl, "utf-8"); }
            catch (Exception ignored) {}
        }

        IndexablePlaceSerializer place = new IndexablePlaceSerializer();
        place.id = id;
        place.name = name;
        place.address = address;
        place.imageUrl = imageUrl;
        place.keywords = keywords;
        return new Gson().toJson(place);
    }

    /**
     * Deserializes a JSON string into an IndexablePlaceSerializer and URL-decodes its image URL.
     */
    public static IndexablePlaceSerializer fromJson(final String json) {

        IndexablePlaceSerializer place =
                new Gson().fromJson(json, IndexablePlaceSerializer.class);

        if (place != null) {
            try {
                // A null imageUrl or a failed decode leaves the field as Gson read it, because the
                // exception is swallowed.
                place.imageUrl = URLDecoder.decode(place.imageUrl, "utf-8");
            }
            catch (Exception ignored) {}
        }

        return place;
    }

    @Override
    public String toString() {
        return "id="+id+" name="+name+" address="+address+" keywords="+keywords+" imageUrl="+imageUrl;
    }
}
