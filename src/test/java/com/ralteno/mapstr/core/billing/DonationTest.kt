package com.ralteno.mapstr.core.billing

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.TestBillingStore
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J31: a tip bought in the store is consumed, recorded, and makes the user an ambassador. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DonationTest {

    init {
        StoreFixtures.startParse()
    }

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun aTipMakesTheUserAnAmbassador() {
        val profile = StoreFixtures.signUp()
        assertFalse(profile.isAmbassador)
        TestBillingStore.addProduct(BillingConstants.getSkus()[1], BillingClient.SkuType.INAPP, "Tip", "0,99 €", 990_000, "EUR")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var skus: List<SkuDetails>? = null
        val manager = BillingManager(activity, object : Callback<List<SkuDetails>>() {
            override fun success(result: List<SkuDetails>) { skus = result }
        })
        StoreFixtures.await { skus?.takeIf { it.isNotEmpty() } }

        TestBillingStore.approveNextBillingFlow()
        var donated: Boolean? = null
        manager.donateOnce(0, object : Callback<Boolean>() {
            override fun success(result: Boolean) { donated = result }
        })
        assertTrue(StoreFixtures.await { donated })
        // The tip is consumed, and the server records it.
        StoreFixtures.await { TestBillingStore.getOwnedPurchases().isEmpty().takeIf { it } }
        StoreFixtures.await { profile.fetch<MapUserProfile>().isAmbassador.takeIf { it } }
    }
}
