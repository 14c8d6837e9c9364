package com.ralteno.mapstr.store

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.parse.ParseQuery
import com.ralteno.mapstr.core.billing.PurchaseListener
import com.ralteno.mapstr.core.billing.StoreBillingHandler
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/** J28: a store map is granted only once the server knows the store payment; then it is bought. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorePurchaseTest {

    init {
        StoreFixtures.startParse()
    }

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun aPaidMapIsBoughtOnlyWhenItsPaymentIsKnown() {
        StoreFixtures.signUp()
        val product = "map_${UUID.randomUUID()}"
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Paris $product", "priceMode" to "paid", "productIdentifier" to product))
        val mapInfo = ParseQuery.getQuery(MapInfo::class.java).get(mapId)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val handler = StoreBillingHandler(RuntimeEnvironment.getApplication())

        fun buy(): Boolean {
            var done: Boolean? = null
            handler.buyProductFromStore(StoreDestination.MAP_DETAIL, StoreSection.Type.UNKNOWN, "4,99 €", activity, mapInfo,
                object : PurchaseListener { override fun onTransactionDone(succeed: Boolean) { done = succeed } })
            return StoreFixtures.await { done }
        }
        shadowOf(Looper.getMainLooper()).idle() // the store connection opens

        // The Play flow answers OK, but nobody recorded that payment: the server refuses it.
        TestBillingStore.approveNextBillingFlow()
        assertEquals(false, buy())
        TestBillingStore.reset()

        // Paid on another device and known to the server: buying restores it.
        val paid = TestBillingStore.registerPurchase(product, BillingClient.SkuType.INAPP)
        StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
            "productIdentifier" to product, "state" to "paid"))
        assertEquals(true, buy())
        val bought = StoreManager.retrieveStorePurchases().blockingFirst().single { it.objectId == mapId }
        assertEquals(MapInfo.PriceMode.BOUGHT, bought.priceMode)
    }
}
