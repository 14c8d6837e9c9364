package com.ralteno.mapstr.controllers.place;

import android.content.Context;
import android.location.Location;

import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;

import java.util.Date;
import java.util.List;

/**
 * One row of the places list (ListAdapter): a place and its distance from the location the list
 * was made at.
 */
public class ListItem {

    private final MapPlace mMapPlace;
    private final Float mLocationDistance;

    private ListItem(MapPlace mapPlace, Float locationDistance) {
        mMapPlace = mapPlace;
        mLocationDistance = locationDistance;
    }

    /**
     * The row of mapPlace; withDistance keeps its distance from location (none without a
     * location).
     */
    public static ListItem create(Location location, MapPlace mapPlace, boolean withDistance) {
        Float distance = withDistance && location != null ? mapPlace.getLocationDistance(location) : null;
        return new ListItem(mapPlace, distance);
    }

    public MapPlace getMapPlace() {
        return mMapPlace;
    }

    public String getId() {
        return mMapPlace.getObjectId();
    }

    public String getName() {
        return mMapPlace.getName();
    }

    public String getAddress() {
        return mMapPlace.getAddress();
    }

    public Float getLocationDistance() {
        return mLocationDistance;
    }

    public Date getCreationDate() {
        return mMapPlace.getCreatedAt();
    }

    public List<MapTag> getMapTags() {
        return mMapPlace.getTagsToDisplay();
    }

    public boolean isPrivate() {
        return mMapPlace.isPrivate();
    }

    public String getImageUrl(Context context) {
        return mMapPlace.getMainPhoto();
    }

    public String getIcon(Context context) {
        return mMapPlace.getIconName(context);
    }
}
