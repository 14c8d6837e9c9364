// Stand-in for the Batch SDK (com.batch.android.BatchEventData): not the real library.
// The attributes attached to a tracked event, kept as given.
package com.batch.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class BatchEventData {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public BatchEventData() {
    }

    public BatchEventData put(String key, String value) {
        return putValue(key, value);
    }

    public BatchEventData put(String key, boolean value) {
        return putValue(key, value);
    }

    public BatchEventData put(String key, long value) {
        return putValue(key, value);
    }

    public BatchEventData put(String key, double value) {
        return putValue(key, value);
    }

    private BatchEventData putValue(String key, Object value) {
        if (key != null) {
            attributes.put(key, value);
        }
        return this;
    }

    /** A copy of the attributes put so far. */
    public Map<String, Object> getAttributes() {
        return new LinkedHashMap<>(attributes);
    }
}
