package com.ralteno.mapstr.core.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.EditText;
import com.ralteno.mapstr.controllers.settings.InvitePreview;
import com.ralteno.mapstr.controllers.settings.friends.FriendItem;
import com.ralteno.mapstr.core.sharing.BranchDeepLink;
import com.ralteno.mapstr.core.system.Consumer;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.RelationshipInviteServices;
import com.ralteno.mapstr.data.services.RelationshipServices;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Static helpers for the current user's friend list, friend codes and invites. Results are
 * delivered through callbacks.
 */
public class FriendsManager {
    /**
     * Gets the current user's friends, sorted, followed by the pending invites
     *
     * @param callback Callback to return on success or failure
     */
    public static void getFriends(final Callback<ArrayList<MapUserProfile>> callback) {
        RelationshipManager.loadCurrentFollowees(new Consumer<Void, ArrayList<MapUserProfile>>() {
            @Override
            public Void call(final ArrayList<MapUserProfile> friends) {
                // The invites are loaded only after the followees have arrived. The callback is
                // therefore called once, with both lists already combined.
                RelationshipManager.loadCurrentInvites(new Consumer<Void, ArrayList<MapUserProfile>>() {
                    @Override
                    public Void call(ArrayList<MapUserProfile> pendingInvites) {
                        ArrayList<MapUserProfile> concat = new ArrayList<>();

                        // Only the friends are sorted, and the sort works in place on the list
                        // handed to the consumer. Invites keep the order they arrived in.
                        Collections.sort(friends);
                        concat.addAll(friends);
                        // The invites are appended after the sorted friends, so friends come first
                        // and invites last.
                        concat.addAll(pendingInvites);
                        callback.success(concat);

                        return null;
                    }
                });

                return null;
            }
        });
    }

