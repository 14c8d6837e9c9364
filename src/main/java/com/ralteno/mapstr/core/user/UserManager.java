/*
 * Static entry points for operations on the current user, delegating to CurrentUser, UserServices,
 * MapUserProfile lookups and Parse. Results come back through a Callback. The reactive service
 * calls route their emitted value to success and their error to failure. The Parse calls report
 * their exception as failure, or success once the save or cloud call finishes.
 */
package com.ralteno.mapstr.core.user;

import android.graphics.Bitmap;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.UserServices;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

public class UserManager {

    public static ParseObject getCurrentUserProfile() {
        return CurrentUser.getUserProfile();
    }

    public static boolean isFacebookUser() {
        return UserServices.INSTANCE.isFacebookUser();
    }

    public static void saveCurrentUserPicture(Bitmap image, Callback callback) {
        // The picture is uploaded, then set on the current profile (picture and pictureUrl).
        MapUserProfile profile = CurrentUser.getUserProfile();
        // Both checks fail through the callback, so the callback must be non-null even on this
        // path.
        if (profile == null || image == null) {
            callback.failure(new IllegalStateException("No profile or no picture"));
            return;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Encodes the image as JPEG at quality 90 into memory, so the whole image is held as one
        // byte array for the upload.
        image.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        final ParseFile file = new ParseFile("picture.jpg", bytes.toByteArray());
        file.saveInBackground((ParseException e) -> {
            if (e != null) {
                callback.failure(e);
                return;
            }
            // Runs only after the upload succeeded, so the stored URL is that of the saved file.
            profile.put(MapUserProfile.KEY_PICTURE, file);
            profile.put(MapUserProfile.KEY_PICTURE_URL, file.getUrl());
            profile.saveInBackground(e2 -> {
                if (e2 != null) callback.failure(e2); else callback.success(null);
            });
        });
    }

    public static void retrieveUserWithAlias(String alias, Callback<MapUserProfile> callback) {
        // getFrom takes three lookup values; this passes only the alias, and the by-id variant
        // below passes only the id.
        MapUserProfile.Companion.getFrom(null, null, alias, callback);
    }

    public static void retrieveUserById(String userId, Callback<MapUserProfile> callback) {
        MapUserProfile.Companion.getFrom(null, userId, null, callback);
    }

    public static void askForNewAlias(String alias, Callback<String> responseFunction) {
        UserServices.INSTANCE.askForNewAlias(alias).subscribe(responseFunction::success, responseFunction::failure);
    }

    public static void isAliasAvailable(String alias, final Callback<String> responseFunction) {
        UserServices.INSTANCE.isAliasAvailable(alias).subscribe(responseFunction::success, responseFunction::failure);
    }

    @Deprecated
    public static boolean isValidAlias(String alias) {
        // Accepts only ASCII letters and digits, at least five of them: "abc12" passes, while
        // "abc1" and "ab_cd1" fail.
        return !(alias == null || alias.isEmpty() || alias.length() < 5) && alias.matches("[A-Za-z0-9]+");
    }

    public static void saveDonation(String token, String currency, final Callback<Boolean> responseFunction) {

        // Cloud "saveDonation" {token, currency}: the server records it and makes the user an
        // ambassador.
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("token", token);
        params.put("currency", currency);
        ParseCloud.callFunctionInBackground("saveDonation", params, (Object result, ParseException e) -> {
            // A null callback is allowed; the cloud call still runs and its outcome is dropped. On
            // success the returned object is ignored and true is reported.
            if (responseFunction == null) return;
            if (e != null) responseFunction.failure(e); else responseFunction.success(true);
        });
    }
}
