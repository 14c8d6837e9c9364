package com.ralteno.mapstr.core.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.store.model.StoreSection
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Handles one purchase at a time. currentTransactionInformation is the only state, and every
 * result path ends by clearing it.
 */
class StoreBillingHandler constructor(context: Context) : PurchasesUpdatedListener, BillingClientStateListener {

    private val billingClient: BillingClient =
            BillingClient.newBuilder(context).setListener(this).build()
    /**
     * Non-null while a purchase or subscription is in progress. While it is set, buyProduct and
     * subscribe return without doing anything and never call their listener.
     */
    private var currentTransactionInformation: PendingTransaction? = null

    init {
        // Start connecting the billingClient
        this.billingClient.startConnection(this)
    }

    // Connecting the billing client
    override fun onBillingSetupFinished(responseCode: Int) {
        // We do nothing for now
    }

    override fun onBillingServiceDisconnected() {
        // We do nothing for now
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Send an analytics event about this transaction done
        this.onTransactionDoneSendAnalytics(responseCode)

        // A result can arrive with no pending transaction. onFailTransaction then has no listener
        // to notify and only resets the state.
        if (this.currentTransactionInformation == null) {
            this.onFailTransaction()
            return
        }

        // An already-owned item is confirmed again from purchase history rather than reported as a
        // failure.
        if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            this.restorePurchases(this.currentTransactionInformation!!.productId)
        } else if (purchases != null && responseCode == BillingClient.BillingResponse.OK) {
            // Flows are launched with the lowercased id, so the returned SKU is compared in
            // lowercase. For example, "Map_Paris" is matched as "map_paris".
            val id = this.currentTransactionInformation!!.productId.toLowerCase()
            for (purchase in purchases) {
                if (purchase.sku == id) {
                    // Confirm using the backend
                    this.confirmTransactionWithBackend(purchase)
                    // Only the first matching purchase is confirmed. The return also skips the
                    // failure call below.
                    return
                }
            }
            this.onFailTransaction()
        } else {
            // Any other response fails the transaction
            this.onFailTransaction()
        }
    }

    // Subscribe function
    /** oldProductId: the subscription this one replaces (Play ends it), so one plan stays active. */
    fun subscribe(activity: Activity, productId: String, listener: PurchaseListener, oldProductId: String? = null) {
        if (this.currentTransactionInformation != null) {
            return
        }
        this.currentTransactionInformation = PendingTransaction(
                BillingClient.SkuType.SUBS,
                productId,
                "",
                "",
                "",
                listener)

        // Suspend the app and trigger the buy workflow.
        val billingFlowParams = BillingFlowParams.newBuilder()
                .setSku(productId.toLowerCase())
                .setType(BillingClient.SkuType.SUBS)
                .setOldSku(oldProductId)
                .build()
        // If the flow cannot be launched, the state is cleared so a later subscribe call can
        // start.
        val resultCode = billingClient.launchBillingFlow(activity, billingFlowParams)
        if (resultCode != BillingClient.BillingResponse.OK) {
            this.currentTransactionInformation = null
        }
    }

    // Get the price of the given product for the market target
    fun getProductPrice(productId: String, onProductPriceUpdated: (price: String) -> Unit) {
        this.getProductSku(BillingClient.SkuType.INAPP, productId) { skuDetails ->
            onProductPriceUpdated(skuDetails.price)
        }
    }

    /**
     * While the client is not ready, this retries every 100 ms with no limit. onSkuReceipt is
     * called only for an OK response with at least one detail; otherwise it is never called.
     */
    fun getProductSku(skuType: String, productId: String, onSkuReceipt: (skuDetail: SkuDetails) -> Unit) {
        if (this.billingClient.isReady) {
            // Getting the sku details for the given product id
            val skuProductList = arrayListOf(productId.toLowerCase())
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuProductList).setType(skuType)

            this.billingClient.querySkuDetailsAsync(params.build())
            { response, skuList ->
                if (response == BillingClient.BillingResponse.OK) {
                    // Only one id was queried, so only the first result is relevant.
                    val skuDetails = skuList.getOrNull(0)
                    if (skuDetails != null) {
                        onSkuReceipt(skuDetails)
                    }
                }
            }
        } else {
            // run in 100 ms if we can't get the price for now
            Handler().postDelayed({
                this.getProductSku(skuType, productId, onSkuReceipt)
            }, 100)
        }
    }

    // DIRECTLY BUY A PRODUCT WITH ANALYTICS
    fun buyProductFromStore(from: StoreDestination, featuring: StoreSection.Type, formattedPrice: String, activity: Activity, mapInfo: MapInfo, listener: PurchaseListener) {
        Analytics.send(Event(Event.Type.StorePurchaseTapped,
                "from", from.value,
                "name", mapInfo.name,
                "featuring", featuring.value,
                "price", if (mapInfo.priceMode == MapInfo.PriceMode.FREE) "free" else formattedPrice))
        // Throws if the map has no productIdentifier.
        val productIdentifier = mapInfo.productIdentifier!!
        this.buyProduct(activity, productIdentifier, listener, mapInfo, formattedPrice)
    }

    // Buy the given product with a coupon
    fun buyProductWithCoupon(mapInfo: MapInfo, coupon: String, listener: PurchaseListener) {
        // Send analytics
        Analytics.send(Event(Event.Type.StorePurchaseTapped,
                "name", mapInfo.name,
                "price", "coupon"))
        // Replaces any pending transaction without checking it. No Play Billing flow is launched,
        // and the backend validates the coupon.
        val productId = mapInfo.productIdentifier!!
        // Start the transaction state
        this.currentTransactionInformation = PendingTransaction(
                BillingClient.SkuType.INAPP,
                productId,
                mapInfo.name ?: "",
                mapInfo.author?.name ?: "",
                "coupon",
                listener)
        // Directly perform the validation of the transaction with backend
        this.confirmTransactionWithBackend(productId, coupon = coupon)
    }

    // Buy the given product one time
    private fun buyProduct(activity: Activity, productId: String, listener: PurchaseListener, mapInfo: MapInfo, productPrice: String? = null) {
        if (this.currentTransactionInformation != null) {
            return
        }
        // Free maps record "free" as the price, matching the tapped event sent in
        // buyProductFromStore.
        this.currentTransactionInformation = PendingTransaction(
                BillingClient.SkuType.INAPP,
                productId,
                mapInfo.name ?: "",
                mapInfo.author?.name ?: "",
                if (mapInfo.priceMode == MapInfo.PriceMode.FREE) "free" else (productPrice ?: ""),
                listener)

        // Free maps never go through Play Billing.
        if (mapInfo.priceMode == MapInfo.PriceMode.FREE) {
            // Directly perform the validation of the transaction with backend
            this.confirmTransactionWithBackend(productId)
            return
        }

        // Unlike getProductSku, this does not retry. A client that is not ready fails the purchase
        // immediately.
        if (this.billingClient.isReady) {
            // Suspend the app and trigger the buy workflow.
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSku(productId.toLowerCase())
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
            val resultCode = billingClient.launchBillingFlow(activity, billingFlowParams)
            if (resultCode != BillingClient.BillingResponse.OK) {
                this.currentTransactionInformation = null
                listener.onTransactionDone(false)
            }
        } else {
            this.currentTransactionInformation = null
            listener.onTransactionDone(false)
        }
    }

    // Confirm the given purchase using the bridge server
    private fun confirmTransactionWithBackend(purchase: Purchase) {
        // Falls back to the purchase SKU when no transaction is pending.
        val productId = this.currentTransactionInformation?.productId ?: purchase.sku
        confirmTransactionWithBackend(productIdentifier = productId, purchaseToken = purchase.purchaseToken, orderId = purchase.orderId, coupon = null)
    }

    // Common code for confirming the given transaction to the server
    private fun confirmTransactionWithBackend(productIdentifier: String, purchaseToken: String? = null, orderId: String? = null, coupon: String? = null) {
        // The type is null if no transaction is pending when this is called.
        StoreManager.confirmTransaction(productIdentifier, purchaseToken, orderId, this.currentTransactionInformation?.type, coupon).subscribeBy(
                onSuccess = { _ ->
                    // Transaction validated, conclude
                    this.currentTransactionInformation?.listener?.onTransactionDone(true)
                    // purchaseToken is null only on the free and coupon paths.
                    if (purchaseToken == null) {
                        // Log completion for free and coupon transactions, store purchases
                        // were already logged in onPurchasesUpdated
                        this.onTransactionDoneSendAnalytics(BillingClient.BillingResponse.OK)
                    }
                    // Cleared only after notifying, because the listener is reached through this
                    // field.
                    this.currentTransactionInformation = null
                },
                onError = { _ ->
                    // Transaction validation failed
                    this.onFailTransaction()
                }
        )
    }

    // Fail the transaction : notify the listener and reset state
    private fun onFailTransaction() {
        // The listener must be notified before clearing, since clearing drops the only reference
        // to it.
        this.currentTransactionInformation?.listener?.onTransactionDone(false)
        this.currentTransactionInformation = null
    }

    // Restore the given productId to a valid InApp purchase, failing, if none was found
    private fun restorePurchases(productId: String) {
        // The response code is ignored. A null history counts as nothing found.
        // A subscription is looked up among subscriptions, a map among in-app purchases.
        this.billingClient.queryPurchaseHistoryAsync(this.currentTransactionInformation?.type ?: BillingClient.SkuType.INAPP) { _, historyList ->
            var successFullyRestored = false
            if (historyList != null) {
                for (purchaseHistory in historyList) {
                    // If several history entries match, each one is confirmed with the backend.
                    if (purchaseHistory != null && purchaseHistory.sku == productId.toLowerCase()) {
                        this.confirmTransactionWithBackend(purchaseHistory)
                        successFullyRestored = true
                    }
                }
            }
            if (!successFullyRestored) {
                this.onFailTransaction()
            }
        }
    }

    // Send analytics and perform special actions depending on the transaction response code
    private fun onTransactionDoneSendAnalytics(responseCode: Int) {
        // Subscriptions send no end event and no purchase log.
        if (this.currentTransactionInformation?.type == BillingClient.SkuType.SUBS) {
            // Nothing for now
            return
        }
        val result = when (responseCode) {
            BillingClient.BillingResponse.OK -> "success"
            BillingClient.BillingResponse.USER_CANCELED -> "cancelled"
            BillingClient.BillingResponse.SERVICE_UNAVAILABLE -> "connection_failed"
            BillingClient.BillingResponse.SERVICE_DISCONNECTED -> "product_unavailable"
            else -> "failed"
        }
        // Empty strings are sent when no transaction is pending.
        val formattedPrice = this.currentTransactionInformation?.formattedPrice ?: ""
        val productName = this.currentTransactionInformation?.productName ?: ""

        Analytics.send(Event(Event.Type.StorePurchaseEnd,
                "result", result,
                "price", formattedPrice,
                "name", productName))

        // The pending transaction is still set here, because callers run this before clearing it.
        if (responseCode == BillingClient.BillingResponse.OK) {
            this.currentTransactionInformation?.let { currentTransaction ->
                val authorName = currentTransaction.authorName
                val mapName = currentTransaction.productName
                this.getProductSku(BillingClient.SkuType.INAPP, currentTransaction.productId) { skuDetails ->
                    Analytics.logPurchase(skuDetails, mapName, authorName)
                }
            }
        }
    }

    // A class representing a pending transaction
    class PendingTransaction(val type: String, val productId: String, val productName: String, val authorName: String, val formattedPrice: String, val listener: PurchaseListener)

}
