/*
 * Static queries and deletion for tags across a map's places. isUsedAlone and countTagUsage scan
 * getMapPlaces using MapTag.equals. deleteTagInMap strips the tag from each place carrying it,
 * saves those places except the parent, then marks the tag deleted and saves it.
 */
package com.ralteno.mapstr.core.tag;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.data.local.DBManager;

import java.util.ArrayList;

public class TagManager {
    public static boolean isUsedAlone(MapTag tag, MapData map) {
        for (MapPlace place : map.getMapPlaces()) {
            // True as soon as one place has this tag as its only tag; places with null tags are
            // skipped.
            if (place.getTags() != null && place.getTags().size() == 1 && tag.equals(place.getTags().get(0))) {
                return true;
            }
        }
        return false;
    }

    public static int countTagUsage(MapTag tag, MapData map) {
        int count = 0;
        for (MapPlace place : map.getMapPlaces()) {
            if (place.getTags() != null && place.getTags().contains(tag)) {
                count++;
            }
        }
        return count;
    }

    public static void deleteTagInMap(MapTag tag, MapData map, MapPlace parent) {
        for (MapPlace place : map.getMapPlaces()) {
            if (place.getTags() != null && place.getTags().contains(tag)) {
                // The place's tags are rebuilt, keeping every tag except the removed one.
                ArrayList<MapTag> tagNames = new ArrayList<>();
                for (MapTag mapTag : place.getTags()) {
                    if (mapTag.equals(tag))
                        continue;
                    tagNames.add(mapTag);
                }
                place.setTags(tagNames);
                // the given parent place isn't saved here
                if (parent == null || !place.equals(parent)) {
                    DBManager.save(place, (Callback) null);
                }
            }
        }
        // The tag is flagged deleted and saved, not removed, after the places are handled. Both
        // saves pass a null callback, so their results are not observed.
        tag.setDeleted(true);
        DBManager.save(tag, (Callback) null);
    }
}
