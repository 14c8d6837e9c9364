// Stand-in for Play Billing 1.x (com.android.billingclient.api.BillingClient): not the real
// library. There is no Play Store here: the client talks to TestBillingStore, which answers
// unpaid — no purchase owned, history empty, catalogue empty — unless a test's own call put
// something there. launchBillingFlow never grants anything by itself: the flow "opens" (OK) and
// the purchases listener then receives USER_CANCELED (or ITEM_ALREADY_OWNED for an item a test
// registered, or the purchase a test approved with TestBillingStore.approveNextBillingFlow()).
// Every listener is called on the main thread, later (posted), as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class BillingClient {

    static final String TAG = "Billing(stand-in)";

    /** Response codes of the 1.x API. */
    public static final class BillingResponse {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;
    private volatile boolean ended;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Connects to the (stand-in) store; the listener learns the result on the main thread. */
    public void startConnection(final BillingClientStateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener.");
        }
        ended = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ended) {
                    return;
                }
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ended = true;
        ready = false;
    }

    /**
     * Opens the purchase flow for params' sku. Never grants by itself: see the class comment.
     * Returns OK when the flow opened, SERVICE_DISCONNECTED when the client is not ready,
     * DEVELOPER_ERROR without a sku.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        if (params == null || params.getSku() == null || params.getSku().isEmpty()) {
            return BillingResponse.DEVELOPER_ERROR;
        }
        String type = params.getSkuType() == null ? SkuType.INAPP : params.getSkuType();
        final TestBillingStore.FlowOutcome outcome = TestBillingStore.onBillingFlow(params.getSku(), type, params.getOldSku());
        Log.d(TAG, "billing flow for " + params.getSku() + " (" + type + "): " + outcome.responseCode);
        postPurchasesUpdated(outcome.responseCode, outcome.purchases);
        return BillingResponse.OK;
    }

    private void postPurchasesUpdated(final int responseCode, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
    }

    /** The catalogue's details for the requested skus of the requested type (none unless a test added them). */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            });
            return;
        }
        final List<SkuDetails> details = TestBillingStore.skuDetails(params.getSkuType(), params.getSkusList());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /** The purchases of the type owned now (not consumed, not replaced), answered at once. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, TestBillingStore.owned(skuType));
    }

    /** Every purchase of the type ever made (consumed ones included): empty unless a test made one. */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchaseHistoryResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            });
            return;
        }
        final List<Purchase> history = TestBillingStore.history(skuType);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(BillingResponse.OK, history);
            }
        });
    }

    /** Consumes an owned purchase; ITEM_NOT_OWNED for a token the store does not hold as owned. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code;
        if (!ready) {
            code = BillingResponse.SERVICE_DISCONNECTED;
        } else if (purchaseToken == null || purchaseToken.isEmpty()) {
            code = BillingResponse.DEVELOPER_ERROR;
        } else {
            code = TestBillingStore.consume(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
