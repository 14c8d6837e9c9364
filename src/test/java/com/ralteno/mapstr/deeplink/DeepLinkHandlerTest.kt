package com.ralteno.mapstr.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.ralteno.mapstr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * J38: app links ("host/path", as MainActivity hands them over) open their screens of the real
 * navigation graph; the referral code comes with the link. The graph's fragments are recorded,
 * not created.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    @Navigator.Name("fragment")
    private class RecordingNavigator : Navigator<NavDestination>() {
        var lastArguments: Bundle? = null
        override fun createDestination() = NavDestination(this)
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination {
            lastArguments = args
            return destination
        }
        override fun popBackStack() = true
    }

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val navigator = RecordingNavigator()
    private val navController = NavController(activity).apply {
        navigatorProvider.addNavigator(navigator)
        setGraph(R.xml.nav_graph)
    }
    private val handler = DeepLinkHandler(activity) { navController }

    private fun open(path: String): Int? {
        handler.parse(path)
        return navController.currentDestination?.id
    }

    @Test
    fun pathsOpenTheirScreens() {
        assertEquals(R.id.splashFragment, navController.currentDestination?.id)
        assertEquals(R.id.subscriptionFragment, open("premium"))
        assertEquals(R.id.storeReferralFragment, open("friends/invite"))
        assertEquals(R.id.addFriendFragment, open("friends/add"))
        assertEquals(R.id.relationshipFragment, open("friends"))
        assertEquals(R.id.notificationsSettingsFragment, open("settings/notifications"))
        assertEquals(R.id.settingsFragment, open("settings"))
        assertEquals(R.id.storeMainFragment, open("store"))
        assertEquals(R.id.feedPostFragment, open("newsfeed/cell42"))
        assertEquals("cell42", navigator.lastArguments?.getString("feedCellId"))
        assertEquals(R.id.storeArticleFragment, open("/article/a1/"))
        assertEquals("a1", navigator.lastArguments?.getString("articleId"))
    }

    @Test
    fun unknownPathsAndWebLinksOpenNothing() {
        assertEquals(R.id.splashFragment, open("nowhere/at/all"))
        assertEquals(R.id.splashFragment, open(""))
        // A Branch web link is routed by the Branch session, from its metadata, not by its path.
        assertEquals(R.id.splashFragment, open("links.example/premium"))
    }

    @Test
    fun theReferralCodeComesWithTheLink() {
        assertEquals("", handler.referralCode)
        handler.initWithIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://signup?referral_code=FRIEND42")))
        assertEquals("FRIEND42", handler.referralCode)
        // A later link without a code keeps it.
        handler.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://place/abc")))
        assertEquals("FRIEND42", handler.referralCode)
    }
}
