/*
 * Tooltip showing a single bold line asking the user to tap the bell to turn on the proximity
 * alert for a place.
 */
package com.ralteno.mapstr.controllers.tooltips.place;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class NearbyAlertTooltip extends Tooltip<Void> implements TrackedTooltip {
    public NearbyAlertTooltip() {
        super(null);
    }

    @Override
    protected String getText(Context context) {
        return null;
    }

    @Override
    protected String getBoldText(Context context) {
        return context.getString(R.string.tap_the_bell_to_activate_proximity_alert_for_this_place);
    }

    @Override
    public String getEventName() {
        // Name under which this tooltip is reported for analytics; the minimum counter given to
        // the Tooltip base class is 3.
        return "tooltip_nearby_alert";
    }

    @Override
    protected int getMinCounter() {
        return 3;
    }
}
