/*
 * Tooltip showing a single bold line inviting the user to tap to see the place's opening hours,
 * with no regular text.
 */
package com.ralteno.mapstr.controllers.tooltips.place;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class DiscoverOpeningHoursTooltip extends Tooltip<Void> implements TrackedTooltip {
    public DiscoverOpeningHoursTooltip() {
        super(null);
    }

    @Override
    protected String getText(Context context) {
        return null;
    }

    @Override
    protected String getBoldText(Context context) {
        return context.getString(R.string.tap_here_to_see_the_opening_hours_of_this_place);
    }

    @Override
    public String getEventName() {
        // Name under which this tooltip is reported for analytics; the minimum counter given to
        // the Tooltip base class is 5.
        return "tooltip_opening_hours";
    }

    @Override
    protected int getMinCounter() {
        return 5;
    }


}
