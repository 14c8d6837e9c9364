package com.ralteno.mapstr.core.analytics;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

/**
 * A tracking tract for Google Analytics. Currently sends nothing.
 */
public class GoogleAnalytics implements AnalyticsProvider {

    private Tracker mTracker;

    public GoogleAnalytics(Context context) {
    }

    @Override
    public void send(Event event) {

    }

    @Override
    public void send(Throwable e) {

    }
}
