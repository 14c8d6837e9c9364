package com.ralteno.mapstr.core.billing.util;

/**
 * The outcome of a billing operation: the store's response code and a message for people.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message == null || message.trim().isEmpty()
                ? "Billing response " + response
                : message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }
}
