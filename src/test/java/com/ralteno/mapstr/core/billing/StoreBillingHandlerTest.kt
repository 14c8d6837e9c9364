/*
 * Restores an owned subscription. A purchase is registered in TestBillingStore and a paid
 * MAPStoreOrder matching it is created on the server. A StoreBillingHandler is then built, and the
 * test lets it settle. After that, subscribe is called for the same product, and its listener must
 * report success. The test reset clears the store afterwards.
 */
package com.ralteno.mapstr.core.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.ralteno.mapstr.premium.MemberSubscription
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A subscription the store already owns is restored (looked up among subscriptions). */
@RunWith(RobolectricTestRunner::class)
class StoreBillingHandlerTest {

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun anOwnedSubscriptionIsRestored() {
        StoreFixtures.signUp()
        // Bought on another device, and known to the server.
        val paid = TestBillingStore.registerPurchase(MemberSubscription.MONTHLY_SUB_PRODUCT_ID, BillingClient.SkuType.SUBS)
        // The order carries the purchase's orderId, token and sku with state "paid", so the server
        // knows this payment.
        StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
            "productIdentifier" to paid.sku, "state" to "paid"))
        val handler = StoreBillingHandler(RuntimeEnvironment.getApplication())
        // settle gives the handler's store connection and its startup work time to finish before
        // subscribe is called.
        SignedInApp.settle()

        // The value stays null until the listener runs, so waitForValue keeps polling until
        // onTransactionDone reports a result.
        var done: Boolean? = null
        handler.subscribe(Robolectric.buildActivity(Activity::class.java).setup().get(), MemberSubscription.MONTHLY_SUB_PRODUCT_ID,
            object : PurchaseListener { override fun onTransactionDone(succeed: Boolean) { done = succeed } })
        assertEquals(true, SignedInApp.waitForValue("the restore") { done })
    }
}
