// Stand-in for the Batch SDK (com.batch.android.Batch): not the real library.
// Only Batch.User.editor() and Batch.User.trackEvent(name, label, data), as the app calls them.
// Nothing leaves the process: the user's identifier and attributes (committed by the editor's
// save()) and the tracked events are kept in memory and can be read back.
package com.batch.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Batch {

    static final String TAG = "Batch(stand-in)";

    private Batch() {
    }

    public static final class User {

        private static final Object LOCK = new Object();
        private static String identifier;
        private static final Map<String, Object> attributes = new LinkedHashMap<>();
        private static final List<TrackedEvent> events = new ArrayList<>();

        private User() {
        }

        /** A new editor; its changes take effect on save(). */
        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        /** Tracks an event with an optional label and optional data. */
        public static void trackEvent(String event, String label, BatchEventData data) {
            if (event == null) {
                Log.w(TAG, "trackEvent with a null name ignored");
                return;
            }
            synchronized (LOCK) {
                events.add(new TrackedEvent(event, label, data == null ? null : data.getAttributes()));
            }
            Log.d(TAG, "trackEvent " + event + " label=" + label + " data=" + (data == null ? null : data.getAttributes()));
        }

        static void commit(boolean identifierChanged, String newIdentifier, Map<String, Object> changes) {
            synchronized (LOCK) {
                if (identifierChanged) {
                    identifier = newIdentifier;
                }
                for (Map.Entry<String, Object> change : changes.entrySet()) {
                    if (change.getValue() == BatchUserDataEditor.REMOVED) {
                        attributes.remove(change.getKey());
                    } else {
                        attributes.put(change.getKey(), change.getValue());
                    }
                }
            }
            Log.d(TAG, "user data saved: identifier=" + newIdentifier + " changes=" + changes.keySet());
        }

        // ---- read-back for tests ----

        public static String getIdentifier() {
            synchronized (LOCK) {
                return identifier;
            }
        }

        public static Map<String, Object> getAttributes() {
            synchronized (LOCK) {
                return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
            }
        }

        public static List<TrackedEvent> getTrackedEvents() {
            synchronized (LOCK) {
                return Collections.unmodifiableList(new ArrayList<>(events));
            }
        }

        public static void clearForTests() {
            synchronized (LOCK) {
                identifier = null;
                attributes.clear();
                events.clear();
            }
        }
    }

    /** One event recorded by trackEvent (read-back for tests). */
    public static final class TrackedEvent {
        public final String name;
        public final String label;
        public final Map<String, Object> data;

        TrackedEvent(String name, String label, Map<String, Object> data) {
            this.name = name;
            this.label = label;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " label=" + label + " data=" + data;
        }
    }
}
