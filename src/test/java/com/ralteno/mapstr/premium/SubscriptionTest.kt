package com.ralteno.mapstr.premium

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.billing.BillingViewModel
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.lifecycle.ViewModelProvider

/** J30: subscribing to premium; the server grants it only for a payment it knows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionTest {

    init {
        StoreFixtures.startParse()
    }

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun theCheaperSubscriptionIsBoughtAndMakesTheUserPremium() {
        StoreFixtures.signUp()
        TestBillingStore.addProduct(MemberSubscription.YEARLY_SUB_PRODUCT_ID, BillingClient.SkuType.SUBS, "Year", "29,99 €", 29_990_000, "EUR")
        TestBillingStore.addProduct(MemberSubscription.MONTHLY_SUB_PRODUCT_ID, BillingClient.SkuType.SUBS, "Month", "4,99 €", 4_990_000, "EUR")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val activity = host.setup().get()
        val viewModel = ViewModelProvider(activity)[SubscriptionViewModel::class.java]

        viewModel.initPrices(activity)
        assertEquals("4,99 €", StoreFixtures.await { viewModel.getLowPrice().value })
        assertEquals("29,99 €", viewModel.getHighPrice().value)

        // The Play flow buys the selected (low) subscription; the server knows that payment.
        TestBillingStore.approveNextBillingFlow()
        var done = false
        viewModel.onClickPayment(activity) { done = true }
        val paid = TestBillingStore.getOwnedPurchases().single()
        StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
            "productIdentifier" to paid.sku, "state" to "paid"))
        StoreFixtures.await { done.takeIf { it } }
        assertTrue(ParseUser.getCurrentUser().getBoolean("premiumStatus"))

        val billing = ViewModelProvider(activity)[BillingViewModel::class.java]
        var actives: List<String>? = null
        MemberSubscription.getActives(billing).subscribe { purchases -> actives = purchases.map { it.sku } }
        assertEquals(listOf(MemberSubscription.MONTHLY_SUB_PRODUCT_ID), StoreFixtures.await { actives })
    }
}
