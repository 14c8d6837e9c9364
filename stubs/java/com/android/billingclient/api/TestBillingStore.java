// Stand-in for Play Billing 1.x: the Play Store side, for tests only. Not part of the real library,
// and nothing in the app calls it. By default it answers unpaid: empty catalogue, nothing owned,
// empty history, and every purchase flow ends USER_CANCELED. Only these static calls, made by a
// test, can change that:
//   addProduct(...)             puts a product (SkuDetails) in the catalogue;
//   registerPurchase(sku, type) records a purchase as made and owned (e.g. bought on another device);
//   approveNextBillingFlow()    the next launchBillingFlow buys its sku (OK + the new purchase),
//                               ending the owned purchase of the flow's old sku if it names one;
//   reset()                     back to unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TestBillingStore {

    private static final Object LOCK = new Object();
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> launchedFlows = new ArrayList<>();
    private static int approvalsLeft;

    private TestBillingStore() {
    }

    // ---- test calls ----

    public static SkuDetails addProduct(String sku, String skuType, String title, String price,
                                        long priceAmountMicros, String priceCurrencyCode) {
        SkuDetails details = new SkuDetails(sku, skuType, title, price, priceAmountMicros, priceCurrencyCode);
        synchronized (LOCK) {
            catalogue.put(key(skuType, sku), details);
        }
        return details;
    }

    public static Purchase registerPurchase(String sku, String skuType) {
        Purchase purchase = newPurchase(sku, skuType);
        synchronized (LOCK) {
            history.add(purchase);
            owned.add(purchase);
        }
        return purchase;
    }

    public static void approveNextBillingFlow() {
        synchronized (LOCK) {
            approvalsLeft++;
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            catalogue.clear();
            history.clear();
            owned.clear();
            launchedFlows.clear();
            approvalsLeft = 0;
        }
    }

    /** Read-back: "type/sku" of every flow launched so far. */
    public static List<String> getLaunchedFlows() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(launchedFlows));
        }
    }

    /** Read-back: the purchases owned now (not consumed). */
    public static List<Purchase> getOwnedPurchases() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(owned));
        }
    }

    // ---- what BillingClient asks ----

    static final class FlowOutcome {
        final int responseCode;
        final List<Purchase> purchases;

        FlowOutcome(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }
    }

    static FlowOutcome onBillingFlow(String sku, String skuType, String oldSku) {
        synchronized (LOCK) {
            launchedFlows.add(skuType + "/" + sku);
            for (Purchase purchase : owned) {
                if (purchase.getSku().equals(sku) && purchase.getSkuType().equals(skuType)) {
                    return new FlowOutcome(BillingClient.BillingResponse.ITEM_ALREADY_OWNED, null);
                }
            }
            if (approvalsLeft > 0) {
                approvalsLeft--;
                Purchase purchase = newPurchase(sku, skuType);
                // A replacement (old sku): the old subscription ends as the new one starts.
                for (int i = owned.size() - 1; i >= 0; i--) {
                    if (owned.get(i).getSku().equals(oldSku) && owned.get(i).getSkuType().equals(skuType)) owned.remove(i);
                }
                history.add(purchase);
                owned.add(purchase);
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                return new FlowOutcome(BillingClient.BillingResponse.OK, bought);
            }
            return new FlowOutcome(BillingClient.BillingResponse.USER_CANCELED, null);
        }
    }

    static List<SkuDetails> skuDetails(String skuType, List<String> skus) {
        List<SkuDetails> result = new ArrayList<>();
        if (skus == null) {
            return result;
        }
        synchronized (LOCK) {
            for (String sku : skus) {
                SkuDetails details = catalogue.get(key(skuType, sku));
                if (details != null) {
                    result.add(details);
                }
            }
        }
        return result;
    }

    static List<Purchase> history(String skuType) {
        return filter(history, skuType);
    }

    static List<Purchase> owned(String skuType) {
        return filter(owned, skuType);
    }

    static boolean consume(String purchaseToken) {
        synchronized (LOCK) {
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    private static List<Purchase> filter(List<Purchase> purchases, String skuType) {
        List<Purchase> result = new ArrayList<>();
        synchronized (LOCK) {
            for (Purchase purchase : purchases) {
                if (skuType == null || skuType.equals(purchase.getSkuType())) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    private static Purchase newPurchase(String sku, String skuType) {
        if (sku == null || skuType == null) {
            throw new IllegalArgumentException("sku and skuType are required");
        }
        String token = "test-token-" + UUID.randomUUID();
        String orderId = "TEST." + UUID.randomUUID();
        return new Purchase(orderId, sku, skuType, token, System.currentTimeMillis());
    }

    private static String key(String skuType, String sku) {
        return skuType + "/" + sku;
    }
}
