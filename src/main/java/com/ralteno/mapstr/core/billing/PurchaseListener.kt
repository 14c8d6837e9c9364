package com.ralteno.mapstr.core.billing

/**
 * Told once when a purchase or subscription started through StoreBillingHandler ends: succeed is
 * true only after the backend confirmed it.
 */
interface PurchaseListener {
    fun onTransactionDone(succeed: Boolean)
}
