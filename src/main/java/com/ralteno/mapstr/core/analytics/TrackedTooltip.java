/*
 * Tooltips expose an event name; NAME and VALIDATED are shared attribute keys.
 */
package com.ralteno.mapstr.core.analytics;

public interface TrackedTooltip {

    String getEventName();

    String NAME = "name";
    String VALIDATED = "validated";
}
