/*
 * Holds the in-app product identifiers that the billing code asks the store about.
 */
package com.ralteno.mapstr.core.billing;

import java.util.Arrays;
import java.util.List;

public class BillingConstants {
    static final String SKU_DONATE_0 = "donation_0";
    static final String SKU_DONATE_1 = "donation_1";
    static final String SKU_DONATE_2 = "donation_2";
    static final String SKU_DONATE_3 = "donation_3";
    static final String SKU_DONATE_4 = "donation_4";
    static final String SKU_0 = "0";

    /**
     * Returns a fixed-size list with the literal "0" first, then donation_0 to donation_4.
     * BillingManager.getSkus sends exactly this list to the store.
     */
    public static List<String> getSkus() {
        return Arrays.asList(
                "0",
                SKU_DONATE_0,
                SKU_DONATE_1,
                SKU_DONATE_2,
                SKU_DONATE_3,
                SKU_DONATE_4
        );
    }
}
