/*
 * Runs the third onboarding step (tutorial_03_type_for_place), a bold-only prompt to type the name
 * of a place the user likes. It shows only while the first tutorial is not passed and sends
 * OnboardingTooltipAddPlaceSearchName when validated.
 */
package com.ralteno.mapstr.controllers.tooltips.welcome;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;

public class TypePlaceNameTooltip extends Tooltip<Void> implements TrackedTooltip {

	public TypePlaceNameTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.type_the_name_of_a_place_you_like_restaurant_museum_bar);
	}

	/**
	 * Returns false once the first tutorial is passed, which SavePlaceTooltip records on
	 * validation, whatever the base result.
	 */
	@Override
	protected boolean shouldShow(Context context) {
		return super.shouldShow(context) && !TooltipsManager.getInstance().isFirstTutorialPassed(context);
	}

	/**
	 * Sends the event only; super.onValidated is not called.
	 */
	@Override
	protected void onValidated(Void object) {
		Analytics.INSTANCE.send(Event.Type.OnboardingTooltipAddPlaceSearchName);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tutorial_03_type_for_place";
	}
}
