/*
 * Shows a bold-only tooltip inviting the user to find friends and see their maps. It carries no
 * object (Void, null to the base constructor), uses a minimum counter of 0 and is tracked as
 * tooltip_friend_drawer.
 */
package com.ralteno.mapstr.controllers.tooltips.relationship;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class DiscoverFriendsMenuTooltip extends Tooltip<Void> implements TrackedTooltip {

	public DiscoverFriendsMenuTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.find_your_friends_to_see_their_maps);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tooltip_friend_drawer";
	}
}
