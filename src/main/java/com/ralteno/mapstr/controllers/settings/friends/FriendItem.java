/*
 * Base for list items that wrap a MapUserProfile, with a helper that pulls the profiles out of a
 * list of items.
 */
package com.ralteno.mapstr.controllers.settings.friends;

import com.ralteno.mapstr.data.MapUserProfile;

import java.util.ArrayList;

public abstract class FriendItem {
    protected MapUserProfile mMapUserProfile;

    public MapUserProfile getMapUserProfile() { return mMapUserProfile; }
    public void setMapUserProfile(MapUserProfile userProfile) { this.mMapUserProfile = userProfile; }

    /**
     * Returns a new list with the profiles in item order; a null input gives an empty list rather
     * than null.
     */
    public static ArrayList<MapUserProfile> getUserProfiles(ArrayList<FriendItem> items) {
        ArrayList<MapUserProfile> userProfiles = new ArrayList<>();
        if (items != null) {
            for (FriendItem item : items) {
                userProfiles.add(item.getMapUserProfile());
            }
        }
        return userProfiles;
    }
}
