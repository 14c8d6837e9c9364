package com.ralteno.mapstr.core.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The activity-wide connection to Play Billing, shared by the screens that show store prices.
 * Purchases themselves go through StoreBillingHandler, so updates reaching this client are
 * ignored.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application), BillingClientStateListener {

    private val billingClient: BillingClient =
        BillingClient.newBuilder(application).setListener { _, _ -> }.build()

    private var connection: CompletableDeferred<Boolean>? = null

    /** Connects to the store; calling it again while connected or connecting does nothing. */
    fun init() {
        if (connection != null) return
        connection = CompletableDeferred()
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(responseCode: Int) {
        val ok = responseCode == BillingClient.BillingResponse.OK
        connection?.complete(ok)
        // A failed setup is tried again by the next request.
        if (!ok) connection = null
    }

    override fun onBillingServiceDisconnected() {
        // The next request connects again.
        connection = null
    }

    /**
     * The store's formatted price of an in-app product, or null when the store does not know it
     * or cannot be reached.
     */
    suspend fun getProductPrice(productId: String): String? =
        getSkuDetails(BillingClient.SkuType.INAPP, listOf(productId)).firstOrNull()?.price

    /** The store's details of the given products of a type, empty when it cannot be reached. */
    suspend fun getSkuDetails(skuType: String, productIds: List<String>): List<SkuDetails> {
        init()
        if (connection?.await() != true) return emptyList()
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productIds.map { it.lowercase() })
            .setType(skuType)
            .build()
        return suspendCancellableCoroutine { continuation ->
            billingClient.querySkuDetailsAsync(params) { responseCode, details ->
                val result = if (responseCode == BillingClient.BillingResponse.OK) details.orEmpty() else emptyList()
                if (continuation.isActive) continuation.resume(result)
            }
        }
    }

    /** The purchases of a type this account owns now (none when the store cannot be reached). */
    fun getPurchases(skuType: String): Single<List<Purchase>> = Single.create { emitter ->
        init()
        // Asked once the connection attempt ends; a failed one answers nothing.
        connection?.invokeOnCompletion {
            val result = billingClient.queryPurchases(skuType)
            emitter.onSuccess(if (result.responseCode == BillingClient.BillingResponse.OK) result.purchasesList.orEmpty() else emptyList())
        }
    }

    override fun onCleared() {
        billingClient.endConnection()
        connection = null
    }
}
