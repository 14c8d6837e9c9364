package com.ralteno.mapstr.core.social;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.RelationMapKt;
import com.ralteno.mapstr.data.services.RelationshipInviteServices;
import com.ralteno.mapstr.data.services.RelationshipServices;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseCloud;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Static entry points for relationships and invites. Most methods hand off to the service layer,
 * adding only analytics, current-user checks and confirmation dialogs.
 */
public class RelationshipManager {

    /** The other profile of an invite (a MAPRelationship): whom it was sent to, or its sender. */
    public static MapUserProfile getUserProfileFromInvite(ParseObject invite) {
        MapUserProfile follower = (MapUserProfile) invite.getParseObject("follower");
        return CurrentUser.is(follower) ? (MapUserProfile) invite.getParseObject("followee") : follower;
    }

    /**
     * Accepts the invitation the given profile sent (cloud "acceptInvite" {userProfileId}).
     */
    public static void acceptInvite(MapUserProfile inviter, Callback<Object> callback) {
        RelationshipInviteServices.acceptInviteOf(inviter, new Callback<Object>() {
            @Override
            public void success(Object result) {
                FriendsManager.INSTANCE.refreshRelations();
                callback.success(result);
            }

            @Override
            public void failure(Throwable error) {
                callback.failure(error);
            }
        });
    }

    /**
     * The user suggestions (cloud "retrieveSuggestions" {}).
     */
    public static void loadSuggestions(Callback<ArrayList<MapUserProfile>> callback) {
        ParseCloud.callFunctionInBackground("retrieveSuggestions", new java.util.HashMap<String, Object>(), (Object result, com.parse.ParseException e) -> {
            if (e != null) {
                callback.failure(e);
                return;
            }
            ArrayList<MapUserProfile> suggestions = new ArrayList<>();
            if (result instanceof List) {
                for (Object item : (List<?>) result) {
                    if (item instanceof MapUserProfile) {
                        suggestions.add((MapUserProfile) item);
                    }
                }
            }
            callback.success(suggestions);
        });
    }

    /**
     * The profiles following the current user, from a fresh load of the relations.
     */
    public static void getFollowers(Callback<List<MapUserProfile>> callback) {
        RelationshipServices.INSTANCE.getRelation().subscribeOn(Schedulers.io()).subscribe(
                relations -> callback.success(RelationMapKt.getFollowers(relations)),
                callback::failure);
    }

    /**
     * Turns on notifications for the user's new places (cloud "observeUser" {userId}).
     */
    public static void observeUser(MapUserProfile toObserve, Callback<Void> callback) {
        observe(toObserve, true, callback);
    }

    /**
     * Turns them off (cloud "unobserveUser" {userId}).
     */
    public static void unobserveUser(MapUserProfile toUnobserve, Callback<Void> callback) {
        observe(toUnobserve, false, callback);
    }

    private static void observe(MapUserProfile profile, boolean observe, Callback<Void> callback) {
        RelationshipServices.INSTANCE.observeUser(profile.getUserId(), observe).subscribeOn(Schedulers.io()).subscribe(
                ignored -> callback.success(null),
                callback::failure);
    }

    /**
     * Cloud "isObservingUser" {userId}.
     */
    public static void isObservingUser(MapUserProfile observedProfile, Callback<Boolean> callback) {
        RelationshipServices.INSTANCE.isObservingUser(observedProfile.getUserId()).subscribeOn(Schedulers.io()).subscribe(
                callback::success,
                callback::failure);
    }

    /**
     * Sends an invitation to the given user: a pro account is followed at once (cloud
     * "followProAccount" {profileId}), anyone else is invited (cloud "createInvite"
     * {userProfileId}). The callback answers whether a relationship now exists.
     */
    public static void inviteUser(final MapUserProfile userProfile, final Callback<Boolean> callback) {
        // Pro accounts and regular users go through different invite services and are tagged "pro"
        // or "friend" in analytics.
        String method = Analytics.getInstance().getRecord(Event.Type.InviteMapstrUser, "method").stringValue;
        Callback<Boolean> refreshing = new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                FriendsManager.INSTANCE.refreshRelations();
                callback.success(result);
            }

            @Override
            public void failure(Throwable error) {
                callback.failure(error);
            }
        };
        if (userProfile.isProAccount()) {
            Analytics.getInstance().send(new Event(Event.Type.InviteMapstrUser, "type", "pro", "method", method));
            RelationshipInviteServices.followUser(userProfile, refreshing);
        } else {
            RelationshipInviteServices.inviteUser(userProfile, refreshing);
            Analytics.getInstance().send(new Event(Event.Type.InviteMapstrUser, "type", "friend", "method", method));
        }
    }

    /**
     * Where the profile stands to the current user, from a fresh load of the relations.
     */
    public static void retrieveUserStatus(final MapUserProfile profile, final Callback<MapUserProfile.RelationshipTag> callback) {
        final MapUserProfile current = MapUserProfile.getCurrentUserProfile();
        final String currentId = current != null ? current.getObjectId() : null;
        RelationshipServices.INSTANCE.getRelation().subscribeOn(Schedulers.io()).subscribe(
                relations -> {
                    FriendsManager.INSTANCE.setRelations(relations);
                    callback.success(tagOf(profile, relations, currentId));
                },
                callback::failure);
    }

    /**
     * The tag of a profile in the relations: ME, FRIEND (each follows the other), FOLLOWER (the
     * user follows it), PENDING_OUTGOING (the user invited it), PENDING_INCOMING (it invited the
     * user), FOLLOWEE (it follows the user), else UNDEFINED.
     */
    public static MapUserProfile.RelationshipTag tagOf(MapUserProfile profile, Map<String, ? extends List<? extends IMapProfile>> relations, String currentProfileId) {
        if (profile == null) {
            return MapUserProfile.RelationshipTag.UNDEFINED;
        }
        if (currentProfileId != null && currentProfileId.equals(profile.getObjectId())) {
            return MapUserProfile.RelationshipTag.ME;
        }
        boolean follows = contains(relations, "followers", profile);
        boolean followed = contains(relations, "followees", profile);
        if (follows && followed) {
            return MapUserProfile.RelationshipTag.FRIEND;
        } else if (followed) {
            return MapUserProfile.RelationshipTag.FOLLOWER;
        } else if (contains(relations, "pending_followers", profile)) {
            return MapUserProfile.RelationshipTag.PENDING_OUTGOING;
        } else if (contains(relations, "pending_followees", profile)) {
            return MapUserProfile.RelationshipTag.PENDING_INCOMING;
        } else if (follows) {
            return MapUserProfile.RelationshipTag.FOLLOWEE;
        }
        return MapUserProfile.RelationshipTag.UNDEFINED;
    }

    private static boolean contains(Map<String, ? extends List<? extends IMapProfile>> relations, String key, MapUserProfile profile) {
        List<? extends IMapProfile> list = relations == null ? null : relations.get(key);
        if (list == null || profile.getObjectId() == null) {
            return false;
        }
        for (IMapProfile item : list) {
            if (item != null && profile.getObjectId().equals(item.getMapUserProfile().getObjectId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves the user with the given alias
     *
     * @param callback associated returned value
     */
    public static void openUserCard(String invitedByAlias, final Callback<MapUserProfile> callback) {
        // A null callback is allowed; the result is then dropped.
        MapUserProfile.Companion.getFrom(null, null, invitedByAlias, new Callback<MapUserProfile>() {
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
                FriendsManager.INSTANCE.cancelInvite(pendingRelationship,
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
                FriendsManager.INSTANCE.cancelFriend(friend, new Callback<Void>() {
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
