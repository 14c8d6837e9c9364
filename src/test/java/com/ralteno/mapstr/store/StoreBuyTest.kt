package com.ralteno.mapstr.store

import android.widget.Button
import android.widget.SearchView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * J28: a user finds a paid map through Explore's search, buys it on its page (the store takes the
 * payment only because the test approves it, and the server knows that payment), and the page then
 * offers to show the map.
 */
@RunWith(RobolectricTestRunner::class)
class StoreBuyTest {

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun aMapBoughtOnItsPageCanBeShown() {
        val tag = UUID.randomUUID().toString().take(8)
        val product = "map_$tag"
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Lisbon $tag", "priceMode" to "paid", "productIdentifier" to product))
        TestBillingStore.addProduct(product, BillingClient.SkuType.INAPP, "Lisbon", "3,99 €", 3_990_000, "EUR")
        try {
            StoreFixtures.signUp()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }
            SignedInApp.tapTab(activity, activity.getString(R.string.Explore))
            activity.findViewById<SearchView>(R.id.store_header_search).setQuery("Lisbon $tag", true)
            SignedInApp.tap(SignedInApp.waitForValue("the result") { SignedInApp.find(activity.findViewById(R.id.store_search_list), "Lisbon $tag") })
            assertEquals(R.id.storeMapFragment, activity.navController.currentDestination?.id)

            val buy = SignedInApp.waitForValue("the price") { activity.findViewById<Button>(R.id.fragment_store_map_buy).takeIf { it.text.contains("3,99 €") } }
            TestBillingStore.approveNextBillingFlow()
            buy.performClick()
            // The store took the payment; the server learns of it (as the store would tell it).
            val paid = TestBillingStore.getOwnedPurchases().single()
            StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
                "productIdentifier" to product, "state" to "paid"))

            val show = activity.getString(R.string.Show)
            SignedInApp.waitForValue("Show") { buy.takeIf { it.text == show } }
        } finally {
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
