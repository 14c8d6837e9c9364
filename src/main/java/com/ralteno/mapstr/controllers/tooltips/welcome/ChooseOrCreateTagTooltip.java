/*
 * Runs the fourth onboarding step (tutorial_04_add_tag), a bold-only prompt to select or create
 * tags for sorting places. It is gated on the first tutorial not being passed and sends
 * OnboardingTooltipAddPlaceTag on validation.
 */
package com.ralteno.mapstr.controllers.tooltips.welcome;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;

public class ChooseOrCreateTagTooltip extends Tooltip<Void> implements TrackedTooltip {

	public ChooseOrCreateTagTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.select_or_create_any_tags_you_want_to_sort_your_places);
	}

	/**
	 * Applies the same gate as the other welcome steps: it returns false as soon as
	 * TooltipsManager reports the first tutorial passed, even if the base check would allow the
	 * tooltip.
	 */
	@Override
	protected boolean shouldShow(Context context) {
		return super.shouldShow(context) && !TooltipsManager.getInstance().isFirstTutorialPassed(context);
	}

	/**
	 * Sends the event without calling super.onValidated.
	 */
	@Override
	protected void onValidated(Void object) {
		Analytics.INSTANCE.send(Event.Type.OnboardingTooltipAddPlaceTag);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tutorial_04_add_tag";
	}
}
