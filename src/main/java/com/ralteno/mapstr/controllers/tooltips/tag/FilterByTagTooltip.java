/*
 * Shows a bold-only tooltip suggesting the user filter places by their tags. Unlike most siblings
 * it is built with a MainActivity, which the constructor passes to the base Tooltip, and it is
 * tracked as tooltip_tag_drawer.
 */
package com.ralteno.mapstr.controllers.tooltips.tag;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class FilterByTagTooltip extends Tooltip<MainActivity> implements TrackedTooltip {

	public FilterByTagTooltip(MainActivity activity) {
		super(activity);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.filter_your_places_by_their_tags);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tooltip_tag_drawer";
	}
}
