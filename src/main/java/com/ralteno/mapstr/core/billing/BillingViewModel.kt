package com.ralteno.mapstr.core.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.SkuDetailsParams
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
    suspend fun getProductPrice(productId: String): String? {
        init()
        if (connection?.await() != true) return null
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(productId.lowercase()))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        return suspendCancellableCoroutine { continuation ->
            billingClient.querySkuDetailsAsync(params) { responseCode, details ->
                val price = if (responseCode == BillingClient.BillingResponse.OK) details?.firstOrNull()?.price else null
                if (continuation.isActive) continuation.resume(price)
            }
        }
    }

    override fun onCleared() {
        billingClient.endConnection()
        connection = null
    }
}
