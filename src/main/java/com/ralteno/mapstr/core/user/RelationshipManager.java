package com.ralteno.mapstr.core.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.settings.friends.FriendItem;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.system.Consumer;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.RelationshipInviteServices;
import com.ralteno.mapstr.data.services.RelationshipServices;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for relationships and invites. Most methods hand off to the service layer,
 * adding only analytics, current-user checks and confirmation dialogs.
 */
public class RelationshipManager {
    /**
     * Retrieves the users that the current user follows
     * @param callback : operation result
     */
    public static void loadCurrentFollowees(Consumer<Void, ArrayList<MapUserProfile>> callback) {
        RelationshipInviteServices.getCurrentRelationShips(callback);
    }

    /**
     * Retrieves the invitations currently send
     * @param callback : operation result
     */
    public static void loadCurrentInvites(Consumer<Void, ArrayList<MapUserProfile>> callback) {
        RelationshipInviteServices.getCurrentInvites(callback);
    }

    /**
     * Retrieves the users that sent invitation and that we didn't accept/decline yet
     * @param callback : operation result
     */
    public static void loadPendingInviters(Consumer<Void, ArrayList<MapUserProfile>> callback) {
        RelationshipInviteServices.getPendingInviters(callback);
    }

    /**
     * Retrieves the invite's owner
     */
    public static MapUserProfile getUserProfileFromInvite(ParseObject parseInvite) {
        return RelationshipInviteServices.getEmitter(parseInvite);
    }

    /**
     * Retrieves the invitations that we didn't accept/decline yet
     * @param callback : operation result
     */
    public static void loadPendingInvites(Consumer<Void, ArrayList<ParseObject>> callback) {
        RelationshipInviteServices.getPendingInvites(callback);
    }

    /**
     * Returns the number of the pending invites you owns
     */
    public static void countPendingInvites(Consumer<Void, Integer> callback) {
        RelationshipInviteServices.countPendingInvites(callback);
    }

    public static void countPendingInvites(long timeFrom, Consumer<Void, Integer> callback) {
        RelationshipInviteServices.countPendingInvites(timeFrom, callback);
    }

    /**
     * Returns the number of friends
     */
    public static void countFriends(Consumer<Void, Integer> callback) {
        RelationshipServices.countFriends(callback);
    }

    /**
     * Accepts an invitation
     * @param parseInvite : the invite to accept
     * @param callback : operation result
     */
    public static void acceptInvite(ParseObject parseInvite, Callback<Object> callback) {
        RelationshipInviteServices.acceptInvite(parseInvite.getObjectId(), callback);
    }

    /**
     * Accepts an invitation
     * @param parseUserProfile : the invite to accept
     * @param callback : operation result
     */
    public static void acceptInvite(MapUserProfile parseUserProfile, Callback<Object> callback) {
        RelationshipInviteServices.acceptInviteOf(parseUserProfile, callback);
    }

    /**
     * Declines/deletes an invitation
     * @param parseInvite : the invite to decline/delete
     * @param callback : operation result
     */
    public static void declineInvite(ParseObject parseInvite, Callback<Object> callback) {
        RelationshipInviteServices.declineInvite(parseInvite.getObjectId(), callback);
    }

    /**
     * Sends notification to the friends of the given place about its creation/public visibility.
     */
    public static void sendNotificationForNewPlace(MapPlace place) {
        RelationshipServices.sendNotificationForNewPlace(place);
    }

    /**
     * Retrieves the user suggestions.
     * @param callback : operation result
     */
    public static void loadSuggestions(Callback<ArrayList<MapUserProfile>> callback) {
        RelationshipServices.retrieveSuggestions(callback);
    }

    /**
     * Retrieves the pro user suggestions.
     * @param callback : operation result
     */
    public static void loadProSuggestions(Callback<List<MapUserProfile>> callback) {
        RelationshipServices.retrieveProSuggestions(callback);
    }

