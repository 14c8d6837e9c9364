// Stand-in for CleverTap's old API (com.clevertap.android.sdk.CleverTapAPI): not the real library.
// getInstance(Context) declaring the two checked exceptions the app catches, and the public
// fields `event` (push(name, map)) and `profile` (push(map)). Nothing is sent: pushed events and
// the merged profile are kept in memory and can be read back.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {

    static final String TAG = "CleverTap(stand-in)";

    private static CleverTapAPI instance;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();

    private CleverTapAPI() {
    }

    /**
     * The shared instance. Declares the two checked exceptions of the old API; this stand-in
     * throws CleverTapPermissionsNotSatisfied only for a null context.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (context == null) {
            throw new CleverTapPermissionsNotSatisfied("A context is needed");
        }
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    /** Events pushed through {@link #event}. */
    public static final class EventHandler {
        private final List<PushedEvent> pushed = new ArrayList<>();

        EventHandler() {
        }

        public void push(String eventName, Map<String, Object> eventActions) {
            if (eventName == null) {
                Log.w(TAG, "event with a null name ignored");
                return;
            }
            Map<String, Object> copy = eventActions == null
                    ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(eventActions);
            synchronized (pushed) {
                pushed.add(new PushedEvent(eventName, copy));
            }
            Log.d(TAG, "event " + eventName + " " + copy);
        }

        /** Read-back for tests. */
        public List<PushedEvent> getPushedEvents() {
            synchronized (pushed) {
                return Collections.unmodifiableList(new ArrayList<>(pushed));
            }
        }
    }

    /** The user profile, merged from every profile.push(map). */
    public static final class ProfileHandler {
        private final Map<String, Object> properties = new LinkedHashMap<>();

        ProfileHandler() {
        }

        public void push(Map<String, Object> profile) {
            if (profile == null) {
                return;
            }
            synchronized (properties) {
                properties.putAll(profile);
            }
            Log.d(TAG, "profile " + profile);
        }

        /** Read-back for tests. */
        public Map<String, Object> getProperties() {
            synchronized (properties) {
                return Collections.unmodifiableMap(new LinkedHashMap<>(properties));
            }
        }
    }

    /** One pushed event (read-back for tests). */
    public static final class PushedEvent {
        public final String name;
        public final Map<String, Object> actions;

        PushedEvent(String name, Map<String, Object> actions) {
            this.name = name;
            this.actions = Collections.unmodifiableMap(actions);
        }
    }
}
