/*
 * Shows a tooltip that has no attached object (type Void, with null passed to the base
 * constructor). It shows only a bold prompt to add friends and reports itself to analytics under
 * the fixed event name tooltip_add_friend.
 */
package com.ralteno.mapstr.controllers.tooltips.relationship;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class AddFriendsTooltip extends Tooltip<Void> implements TrackedTooltip {

	public AddFriendsTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.tap_here_to_add_friends);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tooltip_add_friend";
	}
}
