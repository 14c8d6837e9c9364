package com.ralteno.mapstr.core.clustering;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.ralteno.mapstr.data.MapPlace;

import java.util.List;

/**
 * A place on the map as the cluster manager handles it: where it is, how its pin is drawn (icon,
 * tag colours, to-try, selected) and, once rendered alone, its marker.
 */
public class ClusterItemMarker implements ClusterItem {

    private final MapPlace mMapPlace;
    private boolean mSelected;
    private Marker mMarker;

    public ClusterItemMarker(MapPlace mapPlace, boolean selected) {
        mMapPlace = mapPlace;
        mSelected = selected;
    }

    public MapPlace getMapPlace() {
        return mMapPlace;
    }

    @Override
    public LatLng getPosition() {
        return mMapPlace.getLatLng();
    }

    @Override
    public String getTitle() {
        return mMapPlace.getName();
    }

    @Override
    public String getSnippet() {
        return mMapPlace.getAddress();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /** The marker drawn for this place alone; null while it is drawn inside a cluster. */
    public Marker getMarker() {
        return mMarker;
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    /** The place's icon name; empty without a context (the pin then uses the generic icon). */
    public String getIconName(Context context) {
        return context == null ? "" : mMapPlace.getIconName(context);
    }

    public boolean isToTry() {
        return mMapPlace.isToTry();
    }

    /** The colours of the place's tags, the to-try tag left out. */
    public List<Integer> getColors() {
        return mMapPlace.getColors();
    }
}
