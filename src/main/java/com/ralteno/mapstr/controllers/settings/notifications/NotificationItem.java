/*
 * Pairs a place with a mutable selected flag: the notification filter sorts on this flag and the
 * adapter's checkbox listener sets it, so the same instances are shared by both.
 */
package com.ralteno.mapstr.controllers.settings.notifications;

import com.ralteno.mapstr.data.MapPlace;

public class NotificationItem {

    private MapPlace mMapPlace;
    private boolean mSelected;

    public NotificationItem(MapPlace mapPlace, boolean selected) {
        mMapPlace = mapPlace;
        mSelected = selected;
    }

    public MapPlace getMapPlace() {
        return mMapPlace;
    }

    public void setMapPlace(MapPlace mapPlace) {
        mMapPlace = mapPlace;
    }


    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

}
