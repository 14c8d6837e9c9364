/*
 * Checks that DeepLinkHandler starts with an empty referral code and takes the referral_code query
 * parameter from the intent it is initialised with. It then keeps that code when a later link
 * without the parameter arrives through onNewIntent.
 */
package com.ralteno.mapstr.deeplink

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The referral code comes with the link, and a later link without one keeps it. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    @Test
    fun theReferralCodeComesWithTheLink() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The lambda returns null; the test only looks at the handler's referral state.
        val handler = DeepLinkHandler(activity) { null }
        assertEquals("", handler.referralCode)
        handler.initWithIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://signup?referral_code=FRIEND42")))
        assertEquals("FRIEND42", handler.referralCode)
        handler.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://place/abc")))
        assertEquals("FRIEND42", handler.referralCode)
    }
}
