// Stand-in for Fabric Answers (com.crashlytics.android.answers): not the real library.
// Shared part of the predefined events (login, sign-up, share): their own attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PredefinedEvent<T extends PredefinedEvent<T>> extends AnswersEvent<T> {

    private final Map<String, Object> predefinedAttributes = new LinkedHashMap<>();

    protected T putPredefined(String key, Object value) {
        predefinedAttributes.put(key, value);
        return self();
    }

    @Override
    public Map<String, Object> getPredefinedAttributes() {
        return new LinkedHashMap<>(predefinedAttributes);
    }
}
