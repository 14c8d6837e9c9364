// Stand-in for the Batch SDK (com.batch.android.BatchUserDataEditor): not the real library.
// Collects an identifier and attributes; nothing takes effect until save(), which commits them to
// the in-memory user kept by Batch.User.
package com.batch.android;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class BatchUserDataEditor {

    static final Object REMOVED = new Object();

    private final Map<String, Object> changes = new LinkedHashMap<>();
    private boolean identifierChanged;
    private String identifier;

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        this.identifierChanged = true;
        this.identifier = identifier;
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, long value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, double value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, Date value) {
        return put(key, value == null ? null : new Date(value.getTime()));
    }

    public BatchUserDataEditor removeAttribute(String key) {
        if (key != null) {
            changes.put(key, REMOVED);
        }
        return this;
    }

    private BatchUserDataEditor put(String key, Object value) {
        if (key != null) {
            changes.put(key, value == null ? REMOVED : value);
        }
        return this;
    }

    /** Commits the identifier and attributes set on this editor. */
    public void save() {
        Batch.User.commit(identifierChanged, identifier, new LinkedHashMap<>(changes));
        changes.clear();
        identifierChanged = false;
    }
}
