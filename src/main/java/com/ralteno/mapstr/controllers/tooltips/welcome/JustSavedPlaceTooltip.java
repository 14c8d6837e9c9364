/*
 * Runs the sixth and last onboarding step (tutorial_06_drag_detail), a bold-only hint to drag or
 * tap for place details. On validation it logs an event and sets TutorialCompleted as a user
 * analytics property.
 */
package com.ralteno.mapstr.controllers.tooltips.welcome;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.Property;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class JustSavedPlaceTooltip extends Tooltip<Void> implements TrackedTooltip {

	public JustSavedPlaceTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.drag_or_tap_to_see_more_details);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	/**
	 * This class has no shouldShow override, so unlike steps 01 to 05 it is not hidden once
	 * SavePlaceTooltip marks the first tutorial passed.
	 */
	@Override
	protected void onValidated(Void object) {
		Analytics.INSTANCE.send(Event.Type.OnboardingTooltipAddPlaceBravo);
		Analytics.INSTANCE.updateProperty(new Property(Property.Type.TutorialCompleted, true));
	}

	@Override
	public String getEventName() {
		return "tutorial_06_drag_detail";
	}
}
