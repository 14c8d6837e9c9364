// Stand-in for Play Billing 1.x (com.android.billingclient.api): not the real library.
// A purchase of the stand-in store. Only a test's own call creates one (TestBillingStore).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String orderId;
    private final String sku;
    private final String skuType;
    private final String purchaseToken;
    private final long purchaseTime;

    Purchase(String orderId, String sku, String skuType, String purchaseToken, long purchaseTime) {
        this.orderId = orderId;
        this.sku = sku;
        this.skuType = skuType;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    /** The purchased products: here always the one sku. */
    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    long getPurchaseTime() {
        return purchaseTime;
    }

    String getSkuType() {
        return skuType;
    }

    /** The answer of BillingClient.queryPurchases: a response code and the purchases owned now. */
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    @Override
    public String toString() {
        return "Purchase{" + sku + ", " + skuType + ", order " + orderId + "}";
    }
}
