/*
 * Asks BillingViewModel for a price while TestBillingStore acts as the store. The store is reset
 * after every test, so products added in one test do not leak into the next. priceOf wraps the
 * suspend call: it runs that call in a coroutine, idles the main looper for billing callbacks, and
 * fails if no answer came.
 */
package com.ralteno.mapstr.core.billing

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Store prices come from the store; a store that knows nothing answers no price. */
@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest {

    @After
    fun reset() = TestBillingStore.reset()

    private fun priceOf(productId: String): String? {
        val viewModel = BillingViewModel(RuntimeEnvironment.getApplication())
        viewModel.init()
        var answered = false
        var price: String? = null
        // With Dispatchers.Unconfined, the coroutine starts on the test thread right away. After a
        // suspension it resumes on whatever thread completes it, so the looper idling below can
        // drive it to the end.
        GlobalScope.launch(Dispatchers.Unconfined) {
            price = viewModel.getProductPrice(productId)
            answered = true
        }
        // Five idles give the connection and query callbacks their posted turns. Without an
        // answer, the assertion fails instead of returning a stale null.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue("no answer", answered)
        return price
    }

    @Test
    fun anUnknownProductHasNoPrice() {
        assertEquals(null, priceOf("map_paris"))
    }

    @Test
    fun aProductOfTheStoreShowsItsFormattedPrice() {
        TestBillingStore.addProduct("map_paris", BillingClient.SkuType.INAPP, "Paris", "4,99 €", 4_990_000, "EUR")
        // The lookup is made as "Map_Paris" for a product added as "map_paris". The price is still
        // found, so matching must not depend on letter case.
        assertEquals("4,99 €", priceOf("Map_Paris"))
    }
}
