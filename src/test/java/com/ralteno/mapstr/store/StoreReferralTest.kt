package com.ralteno.mapstr.store

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * From Explore's gift button a user sees their referral code, opens the free maps their
 * referral credit earns, and gets one (the server takes the credit); the code the user shares
 * reaches the invited user's alias screen (the link starting the app), and the credit both get
 * shows on the referral screen.
 */
@RunWith(RobolectricTestRunner::class)
class StoreReferralTest {

    @Test
    fun aReferralCreditGetsAFreeMap() {
        val tag = UUID.randomUUID().toString().take(8)
        // The newest giveable map is listed first.
        val otherId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Kyoto $tag", "priceMode" to "paid",
            "productIdentifier" to "map2_$tag", "giveable" to true))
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
            assertEquals(activity.getString(R.string.your_referral_code), activity.findViewById<TextView>(R.id.referral_code_title).text.toString())
            assertEquals(user.getString("referralCode"), activity.findViewById<TextView>(R.id.referral_code_label).text.toString())
            SignedInApp.waitForValue("the credit") { activity.findViewById<TextView>(R.id.gift_label).takeIf { it.isShown && it.text == "1" } }

            SignedInApp.tap(activity.findViewById(R.id.toolbar_gift_button))
            assertEquals(R.id.storeReferralGiftFragment, activity.navController.currentDestination?.id)
            SignedInApp.tap(buyButton(activity, "Tokyo $tag"))

            // The map's page shows the map as the user now has it.
            SignedInApp.waitForValue("the map's page") { activity.navController.currentDestination?.takeIf { it.id == R.id.storeMapFragment } }
            SignedInApp.waitForValue("the map as had") { activity.findViewById<Button>(R.id.fragment_store_map_buy).takeIf { it.text == activity.getString(R.string.Show) } }
            assertEquals(0, user.fetch().getInt("referralCredit"))

            // With no credit left, "Get" is refused with a message.
            activity.navController.popBackStack()
            SignedInApp.tap(buyButton(activity, "Kyoto $tag"))
            SignedInApp.waitForValue("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.store_referral_no_credit) } }
        } finally {
            StoreFixtures.delete("MAPMapInfo", mapId)
            StoreFixtures.delete("MAPMapInfo", otherId)
        }
    }

    private fun buyButton(activity: MainActivity, name: String): Button {
        var row = SignedInApp.waitForText(activity, name)
        while (row.findViewById<Button>(R.id.store_map_item_buy) == null) row = row.parent as View
        return row.findViewById(R.id.store_map_item_buy)
    }

    @Test
    fun theSharedCodePrefillsTheInvitedUsersAliasScreenAndBothGetACredit() {
        StoreFixtures.signUp()
        val referrer = ParseUser.getCurrentUser()
        val code = referrer.getString("referralCode")!!
        val controller = SignedInApp.launch()
        val activity = controller.get()
        SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }
        SignedInApp.tapTab(activity, activity.getString(R.string.Explore))
        SignedInApp.tap(activity.findViewById(R.id.toolbar_gift_button))
        SignedInApp.tap(activity.findViewById(R.id.share_button))
        var chooser: Intent? = null
        SignedInApp.waitFor("the share sheet") {
            chooser = shadowOf(activity).nextStartedActivity ?: chooser
            chooser?.action == Intent.ACTION_CHOOSER
        }
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(code))
        val page = URL(Regex("http\\S+").find(text)!!.value).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val appLink = Uri.parse(page.getHeaderField("Location"))
        controller.pause().stop().destroy()
        // The referral screen's reload of the user ends first (this fetch waits behind it): one still
        // running at log-out would make Parse sign the referrer back in.
        referrer.fetch()
        ParseUser.logOut()

        // The invited user (on this device, signed out, the app closed) opens the link, which
        // starts the app, and signs up: the alias screen holds the code.
        val invited = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, appLink)).setup().get()
        SignedInApp.waitFor("the onboarding") { invited.navController.currentDestination?.id == R.id.onBoardingIntroFragment }
        SignedInApp.waitFor("the link's data") { invited.referralInvitationCode.isNotEmpty() }
        invited.navController.navigate(NavGraphDirections.actionGlobalSignUpFragment())
        SignedInApp.settle()
        fun screen() = SignedInApp.screen(invited)!!.requireView()
        val email = "invited${System.nanoTime()}@mail.example"
        SignedInApp.submitSignUpForm(screen(), email, "Ines", "Invited")
        SignedInApp.waitFor("the alias screen") { invited.navController.currentDestination?.id == R.id.setAliasFragment }
        assertEquals(code, screen().findViewById<EditText>(R.id.referral_code).text.toString())
        SignedInApp.confirmAliasAfterReferralCheck(::screen)
        SignedInApp.waitFor("the friend discovery") {
            invited.navController.currentDestination?.id in setOf(R.id.discoverFriendFragment, R.id.discoverNoFriendFragment)
        }
        val invitedId = ParseUser.getCurrentUser().objectId
        SignedInApp.waitFor("the credits") {
            StoreFixtures.get("_User", invitedId).optInt("referralCredit") == 1 && StoreFixtures.get("_User", referrer.objectId).optInt("referralCredit") == 1
        }

        // The invited user's referral screen shows the credit the server gave.
        SignedInApp.tap(screen().findViewById(R.id.discover_friend_skip))
        SignedInApp.waitForValue("the map") { invited.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }
        SignedInApp.tapTab(invited, invited.getString(R.string.Explore))
        SignedInApp.tap(invited.findViewById(R.id.toolbar_gift_button))
        SignedInApp.waitForValue("the credit") { invited.findViewById<TextView>(R.id.gift_label).takeIf { it.isShown && it.text == "1" } }
    }
}
