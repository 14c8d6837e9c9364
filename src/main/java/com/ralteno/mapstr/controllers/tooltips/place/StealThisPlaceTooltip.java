/*
 * Tooltip telling the user they can grab this place, with bold text plus a regular line saying to
 * open it and tap the add button.
 */
package com.ralteno.mapstr.controllers.tooltips.place;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class StealThisPlaceTooltip extends Tooltip<Void> implements TrackedTooltip {
    public StealThisPlaceTooltip() {
        super(null);
    }

    @Override
    protected String getText(Context context) {
        return context.getString(R.string.open_and_tap_the_add_button_below);
    }

    @Override
    protected String getBoldText(Context context) {
        return context.getString(R.string.you_can_grab_this_place);
    }

    @Override
    public String getEventName() {
        // Name under which this tooltip is reported for analytics; the minimum counter given to
        // the Tooltip base class is 0.
        return "tooltip_steal_place";
    }

    @Override
    protected int getMinCounter() {
        return 0;
    }
}
