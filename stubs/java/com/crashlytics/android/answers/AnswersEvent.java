// Stand-in for Fabric Answers (com.crashlytics.android.answers): not the real library.
// Base of the event builders the app fills (custom attributes as String or Number).
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        if (key != null) {
            customAttributes.put(key, value);
        }
        return self();
    }

    public T putCustomAttribute(String key, Number value) {
        if (key != null) {
            customAttributes.put(key, value);
        }
        return self();
    }

    /** The attributes the app put with putCustomAttribute. */
    public Map<String, Object> getCustomAttributes() {
        return new LinkedHashMap<>(customAttributes);
    }

    /** The event's name as reported: the custom name or the predefined type. */
    public abstract String getEventName();

    /** The predefined attributes (method, success, content type...), empty for custom events. */
    public Map<String, Object> getPredefinedAttributes() {
        return new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        return getEventName() + " " + getPredefinedAttributes() + " " + customAttributes;
    }
}