    /**
     * Get the followers of the current user.
     * @param callback : result
     */
    public static void getFollowers(Callback<List<MapUserProfile>> callback) {
        RelationshipServices.getFollowers(callback);
    }

    /**
     * Observes the given user (adds relationship with follow set to true)
     * @param toObserve user to observe
     * @param callback : operation result
     */
    public static void observeUser(MapUserProfile toObserve, Callback<Void> callback) {
        RelationshipServices.observeUser(true, toObserve, callback);
    }

    /**
     * Unobserves the given user (change the relationship follow set to false)
     * @param toUnobserve user to unobserve
     * @param callback : operation result
     */
    public static void unobserveUser(MapUserProfile toUnobserve, Callback<Void> callback) {
        RelationshipServices.observeUser(false, toUnobserve, callback);
    }

    /**
     * Tells if the users is followed by the current user
     * @param isObserved user to check
     * @param callback : operation result
     */
    public static void isObservingUser(MapUserProfile isObserved, Callback<Boolean> callback) {
        RelationshipServices.isObservingUser(isObserved, callback);
    }

    /**
     * Sends an invitation to the given user
     * @param context the context
     * @param userProfile the user to invite profile
     * @param callback : operation result
     */
    public static void inviteUser(Context context, final MapUserProfile userProfile, final Callback<Void> callback) {
        // Pro accounts and regular users go through different invite services and are tagged "pro"
        // or "friend" in analytics.
        if(userProfile.isProAccount()) {
            // For pro accounts the analytics event is sent before the invite call. For regular
            // users it is sent after it.
            Analytics.getInstance().send(new Event(Event.Type.InviteMapstrUser,
                    "type",
                    "pro",
                    "method",
                    Analytics.getInstance().getRecord(Event.Type.InviteMapstrUser, "method").stringValue));

            RelationshipInviteServices.inviteProAccount(userProfile, callback);
        }
        else {
            RelationshipInviteServices.inviteUser(context, userProfile, callback);

            Analytics.getInstance().send(new Event(Event.Type.InviteMapstrUser,
                    "type",
                    "friend",
                    "method",
                    Analytics.getInstance().getRecord(Event.Type.InviteMapstrUser, "method").stringValue));
        }
    }

    /**
     * Profiles are matched by object id, not by equality of the profile objects.
     */
    public static boolean isCurrentUser(MapUserProfile userProfile) {
        CurrentUser mapUser = CurrentUser.getInstance();

        // The result is false for a null profile or when no Parse user is signed in.
        return userProfile != null && mapUser.parseUser != null && userProfile.getObjectId().equals(mapUser.parseUser.getObjectId());
    }

    /**
     * Update a user's tag
     * @param userAkaInvitable user to update the tag
     * @param friendsAkaInviters friends where to check the tag to update
     * @return true if found and updated
     */
    public static boolean updateTag(MapUserProfile userAkaInvitable, List<MapUserProfile> friendsAkaInviters) {
        // The tag of the first non-null entry equal to the user is copied onto userAkaInvitable,
        // and the search stops there. An empty list returns false and leaves the tag untouched.
        boolean foundAndUpdated = false;

        for(MapUserProfile friendAkaInviter : friendsAkaInviters) {
            if(friendAkaInviter != null && friendAkaInviter.equals(userAkaInvitable)) {
                userAkaInvitable.setTag(friendAkaInviter.getTag());

                foundAndUpdated = true;
                break;
            }
        }

        return foundAndUpdated;
    }

