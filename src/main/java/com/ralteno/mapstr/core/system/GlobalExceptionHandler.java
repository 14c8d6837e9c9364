/*
 * Tells whether an exception means an invalid session: either a ParseException with code
 * INVALID_SESSION_TOKEN or a MapSyncException reporting that code. Null and other types give
 * false.
 */
package com.ralteno.mapstr.core.system;

import com.ralteno.mapstr.data.local.MapSyncException;
import com.parse.ParseException;

public class GlobalExceptionHandler {
    public static boolean sessionError(Exception e) {
        if (e == null) {
            return false;
        }
        if (e instanceof ParseException) {
            return ((ParseException) e).getCode() == ParseException.INVALID_SESSION_TOKEN;
        }
        if (e instanceof MapSyncException) {
            return ((MapSyncException) e).isDueTo(ParseException.INVALID_SESSION_TOKEN);
        }
        return false;
    }
}
