/*
 * Tooltip showing a single bold line asking the user to tap the place icon to pick another one,
 * with no regular text.
 */
package com.ralteno.mapstr.controllers.tooltips.place;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class ChangePlaceIconTooltip extends Tooltip<Void> implements TrackedTooltip {
    public ChangePlaceIconTooltip() {
        super(null);
    }

    @Override
    protected String getText(Context context) {
        return null;
    }

    @Override
    protected String getBoldText(Context context) {
        return context.getString(R.string.tap_the_place_icon_to_choose_another_one);
    }

    @Override
    public String getEventName() {
        // Name under which this tooltip is reported for analytics; the value 1 below is the
        // minimum counter given to the Tooltip base class.
        return "tooltip_change_icon";
    }

    @Override
    protected int getMinCounter() {
        return 1;
    }
}