    /**
     * Generates a Friend Code (aka pending Relationship)
     *
     * @param callback the callback that returns the ParseObject of RelationshipInvite
     */
    public static void generateFriendCode(final Callback<ParseObject> callback) {
        HashMap<String, Object> parameters = new HashMap<>();

        // The cloud function takes no parameters; the server decides the code for the current
        // session's user.
        ParseCloud.callFunctionInBackground("createRelationship", parameters, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if (e != null) {
                    callback.failure(e);
                } else {
                    try {
                        // The cast and lookup expect a map holding the invite under
                        // "responseObject". Any other shape raises an exception, which is passed
                        // to failure instead of escaping the background callback.
                        HashMap<String, Object> request = (HashMap<String, Object>) object;
                        Object responseObject = request.get("responseObject");
                        ParseObject parseObject = (ParseObject) responseObject;

                        callback.success(parseObject);
                    }
                    catch (Exception ex) {
                        callback.failure(ex);
                    }
                }
            }
        });
    }

    /**
     * Adds a friend with the given Invite Code (play with relationship codes)
     *
     * @param context  the context used to resolve the error messages
     * @param inviteId the friend code used to find the Pending Relationship
     * @param callback the callback that returns no value
     */
    public static void addFriend(final Context context, final String inviteId, final Callback callback) {
        HashMap<String, Object> parameters = new HashMap<>();
        try {
            // A code made only of digits is sent as an int, and anything else as the raw string.
            // Because it is parsed, "0042" is sent as 42 and its leading zeros are lost.
            int intInviteId = Integer.parseInt(inviteId);
            parameters.put("code", intInviteId);
        } catch (NumberFormatException e) {
            parameters.put("code", inviteId);
        }

        ParseCloud.callFunctionInBackground("updateRelationshipWithSecondUser", parameters, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if (e != null) {
                    try {
                        // The error message is read as JSON carrying a numeric "code". Each known
                        // code is mapped to a localized message.
                        JSONObject jsonObject = new JSONObject(e.getMessage());
                        Integer code = (Integer) jsonObject.get("code");
                        if (code == 404) {
                            callback.failure(new Throwable(context.getString(R.string.this_code_isnt_valid_or_has_been_already_used_you_should_ask_your_friend_for_a_new_one)));
                        } else if (code == 410) {
                            callback.failure(new Throwable(context.getString(R.string.this_code_isnt_valid_anymore_you_should_ask_your_friend_for_a_new_one)));
                        } else if (code == 304) {
                            callback.failure(new Throwable(context.getString(R.string.youre_already_friend_with_this_user)));
                        } else if (code == 403) {
                            callback.failure(new Throwable(context.getString(R.string.well_obviously_you_cant_be_friend_with_yourself_you_should_go_out_sometimes)));
                        } else if (code == 500) {
                            callback.failure(new Throwable(context.getString(R.string.were_sorry_we_were_unable_to_save_this_friendship_please_try_again_later)));
                        } else {
                            callback.failure(e);
                        }
                    } catch (Exception ex) {
                        // If the message is not JSON, has no "code", or "code" is not an Integer,
                        // the original ParseException is reported unchanged.
                        callback.failure(e);
                    }
                } else {
                    callback.success(null);
                }
            }
        });
    }

    /**
     * Shows an "Add Friend" dialog to the user
     *
     * @param callback the function called with the user answer
     */
    public static void showAddFriendDialog(Activity activity, Callback<UserCard.CardType> callback) {
        showAddFriendDialog(activity, null, callback);
    }

    /**
     * Shows an "Add Friend" dialog to the user
     *
     * @param activity the activity context to show dialogs
     * @param callback the function called with the user answer
     */
    public static void showAddFriendDialog(final Activity activity, final List<? extends FriendItem> invites, final Callback<UserCard.CardType> callback) {
        LayoutInflater mlayoutInflater = activity.getLayoutInflater();
        // The view is inflated without a parent, so it is sized by the dialog it is set on.
        final View dialogLayout = mlayoutInflater.inflate(R.layout.add_friend, null);

        final TextView inviteByAlias = (TextView) dialogLayout.findViewById(R.id.invite_by_alias_btn);
        final TextView currentAliasText = (TextView) dialogLayout.findViewById(R.id.add_friend_current_alias);

        final EditText aliasText = (EditText) dialogLayout.findViewById(R.id.add_friend_alias_field);

        // If the alias field is missing, the alias stays empty and no focus, keyboard or shake is
        // applied.
        if(aliasText != null) {
            aliasText.requestFocus();
            Tools.openKeyboard(activity, aliasText);
        }

        UserManager.loadCurrentUserAlias(new Callback<String>() {
            @Override
            public void success(String currentAlias) {
                currentAliasText.setText(activity.getString(R.string.current_user_alias, currentAlias));
            }
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.alertDialogStyle);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(false);

        // This is shared by every lookup started from the button. A null profile means no user has
        // that alias, and the field shakes instead of opening a preview.
        final Callback<MapUserProfile> userCallback = new Callback<MapUserProfile>() {
            @Override
            public void success(final MapUserProfile mapUserProfile) {
                // The card choice is forwarded only when the caller gave a callback, because the
                // single-argument overload may be used with a null one.
                Callback cardTypeCallback = new Callback<UserCard.CardType>() {
                    @Override
                    public void success(UserCard.CardType cardType) {
                        if(callback != null)
                            callback.success(cardType);
                    }
                };

                if(mapUserProfile != null) {
                    Tools.closeKeyboard(activity, aliasText);

                    InvitePreview invitePreview = new InvitePreview(activity);
                    invitePreview.addFriendItems(invites).buildWith(mapUserProfile).addCallback(cardTypeCallback).show();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);

                    if(aliasText != null)
                        aliasText.startAnimation(shake);
                }
            }
        };

        inviteByAlias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alias = "";
                if(aliasText != null)
                    alias = aliasText.getText().toString();

                // A value that looks like an email sends an email invite. Any other value is
                // treated as an alias.
                if(UserManager.isValidEmail(alias))
                    UserServices.sendEmail(activity, alias);
                else {
                    // Every "@" is removed, not just a leading one. For example, "@bob" and "b@ob"
                    // both become "bob".
                    final String cleanAlias = alias.replace("@", "");
                    UserServices.loadCurrentUserAliasInBackground(new Callback<String>() {
                        @Override
                        public void success(String currentAlias) {
                            // The lookup runs only when the current alias is known and differs
                            // from the typed one. A null current alias shows the same message as
                            // typing your own alias.
                            if(currentAlias != null && currentAlias.compareTo(cleanAlias) != 0)
                                UserServices.retrieveUserWithAlias(cleanAlias, userCallback);
                            else
                                Tools.toast(activity, activity.getString(R.string.well_obviously_you_cant_be_friend_with_yourself_you_should_go_out_sometimes));
                        }

                        @Override
                        public void failure(Throwable error) {
                            // The base handler runs first, then the generic error toast is shown.
                            super.failure(error);

                            Tools.toast(activity, activity.getString(R.string.ooooops_something_went_wrong));
                        }
                    });
                }
            }
        });
    }

    /**
     * Shares the given code
     */
    private static void shareCode(Activity activity, ParseObject parseObject) {
        MapUserProfile mapUserProfile = MapUserProfile.getCurrentUserProfile();
        if(mapUserProfile != null) {
            BranchDeepLink deepLink = new BranchDeepLink(activity, mapUserProfile, parseObject);
        }
    }

    /**
     * Cancels a user's pending invite
     * @param mapUserProfile pending invite to cancel
     */
    public static void cancelInvite(MapUserProfile mapUserProfile, Callback<Void> callback) {
        RelationshipInviteServices.declineInvite(mapUserProfile, callback);
    }

    /**
     * Resends the notification to a user
     */
    public static void rensendInviteNotification(MapUserProfile mapUserProfile) {
        RelationshipInviteServices.getInvite(mapUserProfile, new Callback<ParseObject>() {
            @Override
            public void success(ParseObject parseObject) {
                // Resending needs the invite's object id, so the invite object is fetched first.
                RelationshipInviteServices.resendInviteNotification(parseObject.getObjectId());
            }
        });
    }

    /**
     * Unfriends a user
     * @param mapUserProfile friend to remove
     */
    public static void cancelFriend(MapUserProfile mapUserProfile, Callback<Void> callback) {
        RelationshipServices.unFriend(mapUserProfile, callback);
    }

    /**
     * Searches for the users matching the given text
     */
    public static void searchForUsers(String searchQuery, final Callback<List<MapUserProfile>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", searchQuery);
        // The server's list is passed on unchanged, and a failure hands back the ParseException.
        ParseCloud.callFunctionInBackground("retrieveUsersContaining", params, new FunctionCallback<List<MapUserProfile>>() {
            @Override
            public void done(List<MapUserProfile> objects, ParseException e) {
                if(e == null) {
                    callback.success(objects);
                } else {
                    callback.failure(e);
                }
            }
        });
    }
}
