/*
 * Shows a bold-only tooltip, with no attached object, that points the user to their profile and
 * settings. It is tracked as tooltip_discover_profile.
 */
package com.ralteno.mapstr.controllers.tooltips.user;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class AccessYourProfileTooltip extends Tooltip<Void> implements TrackedTooltip {

	public AccessYourProfileTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.tap_here_to_access_your_profile_and_settings);
	}

	/**
	 * Returns a threshold of 3, the highest value among these tooltips; the others use 0 or 2.
	 */
	@Override
	protected int getMinCounter() {
		return 3;
	}

	@Override
	public String getEventName() {
		return "tooltip_discover_profile";
	}
}
