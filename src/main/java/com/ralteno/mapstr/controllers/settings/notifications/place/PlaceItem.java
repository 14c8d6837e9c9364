package com.ralteno.mapstr.controllers.settings.notifications.place;

import com.ralteno.mapstr.data.MapPlace;

/**
 * A place of the proximity alerts list and whether its alert is chosen (saved only by the
 * screen's Save).
 */
public class PlaceItem {

    private final MapPlace mMapPlace;
    private boolean mSelected;

    public PlaceItem(MapPlace mapPlace, boolean selected) {
        mMapPlace = mapPlace;
        mSelected = selected;
    }

    public MapPlace getMapPlace() {
        return mMapPlace;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
