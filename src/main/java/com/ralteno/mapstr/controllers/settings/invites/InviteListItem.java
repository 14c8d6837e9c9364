/*
 * Wraps a Parse invite as a friend-list entry: the constructor fills the inherited profile field
 * from the invite through RelationshipManager and keeps the invite object, which the getter and
 * setter read or replace.
 */
package com.ralteno.mapstr.controllers.settings.invites;

import com.ralteno.mapstr.controllers.settings.friends.FriendItem;
import com.ralteno.mapstr.core.social.RelationshipManager;
import com.parse.ParseObject;

public class InviteListItem extends FriendItem {
    private ParseObject parseInvite;

    public InviteListItem(ParseObject invite) {
        super();
        mMapUserProfile = RelationshipManager.getUserProfileFromInvite(invite);
        parseInvite = invite;
    }

    public ParseObject getParseInvite() {
        return parseInvite;
    }

    public void setParseInvite(ParseObject parseInvite) {
        this.parseInvite = parseInvite;
    }
}
