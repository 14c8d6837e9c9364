// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics): not the real library.
// Only the static calls the app makes (log, logException, setUserIdentifier). Nothing is sent
// anywhere: every call is echoed to android.util.Log and kept in memory so it can be read back.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Crashlytics {

    private static final String TAG = "Crashlytics(stand-in)";

    private static final List<String> LOGS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<Throwable>());
    private static volatile String userIdentifier;

    private Crashlytics() {
    }

    /** Adds a breadcrumb line to the (in-memory) crash log. */
    public static void log(String message) {
        LOGS.add(message);
        Log.d(TAG, "log: " + message);
    }

    /** Records a non-fatal exception (in memory). A null throwable is ignored, with a log line. */
    public static void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "logException called with null");
            return;
        }
        EXCEPTIONS.add(throwable);
        Log.w(TAG, "logException: " + throwable, throwable);
    }

    /** Sets the user identifier attached to later reports. */
    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.d(TAG, "setUserIdentifier: " + identifier);
    }

    // ---- read-back for tests (not part of the library's surface the app calls) ----

    public static List<String> getLoggedMessages() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }

    public static List<Throwable> getLoggedExceptions() {
        synchronized (EXCEPTIONS) {
            return new ArrayList<>(EXCEPTIONS);
        }
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }

    public static void clearForTests() {
        LOGS.clear();
        EXCEPTIONS.clear();
        userIdentifier = null;
    }
}
