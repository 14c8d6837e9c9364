package com.ralteno.mapstr.core.user;

import android.graphics.Bitmap;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.helpers.StringUtils;
import com.parse.ParseObject;

/**
 * Static entry points that hand every call to UserServices. Results arrive through the callbacks,
 * not as return values.
 */
public class UserManager {

    public static ParseObject getCurrentUserProfile() {
        return UserServices.getCurrentUserProfile();
    }

    public static boolean isFacebookUser() {
        return UserServices.isFacebookUser();
    }

    public static void saveCurrentUserPicture(Bitmap image, Callback callback) {
        UserServices.saveCurrentUserPictureInBackGround(image, callback);
    }

    public static void retrieveUserWithAlias(String alias, Callback<MapUserProfile> callback) {
        UserServices.retrieveUserWithUsername(alias, callback);
    }

    public static void retrieveUserById(String userId, Callback<MapUserProfile> callback) {
        UserServices.retrieveUserProfileById(userId, callback);
    }

    public static void askForNewAlias(String alias, Callback<String> responseFunction) {
        UserServices.askForNewAlias(alias, responseFunction);
    }

    public static void isAliasAvailable(String alias, final Callback<String> responseFunction) {
        UserServices.isAliasAvailable(alias, responseFunction);
    }

    /**
     * Accepts non-null alphanumeric aliases of at least 5 characters. For example, "abc12" passes,
     * while "ab1" and "abc-12" fail.
     */
    @Deprecated
    public static boolean isValidAlias(String alias) {
        return !(alias == null || alias.isEmpty() || alias.length() < 5) && StringUtils.isAlphaNumeric(alias);
    }

    public static void saveDonation(String token, String currency, final Callback<Boolean> responseFunction) {

        // Set ambassador now that he has donated
        CurrentUser.setAmbassador();

        UserServices.saveDonation(CurrentUser.parseUser(), token, currency, responseFunction);
    }
}
