package com.ralteno.mapstr.controllers.settings.invites;

import com.ralteno.mapstr.controllers.settings.friends.FriendItem;
import com.ralteno.mapstr.data.MapUserProfile;

/**
 * A profile suggested to the user (FriendsAddFragment's Facebook suggestions).
 */
public class SuggestionListItem extends FriendItem {

    public SuggestionListItem(MapUserProfile profile) {
        super();
        mMapUserProfile = profile;
    }
}
