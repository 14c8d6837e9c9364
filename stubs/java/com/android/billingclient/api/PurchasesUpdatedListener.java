// Stand-in for Play Billing 1.x (com.android.billingclient.api): not the real library.
// Receives the outcome of launchBillingFlow (on the main thread).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
