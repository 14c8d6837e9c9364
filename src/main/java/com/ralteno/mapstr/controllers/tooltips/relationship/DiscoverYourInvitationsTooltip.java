/*
 * Shows a bold-only tooltip telling the user they have pending invitations, with no attached
 * object. When it is validated, it logs an analytics event and then hands control back to the base
 * class.
 */
package com.ralteno.mapstr.controllers.tooltips.relationship;

import android.content.Context;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.core.tooltips.Tooltip;

public class DiscoverYourInvitationsTooltip extends Tooltip<Void> implements TrackedTooltip {

	public DiscoverYourInvitationsTooltip() {
		super(null);
	}

	@Override
	protected String getText(Context context) {
		return null;
	}

	@Override
	protected String getBoldText(Context context) {
		return context.getString(R.string.you_have_pending_invitations);
	}

	@Override
	protected int getMinCounter() {
		return 0;
	}

	@Override
	public String getEventName() {
		return "tooltip_see_invite";
	}

	/**
	 * Sends TooltipDiscoverInvitations first and then delegates to super.onValidated, unlike the
	 * welcome tooltips, which override this hook without calling super.
	 */
	@Override
	protected void onValidated(Void object) {
		Analytics.INSTANCE.send(Event.Type.TooltipDiscoverInvitations);
		super.onValidated(object);
	}
}
