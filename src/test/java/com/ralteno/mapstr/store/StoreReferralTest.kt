package com.ralteno.mapstr.store

import android.widget.Button
import android.widget.TextView
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * J29: from Explore's gift button a user sees their referral code, opens the free maps their
 * referral credit earns, and gets one (the server takes the credit).
 */
@RunWith(RobolectricTestRunner::class)
class StoreReferralTest {

    @Test
    fun aReferralCreditGetsAFreeMap() {
        val tag = UUID.randomUUID().toString().take(8)
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Tokyo $tag", "priceMode" to "paid",
            "productIdentifier" to "map_$tag", "giveable" to true))
        try {
            StoreFixtures.signUp()
            val user = ParseUser.getCurrentUser()
            StoreFixtures.update("_User", user.objectId, mapOf("referralCredit" to 1))
            user.fetch()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }
            SignedInApp.tapTab(activity, activity.getString(R.string.Explore))

            SignedInApp.tap(activity.findViewById(R.id.toolbar_gift_button))
            assertEquals(R.id.storeReferralFragment, activity.navController.currentDestination?.id)
            assertEquals(user.getString("referralCode"), activity.findViewById<TextView>(R.id.referral_code_title).text.toString())

            SignedInApp.tap(activity.findViewById(R.id.toolbar_gift_button))
            assertEquals(R.id.storeReferralGiftFragment, activity.navController.currentDestination?.id)
            var row = SignedInApp.waitForText(activity, "Tokyo $tag")
            while (row.findViewById<Button>(R.id.store_map_item_buy) == null) row = row.parent as android.view.View
            SignedInApp.tap(row.findViewById<Button>(R.id.store_map_item_buy))

            SignedInApp.waitForValue("the map's page") { activity.navController.currentDestination?.takeIf { it.id == R.id.storeMapFragment } }
            assertEquals(0, user.fetch().getInt("referralCredit"))
        } finally {
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
