/*
 * Reacts to errors from Parse calls. Only a ParseException with code INVALID_SESSION_TOKEN
 * triggers AccountManager.kickCurrentUser for the given activity; every other exception is
 * ignored.
 */
package com.ralteno.mapstr.data.services;

import android.app.Activity;

import com.ralteno.mapstr.core.user.AccountManager;
import com.parse.ParseException;

public class ParseErrorHandler {

    static public void handleParseError(Exception e, Activity activity) {
        if (e instanceof ParseException) {
            int errorCode = ((ParseException)e).getCode();
            if (errorCode == ParseException.INVALID_SESSION_TOKEN) {
                handleInvalidSessionToken(activity);
            }
        }
    }

    static private void handleInvalidSessionToken(Activity activity) {
        AccountManager.kickCurrentUser(activity);
    }
}
