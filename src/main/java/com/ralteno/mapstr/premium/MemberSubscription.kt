package com.ralteno.mapstr.premium

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralteno.mapstr.core.billing.BillingViewModel
import io.reactivex.rxjava3.core.Single

/**
 * The premium membership's subscriptions, as the Play Store sells them.
 */
object MemberSubscription {

    const val MONTHLY_SUB_PRODUCT_ID = "com.ralteno.mapstr.subscription.one.month"
    const val YEARLY_SUB_PRODUCT_ID = "com.ralteno.mapstr.subscription.one.year"

    /** Every subscription on sale, cheapest first. */
    suspend fun getAll(billing: BillingViewModel): List<SkuDetails> =
        billing.getSkuDetails(BillingClient.SkuType.SUBS, listOf(MONTHLY_SUB_PRODUCT_ID, YEARLY_SUB_PRODUCT_ID))
            .sortedBy { it.priceAmountMicros }

    /** The subscriptions this account holds now (a replaced one is no longer owned). */
    fun getActives(billing: BillingViewModel): Single<List<Purchase>> =
        billing.getPurchases(BillingClient.SkuType.SUBS)
}
