/*
 * Reports why an invitation cannot be sent, carrying a fixed English phrase as its message. When
 * built from a relationship tag, it also keeps that tag and maps each of three relationship states
 * to the matching cause phrase.
 */
package com.ralteno.mapstr.core.user;

import com.ralteno.mapstr.data.MapUserProfile;

public class InviteException extends Exception {

    private String message;

    public enum Cause {
        IS_CURRENT_USER("current user"),
        IS_ALREADY_FRIEND("is already your friend"),
        IS_ALREADY_INVITED("is already invited"),
        HAS_INVITED_CURRENT_USER("is waiting for you to answer");

        private final String message;

        Cause(String message) {
            this.message = message;
        }
    }

    private MapUserProfile.RelationshipTag relationshipTag;

    public InviteException(Cause cause) {
        super();
        // No relationship tag is set here, so getRelationshipTag() returns null for exceptions
        // built from a Cause.
        this.message = cause.message;
    }

    public InviteException(MapUserProfile.RelationshipTag tag) {
        super();
        // Any tag outside these three cases leaves both the message and the tag null.
        switch (tag) {
            case FRIEND:
                this.message = Cause.IS_ALREADY_FRIEND.message;
                this.relationshipTag = MapUserProfile.RelationshipTag.FRIEND;
                break;
            case PENDING_OUTGOING:
                this.message = Cause.IS_ALREADY_INVITED.message;
                this.relationshipTag = MapUserProfile.RelationshipTag.PENDING_OUTGOING;
                break;
            case PENDING_INCOMING:
                this.message = Cause.HAS_INVITED_CURRENT_USER.message;
                this.relationshipTag = MapUserProfile.RelationshipTag.PENDING_INCOMING;
                break;
        }
    }

    @Override
    public String getMessage() {
        // Returns the cause phrase, since super() was given no message.
        return message;
    }

    public MapUserProfile.RelationshipTag getRelationshipTag() {
        return relationshipTag;
    }
}
