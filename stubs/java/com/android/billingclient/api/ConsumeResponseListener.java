// Stand-in for Play Billing 1.x (com.android.billingclient.api): not the real library.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
