/*
 * Reads a code and a message from a throwable whose localized message holds a JSON object with
 * code and message keys. It falls back to -1 or an empty string when parsing fails or a key is
 * missing.
 */
package com.ralteno.mapstr.utils.helpers;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHelper {

    public static Integer getCode(Throwable error) {
        JSONObject jObjError = null;
        try {
            jObjError = new JSONObject(String.valueOf(error.getLocalizedMessage()));
            return jObjError.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getMessage(Throwable error) {
        JSONObject jObjError = null;
        try {
            jObjError = new JSONObject(String.valueOf(error.getLocalizedMessage()));
            return jObjError.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
