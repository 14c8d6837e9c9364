package com.ralteno.mapstr.core.analytics;

/**
 * A destination for analytics events (Firebase, Facebook, Batch, Parse…). Analytics hands each
 * event to every provider it holds, in the order they were put.
 */
public interface AnalyticsProvider {

    void send(Event event);

    /** Errors are reported only by providers that care; the others ignore them. */
    default void send(Throwable error) {
    }
}
