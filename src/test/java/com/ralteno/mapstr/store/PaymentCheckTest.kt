/*
 * Runs against a live server through the Parse SDK and StoreManager. Each test signs up a fresh
 * user with StoreFixtures, which then stands as the current user. It then tries a write or a
 * payment call and checks every refusal through assertRefused. Payments the server should know are
 * seeded as MAPStoreOrder records. Random UUID tokens and order ids keep runs from sharing a
 * payment.
 */
package com.ralteno.mapstr.store

import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.premium.MemberSubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * The purchase check stays on the server: what only a payment grants (premium rights, the
 * ambassador badge, a paid map) is refused to a client's own writes and to unknown payments, and
 * granted for a payment the server has on record.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentCheckTest {

    /**
     * A refusal comes in two shapes. Save and callFunction throw the ParseException itself.
     * RxJava's blockingGet wraps a checked exception in a RuntimeException. The AssertionError
     * from fail is neither of these, so an accepted call still fails the test.
     */
    private fun assertRefused(call: () -> Unit) {
        try {
            call()
            fail("the server accepted it")
        } catch (e: ParseException) {
            assertEquals(ParseException.OPERATION_FORBIDDEN, e.code)
        } catch (e: RuntimeException) {
            // A RuntimeException without a ParseException cause gives null here, so it fails the
            // assertion and does not pass as a refusal.
            assertEquals(ParseException.OPERATION_FORBIDDEN, (e.cause as? ParseException)?.code)
        }
    }

    @Test
    fun aClientCannotGrantItselfWhatAPaymentGrants() {
        val profile = StoreFixtures.signUp()
        // The user edited below is the one signUp left signed in.
        val user = ParseUser.getCurrentUser()
        assertRefused { user.apply { put("premiumRights", mapOf("tagOrder" to true, "podium" to true)) }.save() }
        // The revert drops the refused premiumRights change first, so this save carries only
        // premiumStatus and its refusal is its own.
        assertRefused { user.apply { revert(); put("premiumStatus", true) }.save() }
        assertRefused { profile.apply { put(MapUserProfile.KEY_AMBASSADOR, true) }.save() }
        // The local edits are undone and the user is reloaded, so the assertions read what the
        // server stored and not the rejected local values.
        user.revert()
        profile.revert()
        user.fetch()
        assertFalse(CurrentUser.getPremiumRights().isPremium)
        assertFalse(profile.fetch<MapUserProfile>().isAmbassador)
    }

    @Test
    fun anUnknownPaymentGrantsNothing() {
        val profile = StoreFixtures.signUp()
        val token = "token-${UUID.randomUUID()}"
        // The token was never recorded as a MAPStoreOrder, so the server has no payment to match
        // it.
        assertRefused { StoreManager.confirmTransaction(MemberSubscription.MONTHLY_SUB_PRODUCT_ID, token, "GPA.${UUID.randomUUID()}", "subs", null).blockingGet() }
        assertRefused { ParseCloud.callFunction<Any>("saveDonation", hashMapOf("token" to token, "currency" to "0,99 €")) }
        // The fetch runs inside let, so premium rights are read only after the reload.
        assertFalse(ParseUser.getCurrentUser().fetch().let { CurrentUser.getPremiumRights().isPremium })
        assertFalse(profile.fetch<MapUserProfile>().isAmbassador)
    }

    @Test
    fun onlyATipsPaymentMakesADonationAndOnlyOnce() {
        val profile = StoreFixtures.signUp()
        val tag = UUID.randomUUID().toString().take(8)
        // A paid map whose product identifier matches the order seeded below.
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Lima $tag", "priceMode" to "paid", "productIdentifier" to "map_$tag"))
        try {
            // A store map the user paid for: its token is no tip.
            val token = "token-${UUID.randomUUID()}"
            val order = "GPA.${UUID.randomUUID()}"
            StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to order, "purchaseToken" to token, "productIdentifier" to "map_$tag", "state" to "paid"))
            // The map purchase is confirmed first, so the donation call below reuses a token
            // already tied to a map product.
            StoreManager.confirmTransaction("map_$tag", token, order, "inapp", null).blockingGet()
            assertRefused { ParseCloud.callFunction<Any>("saveDonation", hashMapOf("token" to token, "currency" to "0,99 €")) }
            assertFalse(profile.fetch<MapUserProfile>().isAmbassador)

            // A tip counts once.
            val tip = "token-${UUID.randomUUID()}"
            // Only an order whose product identifier is donation_0 is offered as a tip here.
            StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to "GPA.${UUID.randomUUID()}", "purchaseToken" to tip, "productIdentifier" to "donation_0", "state" to "paid"))
            ParseCloud.callFunction<Any>("saveDonation", hashMapOf("token" to tip, "currency" to "0,99 €"))
            assertTrue(profile.fetch<MapUserProfile>().isAmbassador)
            // The same tip token a second time is refused, and a single MAPDonation record holds
            // it.
            assertRefused { ParseCloud.callFunction<Any>("saveDonation", hashMapOf("token" to tip, "currency" to "0,99 €")) }
            assertEquals(1, StoreFixtures.find("MAPDonation", mapOf("purchaseToken" to tip)).size)
        } finally {
            // The map is removed even when an assertion fails. The orders and donations stay.
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }

    @Test
    fun aSubscriptionPaymentOnRecordGrantsPremiumRightsOnce() {
        StoreFixtures.signUp()
        val token = "token-${UUID.randomUUID()}"
        val order = "GPA.${UUID.randomUUID()}"
        StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to order, "purchaseToken" to token,
            "productIdentifier" to MemberSubscription.YEARLY_SUB_PRODUCT_ID, "state" to "paid"))
        StoreManager.confirmTransaction(MemberSubscription.YEARLY_SUB_PRODUCT_ID, token, order, "subs", null).blockingGet()
        ParseUser.getCurrentUser().fetch()
        assertTrue(CurrentUser.getPremiumRights().isPremium)

        // The same payment cannot make a second account premium.
        StoreFixtures.signUp()
        assertRefused { StoreManager.confirmTransaction(MemberSubscription.YEARLY_SUB_PRODUCT_ID, token, order, "subs", null).blockingGet() }
    }
}
