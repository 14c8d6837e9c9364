/*
 * Sends analytics events and user profile properties to CleverTap. If the SDK instance cannot be
 * obtained, the field stays null and every send and update call does nothing. Event attributes are
 * flattened into a map of name to number or string before being pushed.
 */
package com.ralteno.mapstr.core.analytics;

import android.app.Application;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.HashMap;
import java.util.Map;

public class Clevertap implements AnalyticsProvider, PropertyManager {
    private CleverTapAPI mCleverTap;

    public Clevertap(Application application) {

        // Missing metadata or permissions leave mCleverTap null rather than failing application
        // start-up.
        try {
            mCleverTap = CleverTapAPI.getInstance(application);
        } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send(Event event) {
        if (mCleverTap != null) {
            HashMap<String, Object> map = new HashMap<>();
            if (event.getAttributes() != null) {
                for (Map.Entry<String, MapBundle> mapBundleEntry : event.getAttributes().entrySet()) {
                    MapBundle mapBundle = mapBundleEntry.getValue();
                    if (mapBundle != null) {
                        // Booleans and numbers both go out as numberValue; any other base type
                        // goes out as stringValue, and null bundles are dropped.
                        if (mapBundle.baseType == Boolean.class || mapBundle.baseType == Number.class) {
                            map.put(mapBundleEntry.getKey(), mapBundle.numberValue);
                        } else {
                            map.put(mapBundleEntry.getKey(), mapBundle.stringValue);
                        }
                    }
                }
            }
            // An event with no attributes is still pushed, with an empty map.
            mCleverTap.event.push(event.getName(), map);
        }
    }

    @Override
    public void send(Throwable ex) {

    }

    @Override
    public void updateProperty(Property property) {
        if (mCleverTap != null) {
            HashMap<String, Object> map = new HashMap<>();
            // A property whose value is null is pushed with a null value under its name.
            map.put(property.getName(), (property.getValue() != null ? property.getValue().getBaseValue() : null));
            mCleverTap.profile.push(map);
        }
    }

    @Override
    public void incrementProperty(Property.Type type) {

    }
}
