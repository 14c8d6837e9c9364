/*
 * Wraps a Play Billing client to list donation products and run a one-off purchase. The
 * constructor connects the client; once setup finishes it loads product details into mSkuDetails
 * and hands them to the caller's callback. donateOnce picks one of those details by index,
 * launches the store flow and remembers the product and callback. The purchase listener then
 * queries purchase history, consumes each purchase and records it through UserManager. donateOnce
 * can therefore only succeed after the details have loaded.
 */
package com.ralteno.mapstr.core.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.core.user.UserManager;
import com.ralteno.mapstr.utils.helpers.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    /**
     * Product details in the order the store returned them; the index passed to donateOnce refers
     * to this list. It only grows, because each successful getSkus appends to it.
     */
    private ArrayList<SkuDetails> mSkuDetails = new ArrayList<>();
    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Set by donateOnce together with mBuyingSku and read by the purchase listener to know whom to
     * notify and which price to record.
     */
    private Callback<Boolean> mDonationCallback;
    private SkuDetails mBuyingSku;

    public BillingManager(Activity activity, Callback<List<SkuDetails>> callback) {
        this.mActivity = activity;
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // With no pending product (mBuyingSku null) there is no price to record, so the
                // update is only logged.
                if (responseCode != BillingClient.BillingResponse.OK || mBuyingSku == null) {
                    Log.d("Purchase failed : code " + responseCode);
                    return;
                }
                consumePurchase(BillingClient.SkuType.INAPP, mDonationCallback, mBuyingSku.getPrice());
            }
        };

        mBillingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // Runs whatever the setup response code is; getSkus reports a failed query through
                // the same callback.
                getSkus(callback);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("Purchase updated!");
            }
        });
    }

    public void closeBillingManager() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

    public ArrayList<SkuDetails> getSkuDetails() {
        return mSkuDetails;
    }

    public void donateOnce(int range, Callback<Boolean> callback) throws IllegalArgumentException {

        // Example: with 6 loaded details the valid ranges are 0 to 5; with none loaded, every
        // range throws and the message reads "between 0 and -1".
        if (range < 0 || range >= mSkuDetails.size()) {
            throw new IllegalArgumentException("Range must be between 0 and " + (mSkuDetails.size() - 1) + " (range = " + range + ").");
        }

        BillingFlowParams params = BillingFlowParams
                .newBuilder()
                .setSku(mSkuDetails.get(range).getSku())
                .setType(BillingClient.SkuType.INAPP)
                .build();
        int result = mBillingClient.launchBillingFlow(mActivity, params);
        // The product and callback are kept for the purchase listener, which reads them when the
        // store reports the result.
        mDonationCallback = callback;
        mBuyingSku = mSkuDetails.get(range);
        if (result != BillingClient.BillingResponse.OK) {
            callback.failure(new Exception("Error while launching billing flow : " + result));
        }
    }

    private void consumePurchase(String skuType, Callback<Boolean> callback, final String price) {
        // Consumes every purchase in the history for this type, not only the new one, so the
        // products can be bought again. callback.success is called once per purchase, before that
        // purchase's consume completes.
        mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesHistory) {
                if (responseCode == BillingClient.BillingResponse.OK && purchasesHistory != null) {
                    for (Purchase purchase : purchasesHistory)
                    {
                        mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(int responseCode, String purchaseToken) {
                                // Saves the token with the price string of the product being
                                // bought, whatever the consume response code.
                                UserManager.saveDonation(purchase.getPurchaseToken(), price, null);
                            }
                        });
                        callback.success(true);
                    }
                }
            }
        });
    }

    public void getSkus(Callback<List<SkuDetails>> callback) {
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType(BillingClient.SkuType.INAPP);
        List<String> skuList = BillingConstants.getSkus();
        params.setSkusList(skuList);
        mBillingClient.querySkuDetailsAsync(params.build(),
                (responseCode, skuDetailsList) -> {
                    // Response code 0 is the OK code. On failure mSkuDetails is left unchanged.
                    if (responseCode != 0 || skuDetailsList == null) {
                        callback.failure(new Exception("Error " + responseCode));
                        return;
                    }
                    mSkuDetails.addAll(skuDetailsList);
                    callback.success(mSkuDetails);
                });
    }
}
