package com.ralteno.mapstr.core.analytics;

import java.util.List;
import java.util.Map;

/**
 * A provider that also keeps user properties. Analytics hands property updates only to the
 * providers that implement this.
 */
public interface PropertyManager {

    void updateProperty(Property property);

    default void updateProperties(List<Property> properties) {
        for (Property property : properties) {
            updateProperty(property);
        }
    }

    /** Properties keyed by name, each one handed on as if it came alone. */
    default void updateProperties(Map<String, MapBundle> properties) {
        for (Map.Entry<String, MapBundle> entry : properties.entrySet()) {
            updateProperty(new Property(entry.getKey(), entry.getValue()));
        }
    }

    /** Counters kept by the provider itself; providers without them ignore this. */
    default void incrementProperty(Property.Type type) {
    }
}
