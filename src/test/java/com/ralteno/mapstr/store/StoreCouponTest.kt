/*
 * Seeds a paid map, a coupon for its product allowing five uses and a billing product at 2,99 €.
 * It then opens the map's page by navigating with a coupon argument instead of following a link.
 * Each open pushes a new page. Seeded records are deleted in finally, and TestBillingStore is
 * reset after each test.
 */
package com.ralteno.mapstr.store

import android.widget.Button
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.parse.ParseQuery
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.share.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * Coupons (a store link opens a map's page with one): a wrong coupon leaves the regular
 * price, a page left before the server answers stays closed, and a valid coupon gets the map once.
 */
@RunWith(RobolectricTestRunner::class)
class StoreCouponTest {

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun aValidCouponGetsTheMapAndAWrongOneLeavesThePrice() {
        val tag = UUID.randomUUID().toString().take(8)
        val product = "map_$tag"
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Porto $tag", "priceMode" to "paid", "productIdentifier" to product))
        // maxUses is 5, yet the end of the test expects the coupon to fail for this user after one
        // use.
        val couponId = StoreFixtures.create("MAPCoupon", mapOf("code" to "GIFT$tag", "productIdentifier" to product, "maxUses" to 5))
        TestBillingStore.addProduct(product, BillingClient.SkuType.INAPP, "Porto", "2,99 €", 2_990_000, "EUR")
        try {
            StoreFixtures.signUp()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }
            // The navigation action takes the MapInfo object, so it is fetched through the SDK
            // first.
            val mapInfo = ParseQuery.getQuery(MapInfo::class.java).get(mapId)
            fun open(coupon: String) = activity.navController.navigate(NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, coupon = coupon))
            fun buyButton() = activity.findViewById<Button>(R.id.fragment_store_map_buy)

            // A wrong code must leave the regular price on the button.
            open("WRONG$tag")
            SignedInApp.waitForValue("the regular price") { buyButton().takeIf { it.text.contains("2,99 €") } }

            // Left at once: the server's answer comes to a closed page.
            open("GIFT$tag")
            // The page is popped at once. The sleep gives the server's answer time to arrive after
            // the page is gone, and settle runs that pending main-thread work, so a failure there
            // would show in this test.
            activity.navController.popBackStack()
            Thread.sleep(1500)
            SignedInApp.settle()

            open("GIFT$tag")
            // Asks the server directly, blocking the test thread, whether the coupon holds for
            // this product before the page's button is checked.
            assertEquals(true, StoreManager.validateStoreCoupon(product, "GIFT$tag").blockingGet())
            // The wait and settle let the page's own coupon check turn the button to Get.
            Thread.sleep(500)
            SignedInApp.settle()
            assertEquals(activity.getString(R.string.Get), buyButton().text.toString())
            SignedInApp.tap(buyButton())
            SignedInApp.waitForValue("Show") { buyButton().takeIf { it.text == activity.getString(R.string.Show) } }
            // Used now: the regular price applies to this user.
            assertEquals(false, StoreManager.validateStoreCoupon(product, "GIFT$tag").blockingGet())
        } finally {
            // The coupon and map are removed even when an assertion fails.
            StoreFixtures.delete("MAPCoupon", couponId)
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
