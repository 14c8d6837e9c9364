/*
 * Runs the first onboarding step (tutorial_01_add_place), tied to a MainActivity, and is the only
 * tooltip here with both plain and bold text. It shows while the first tutorial is not passed,
 * logs an event on validation and re-enables the activity's side drawers when hidden.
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

public class WelcomeTooltip extends Tooltip<MainActivity> implements TrackedTooltip {

	public WelcomeTooltip(MainActivity activity) {
		super(activity);
	}

	@Override
	protected String getText(Context context) {
		return context.getString(R.string.tap_here_to_start);
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.lets_add_your_first_place);
	}

	@Override
	protected boolean shouldShow(Context context) {
		return super.shouldShow(context) && !TooltipsManager.getInstance().isFirstTutorialPassed(context);
	}

	/**
	 * Sends only OnboardingTooltipWelcomeAddPlace, without calling super.onValidated.
	 */
	@Override
	protected void onValidated(MainActivity activity) {
		Analytics.INSTANCE.send(Event.Type.OnboardingTooltipWelcomeAddPlace);
	}

	/**
	 * Turns leftSlidingDrawer and rightSlidingDrawer back on; a null activity is skipped, so
	 * nothing is re-enabled in that case.
	 */
	@Override
	protected void onHide(MainActivity activity) {
		if (activity != null) {
			activity.leftSlidingDrawer.setEnabled(true);
			activity.rightSlidingDrawer.setEnabled(true);
		}
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tutorial_01_add_place";
	}
}
