/*
 * Runs the fifth onboarding step (tutorial_05_save_place), tied to a MainActivity: a bold-only
 * prompt to save the place, gated on the first tutorial not being passed. Validating it records
 * the first tutorial as passed, which closes the shouldShow gate of each welcome step that checks
 * it.
 */
package com.ralteno.mapstr.controllers.tooltips.welcome;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;

public class SavePlaceTooltip extends Tooltip<MainActivity> implements TrackedTooltip {

	public SavePlaceTooltip(MainActivity activity) {
		super(activity);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.and_save_the_place_to_your_map);
	}

	@Override
	protected boolean shouldShow(Context context) {
		return super.shouldShow(context) && !TooltipsManager.getInstance().isFirstTutorialPassed(context);
	}

	@Override
	protected void onValidated(MainActivity activity) {
		// With no activity there is no context to hand to TooltipsManager, so the method returns
		// before sending the event or setting the flag.
		if (activity == null) {
			return;
		}
		Analytics.INSTANCE.send(Event.Type.OnboardingTooltipAddPlaceSave);
		TooltipsManager.getInstance().setFirstTutorialPassed(activity, true);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tutorial_05_save_place";
	}
}
