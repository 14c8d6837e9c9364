// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig):
// not the real library. There is no Remote Config server here: values "set on the server" with
// setRemoteValue (tests) are what fetch() downloads; activateFetched() makes the last fetch the
// active config; getDouble/getString return the active value, else the default set with
// setDefaults, else 0.0 / "". fetch() returns an already completed Task, so continuations run.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "RemoteConfig(stand-in)";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** Values the (absent) server holds; set by tests with setRemoteValue. */
    private static final Map<String, Object> SERVER = new HashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> fetched;
    private final Map<String, Object> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Downloads the server's values into the fetched (not yet active) config. */
    public Task<Void> fetch() {
        int count;
        synchronized (this) {
            synchronized (SERVER) {
                fetched = new HashMap<>(SERVER);
            }
            count = fetched.size();
        }
        Log.d(TAG, "fetch: " + count + " value(s)");
        return Tasks.forResult(null);
    }

    /** Makes the last fetched config active; false when nothing was fetched since the last activation. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized void setDefaults(Map<String, Object> defaultValues) {
        defaults.clear();
        if (defaultValues != null) {
            defaults.putAll(defaultValues);
        }
    }

    public double getDouble(String key) {
        Object value = lookup(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "value of " + key + " is not a double: " + value);
            }
        }
        return 0.0;
    }

    public String getString(String key) {
        Object value = lookup(key);
        return value == null ? "" : value.toString();
    }

    private synchronized Object lookup(String key) {
        if (key == null) {
            return null;
        }
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.get(key);
    }

    // ---- the server side, for tests ----

    /** Puts a value on the (absent) Remote Config server; a later fetch + activate makes it active. */
    public static void setRemoteValue(String key, Object value) {
        synchronized (SERVER) {
            if (value == null) {
                SERVER.remove(key);
            } else {
                SERVER.put(key, value);
            }
        }
    }

    public static void clearForTests() {
        synchronized (SERVER) {
            SERVER.clear();
        }
        synchronized (INSTANCE) {
            INSTANCE.defaults.clear();
            INSTANCE.active.clear();
            INSTANCE.fetched = null;
        }
    }
}
