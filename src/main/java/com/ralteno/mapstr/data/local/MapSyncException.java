package com.ralteno.mapstr.data.local;

import com.ralteno.mapstr.core.system.GlobalExceptionHandler;

/**
 * Sync failure whose errorCode is -1 unless it wraps a session error.
 */
public class MapSyncException extends Exception {

    private int errorCode = -1;

    /**
     * Always keeps errorCode -1, since only the Exception constructor checks for session errors.
     */
    public MapSyncException(String s) {
        super(s);
    }

    public MapSyncException(Exception e) {
        super(e);
        if(GlobalExceptionHandler.sessionError(e)) {
            // Check it with isDueTo(209).
            errorCode = 209; // invalid session token
        }
    }

    /**
     * Use this method to get the error code behind this sync exception
     * @return The error code. If returning -1, it means there is no specific type of error.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Helper method to know if a MapSyncException was due to the passed in error.
     * @param error The error to check.
     * @return Returns whether this error has the passed in error.
     */
    public boolean isDueTo(int error) {
        return errorCode == error;
    }

}