    /**
     * Tells if you can send invitation to the given user according to the tag
     */
    public static boolean isInvitable(MapUserProfile invitable, List<? extends FriendItem> friends) throws InviteException {
        // This method never returns false. The user is either invitable (true) or an
        // InviteException gives the reason. The current-user check comes first, so a null list
        // cannot hide it.
        if(RelationshipManager.isCurrentUser(invitable)) {
            throw new InviteException(InviteException.Cause.IS_CURRENT_USER);
        } else if(friends == null) {
            // Without a friend list, the invitable's own tag becomes the cause.
            throw new InviteException(invitable.getTag());
        } else {
            for (FriendItem friend : friends) {
                MapUserProfile friendAkaInviter = friend.getMapUserProfile();
                if(friendAkaInviter != null && friendAkaInviter.equals(invitable)) {
                    MapUserProfile.RelationshipTag tag = friendAkaInviter.getTag();
                    // Only a matching entry with a defined tag blocks the invite. An UNDEFINED tag
                    // lets the search continue.
                    if(tag != MapUserProfile.RelationshipTag.UNDEFINED) {
                        throw new InviteException(tag);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Retrieves the user with the given alias
     *
     * @param callback associated returned value
     */
    public static void openUserCard(String invitedByAlias, final Callback<MapUserProfile> callback) {
        // A null callback is allowed; the result is then dropped.
        UserServices.retrieveUserWithAlias(invitedByAlias, new Callback<MapUserProfile>() {
            @Override
            public void success(MapUserProfile userProfile) {
                if (callback != null) {
                    callback.success(userProfile);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Looks up the user behind an incoming invite alias, but only when a profile is signed in.
     */
    public static void handleDirectInvite(String invitedByAlias, final Callback<MapUserProfile> callback) {
        MapUserProfile currentUser = MapUserProfile.getCurrentUserProfile();

        // Nothing is looked up and the callback is not called when no profile is signed in or the
        // alias is the user's own.
        if (currentUser != null && !invitedByAlias.equals(currentUser.getAlias())) {
            RelationshipServices.openWithAlias(invitedByAlias, callback);
        }
    }

    /**
     * Shows an alert dialog that ask to delete the invite.
     * If the user agrees, run the function to delete the invite
     *
     * @param pendingRelationship the pending invitation to delete
     * @param callback            the callback that has the result to delete the invite
     */
    public static void promptCancelInvite(Activity activity, final MapUserProfile pendingRelationship, final Callback<Void> callback) {
        // A null invite returns at once without a dialog and without calling the callback.
        if (pendingRelationship == null) {
            return;
        }

        String friendCancelDescription = String.format(activity.getString(R.string.friend_cancel_invite_description),
                pendingRelationship.getAlias());

        Tools.showDialogOkCancel(activity, activity.getString(R.string.friend_cancel_invite_title), friendCancelDescription, R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                FriendsManager.cancelInvite(pendingRelationship,
                        new Callback<Void>() {
                            @Override
                            public void success(Void result) {
                                if (callback != null)
                                    callback.success(null);
                            }

                            @Override
                            public void failure(Throwable error) {
                                super.failure(error);

                                // A service failure reaches the callback as failure(null), the
                                // same as pressing cancel. Callers must accept a null Throwable
                                // and cannot tell the two apart.
                                if (callback != null)
                                    callback.failure(null);

                                Tools.toast(activity, activity.getString(R.string.ooooops_something_went_wrong));
                            }
                        });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling the dialog is reported as a failure with no error.
                if (callback != null)
                    callback.failure(null);
            }
        });
    }

    /**
     * Shows an alert dialog that ask to delete the friend.
     * If the user agrees, run the function to delete the friend
     *
     * @param friend   the friend's map user profile to delete
     * @param callback a callback called when the friend is deleted
     */
    public static void promptCancelFriendship(Activity activity, final MapUserProfile friend, final Callback<Void> callback) {
        // The friend's name fills both the title and the description.
        String friendCancelDescription = String.format(activity.getString(R.string.friend_cancel_description), friend.getName());

        Tools.showDialogOkCancel(activity, String.format(activity.getString(R.string.friend_cancel_title), friend.getName()), friendCancelDescription, R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FriendsManager.cancelFriend(friend, new Callback<Void>() {
                    @Override
                    public void success(Void result) {
                        callback.success(null);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // On failure only a toast is shown. The caller's callback is called only
                        // on success, and there is no cancel listener.
                        super.failure(error);

                        Tools.toast(activity, activity.getString(R.string.ooooops_something_went_wrong));
                    }
                });
            }
        }, null);
    }
}
