package com.ralteno.mapstr.controllers.settings.notifications.observer;

import com.ralteno.mapstr.data.MapUserProfile;

/**
 * A friend of the observers list and whether the user observes them (is told of their new
 * places). Two items are equal when they hold the same profile.
 */
public class ObserverItem {

    private final MapUserProfile mMapUserProfile;
    private boolean mSelected;

    public ObserverItem(MapUserProfile mapUserProfile, boolean selected) {
        mMapUserProfile = mapUserProfile;
        mSelected = selected;
    }

    public MapUserProfile getMapUserProfile() {
        return mMapUserProfile;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObserverItem && mMapUserProfile.equals(((ObserverItem) other).mMapUserProfile);
    }

    @Override
    public int hashCode() {
        return mMapUserProfile.hashCode();
    }
}
