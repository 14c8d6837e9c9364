package com.ralteno.mapstr.core.analytics;

/** A provider that ties its events to the signed-in user's id. */
public interface AnalyticsUserIdHandler {

    void setUserId(String userId);
}
