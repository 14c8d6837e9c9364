/*
 * Runs the second onboarding step (tutorial_02_add_by_search), a bold-only prompt to search for a
 * place by name. It shows only while the first tutorial is not marked passed, and it logs an
 * onboarding event when validated.
 */
package com.ralteno.mapstr.controllers.tooltips.welcome;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;

public class AddNewPlaceTooltip extends Tooltip<Void> implements TrackedTooltip {

	public AddNewPlaceTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.let_s_search_a_place_with_its_name);
	}

	/**
	 * Requires both the base check and TooltipsManager reporting the first tutorial as not passed,
	 * so once SavePlaceTooltip marks it passed, this step no longer shows.
	 */
	@Override
	protected boolean shouldShow(Context context) {
		return super.shouldShow(context) && !TooltipsManager.getInstance().isFirstTutorialPassed(context);
	}

	/**
	 * Only sends OnboardingTooltipAddPlaceSearch; super.onValidated is not called.
	 */
	@Override
	protected void onValidated(Void object) {
		Analytics.INSTANCE.send(Event.Type.OnboardingTooltipAddPlaceSearch);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tutorial_02_add_by_search";
	}
}
