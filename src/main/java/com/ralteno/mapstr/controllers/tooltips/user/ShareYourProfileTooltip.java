/*
 * Shows a bold-only tooltip, with no attached object, urging the user to share their map with
 * friends. Its minimum counter is 0 and its analytics event name is tooltip_snapshot, which does
 * not follow the class name.
 */
package com.ralteno.mapstr.controllers.tooltips.user;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class ShareYourProfileTooltip extends Tooltip<Void> implements TrackedTooltip {

	public ShareYourProfileTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.tap_here_to_share_your_map_with_your_friends);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tooltip_snapshot";
	}
}
