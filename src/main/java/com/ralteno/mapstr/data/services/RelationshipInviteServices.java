/*
 * Sends invite and follow requests to Parse cloud functions, identifying the target by a user
 * profile's objectId. resendInviteNotification is fire-and-forget. acceptInviteOf and
 * declineInvite pass the raw result or error to their callback, and followUser reports only true
 * on success. inviteUser goes through CloudServices' Task API and reports whether the server
 * returned a MAPRelationship object.
 */
package com.ralteno.mapstr.data.services;

import bolts.Continuation;
import bolts.Task;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.MapUserProfile;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.HashMap;

public class RelationshipInviteServices {

    /**
     * The returned Task is discarded, so success and failure both go unreported. followedUser must
     * not be null, since its objectId is read without a check.
     */
    static public void resendInviteNotification(MapUserProfile followedUser) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("userProfileId", followedUser.getObjectId());

        ParseCloud.callFunctionInBackground("resendInvite", params);
    }

    /**
     * Both inviter and callback must be non-null: the objectId is read directly, and the callback
     * is invoked without a null check once the cloud call finishes.
     */
    static public void acceptInviteOf(MapUserProfile inviter,
                                      final Callback<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("userProfileId", inviter.getObjectId());

        ParseCloud.callFunctionInBackground("acceptInvite", params, (FunctionCallback<Object>) (object, e) -> {
            if (e == null) {
                callback.success(object);
            } else {
                callback.failure(e);
            }
        });
    }

    /**
     * This follows the same contract as acceptInviteOf, calling "declineInvite" instead, and the
     * callback again must not be null.
     */
    static public void declineInvite(MapUserProfile inviter,
                                    final Callback<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("userProfileId", inviter.getObjectId());

        ParseCloud.callFunctionInBackground("declineInvite", params, (FunctionCallback<Object>) (object, e) -> {
            if (e == null) {
                callback.success(object);
            } else {
                callback.failure(e);
            }
        });
    }

    /**
     * A null user returns at once without invoking the callback. This function sends the id under
     * "profileId", whereas the invite functions use "userProfileId".
     */
    static public void followUser(final MapUserProfile user,
                                     final Callback<Boolean> callback) {
        if (user == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        params.put("profileId", user.getObjectId());

        ParseCloud.callFunctionInBackground("followProAccount", params, new FunctionCallback<Object>() {
            public void done(Object object, ParseException e) {
                if (e == null) {
                    if (callback != null) {
                        // An exception thrown by the caller's success handler is caught and
                        // printed so it does not escape the SDK callback. The failure branch has
                        // no such guard.
                        try {
                            callback.success(true);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                } else if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }

    static public void inviteUser(final MapUserProfile user,
                                  final Callback<Boolean> callback) {
        // A null user returns without notifying the callback, so a caller waiting on it hears
        // nothing.
        if (user == null) {
            return;
        }

        // The varargs overload builds the map {userProfileId: id}. continueWith runs on both
        // success and fault, and the callback is used without a null check.
        CloudServices.call("createInvite", "userProfileId", user.getObjectId()).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                if (task.isFaulted()) {
                    callback.failure(task.getError());
                } else {

                    // Success is true only when the result is a ParseObject whose class name is
                    // MAPRelationship. Any other ParseObject, a non-ParseObject result or null all
                    // report false.
                    if (task.getResult() != null && task.getResult() instanceof ParseObject) {
                        ParseObject result = (ParseObject) task.getResult();
                        callback.success("MAPRelationship".equals(result.getClassName()));
                    } else {
                        callback.success(false);
                    }
                }
                // Returning null completes the continuation's Task with a null result.
                return null;
            }
        });
    }
}
