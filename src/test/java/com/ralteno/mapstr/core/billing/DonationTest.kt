package com.ralteno.mapstr.core.billing

import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * When the config asks for it at launch, a regular user is offered to donate as the app
 * starts; a tip the store takes (only because the test approves it, and the server knows that
 * payment) thanks the user, who becomes an ambassador.
 */
@RunWith(RobolectricTestRunner::class)
class DonationTest {

    @After
    fun reset() {
        TestBillingStore.reset()
        StoreFixtures.setConfig("donationAtLaunchEnabled", false)
    }

    @Test
    fun aTipOfferedAtLaunchMakesTheUserAnAmbassador() {
        StoreFixtures.setConfig("donationAtLaunchEnabled", true)
        TestBillingStore.addProduct(BillingConstants.getSkus()[1], BillingClient.SkuType.INAPP, "Coffee (Mapstr)", "0,99 €", 990_000, "EUR")
        TestBillingStore.addProduct(BillingConstants.getSkus()[2], BillingClient.SkuType.INAPP, "Lunch (Mapstr)", "4,99 €", 4_990_000, "EUR")
        val profile = StoreFixtures.signUp()
        // A regular user: launched the app a few times and saved a few places.
        val user = ParseUser.getCurrentUser()
        StoreFixtures.update("_User", user.objectId, mapOf("RunCount" to 5, "totalPlacesCount" to 10))
        user.fetch()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val donate = SignedInApp.waitForValue("the donation offer") { activity.findViewById<TextView>(R.id.donate_button)?.takeIf { it.isShown } }
        TestBillingStore.approveNextBillingFlow()
        donate.performClick()
        val paid = TestBillingStore.getOwnedPurchases().single()
        StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
            "productIdentifier" to paid.sku, "state" to "paid"))

        SignedInApp.waitForValue("the thanks") { activity.findViewById<TextView>(R.id.ambassador_thanks_title)?.takeIf { it.isShown } }
        SignedInApp.waitForValue("the ambassador badge") { profile.fetch<MapUserProfile>().isAmbassador.takeIf { it } }
    }
}
