/*
 * Shows a bold-only tooltip, with no attached object, telling the user that a long press on a tag
 * edits or deletes it. It is tracked as tooltip_edit_tag.
 */
package com.ralteno.mapstr.controllers.tooltips.tag;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class EditOrDeleteTagTooltip extends Tooltip<Void> implements TrackedTooltip {

	public EditOrDeleteTagTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.long_press_a_tag_to_edit_or_delete_it);
	}

	/**
	 * Returns a threshold of 2, where most sibling tooltips use 0.
	 */
	@Override
	protected int getMinCounter() {
		return 2;
	}

	@Override
	public String getEventName() {
		return "tooltip_edit_tag";
	}
}
