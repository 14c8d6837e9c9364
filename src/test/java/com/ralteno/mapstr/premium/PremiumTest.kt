package com.ralteno.mapstr.premium

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.navbar.model.NavigationItem
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.texts
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * From the profile's settings a user subscribes (the store takes the payment only because the
 * test approves it, and the server knows that payment), becomes a member, reads the member page and
 * picks another plan: the member screen and the server then keep one plan active.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @After
    fun reset() = TestBillingStore.reset()

    @Test
    fun aSubscriberBecomesAMemberAndCanChangePlan() {
        TestBillingStore.addProduct(MemberSubscription.YEARLY_SUB_PRODUCT_ID, BillingClient.SkuType.SUBS, "Year", "29,99 €", 29_990_000, "EUR")
        TestBillingStore.addProduct(MemberSubscription.MONTHLY_SUB_PRODUCT_ID, BillingClient.SkuType.SUBS, "Month", "4,99 €", 4_990_000, "EUR")
        StoreFixtures.signUp()
        val email = ParseUser.getCurrentUser().email
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }

        SignedInApp.tapTab(activity, activity.getString(NavigationItem.Profile.label))
        SignedInApp.tap(activity.findViewById(R.id.toolbar_settings_button))
        SignedInApp.tap(SignedInApp.waitForValue("the offer") { activity.findViewById<View>(R.id.become_member_banner)?.takeIf { it.isShown } })
        assertEquals(R.id.subscriptionFragment, activity.navController.currentDestination?.id)

        // The cheaper plan (the month) is selected; the store takes the payment.
        SignedInApp.waitForValue("the prices") { activity.findViewById<TextView>(R.id.subscription_payment_button_one_price).takeIf { it.text == "4,99 €" } }
        assertEquals(activity.resources.getQuantityString(R.plurals.month, 1),
            activity.findViewById<TextView>(R.id.subscription_payment_button_one_year).text.toString())
        assertEquals(activity.resources.getQuantityString(R.plurals.year, 1),
            activity.findViewById<TextView>(R.id.subscription_payment_button_two_year).text.toString())
        // Two offers, the products the code names; the chosen one (the first) is highlighted.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.subscription_payment_button_three).visibility)
        assertTrue(activity.findViewById<View>(R.id.subscription_payment_button_two).texts().contains(activity.getString(R.string.subscription_payment_button_three)))
        fun overlayColor(id: Int) = activity.findViewById<CardView>(id).cardBackgroundColor.defaultColor
        val primary = ContextCompat.getColor(activity, R.color.map_primary)
        assertEquals(primary, overlayColor(R.id.subscription_payment_button_one_overlay))
        SignedInApp.tap(activity.findViewById(R.id.subscription_payment_button_two))
        assertEquals(primary, overlayColor(R.id.subscription_payment_button_two_overlay))
        assertTrue(overlayColor(R.id.subscription_payment_button_one_overlay) != primary)
        SignedInApp.tap(activity.findViewById(R.id.subscription_payment_button_one))
        TestBillingStore.approveNextBillingFlow()
        activity.findViewById<View>(R.id.subscription_payment_validate).performClick()
        val paid = TestBillingStore.getOwnedPurchases().single()
        StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
            "productIdentifier" to paid.sku, "state" to "paid"))

        // Back in the settings as a member.
        val member = SignedInApp.waitForValue("the member banner") { activity.findViewById<View>(R.id.member_banner)?.takeIf { it.isShown } }
        assertTrue(CurrentUser.getPremiumRights().isPremium)
        SignedInApp.tap(member)
        assertEquals(R.id.memberFragment, activity.navController.currentDestination?.id)
        assertTrue(activity.findViewById<TextView>(R.id.member_description).text.endsWith(email))

        SignedInApp.tap(activity.findViewById(R.id.member_button))
        val month = "4,99 €" + activity.resources.getQuantityString(R.plurals.month, 1)
        val year = "29,99 €" + activity.resources.getQuantityString(R.plurals.year, 1)
        // The plans the member screen marks active (the row's tick shown).
        fun markedPlans(): List<String> {
            val list = activity.findViewById<RecyclerView>(R.id.member_subscription_list) ?: return emptyList()
            return (0 until list.childCount).map { list.getChildAt(it) }
                .filter { it.findViewById<View>(R.id.subscription_entry_valid_icon).isShown }
                .map { it.findViewById<TextView>(R.id.subscription_entry_title).text.toString() }
        }
        SignedInApp.waitFor("the month marked active") { markedPlans() == listOf(month) }
        // Tapping a plan opens the store's subscription flow for it, which replaces the active
        // plan: one plan stays active on the store, on the server and on the screen.
        fun changePlanTo(title: String, sku: String) {
            var row = SignedInApp.find(activity.findViewById(R.id.member_subscription_list), title)!!
            while (!row.isClickable) row = row.parent as View
            TestBillingStore.approveNextBillingFlow()
            row.performClick()
            assertEquals("subs/$sku", TestBillingStore.getLaunchedFlows().last())
            val bought = TestBillingStore.getOwnedPurchases().single()
            assertEquals(sku, bought.sku)
            StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to bought.orderId, "purchaseToken" to bought.purchaseToken,
                "productIdentifier" to bought.sku, "state" to "paid"))
        }
        val user = StoreFixtures.pointer("_User", ParseUser.getCurrentUser().objectId)
        fun activePlansOnServer() = StoreFixtures.find("MAPPurchase", mapOf("user" to user, "status" to "active")).map { it.getString("productIdentifier") }
        changePlanTo(year, MemberSubscription.YEARLY_SUB_PRODUCT_ID)
        SignedInApp.waitFor("one plan active on the server") { activePlansOnServer() == listOf(MemberSubscription.YEARLY_SUB_PRODUCT_ID) }
        SignedInApp.waitFor("the year alone marked active") { markedPlans() == listOf(year) }
        // Reopened, the screen still marks the year alone.
        activity.onBackPressedDispatcher.onBackPressed()
        SignedInApp.settle()
        assertEquals(R.id.memberFragment, activity.navController.currentDestination?.id)
        SignedInApp.tap(activity.findViewById(R.id.member_button))
        SignedInApp.waitFor("the year alone marked active, reopened") { markedPlans() == listOf(year) }

        // The replaced month, restored or confirmed again with its old order by a client call, is
        // refused: the server keeps the year alone.
        val monthParams = mapOf("productIdentifier" to MemberSubscription.MONTHLY_SUB_PRODUCT_ID)
        for ((function, params) in listOf("restoreStorePurchase" to monthParams, "validateAndroidStorePurchase" to
            monthParams + mapOf("purchaseToken" to paid.purchaseToken, "orderId" to paid.orderId, "type" to BillingClient.SkuType.SUBS))) {
            assertTrue(function, runCatching { ParseCloud.callFunction<Any>(function, params) }.exceptionOrNull() is ParseException)
        }
        assertEquals(listOf(MemberSubscription.YEARLY_SUB_PRODUCT_ID), activePlansOnServer())

        // Paid again through the store, the month is active again and replaces the year.
        changePlanTo(month, MemberSubscription.MONTHLY_SUB_PRODUCT_ID)
        SignedInApp.waitFor("the month alone active on the server") { activePlansOnServer() == listOf(MemberSubscription.MONTHLY_SUB_PRODUCT_ID) }
        SignedInApp.waitFor("the month alone marked active") { markedPlans() == listOf(month) }
    }
}
