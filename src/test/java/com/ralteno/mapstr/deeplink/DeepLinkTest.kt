package com.ralteno.mapstr.deeplink

import android.content.Intent
import android.net.Uri
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.store.ui.StoreMainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J38: the system hands the app's links to MainActivity, whose deep-link handler opens their
 * screens through the navigation graph: a store page and the settings.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun theAppsLinksOpenTheirScreens() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://store/cities"))
        val handlers = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(link, 0)
        assertEquals(listOf(MainActivity::class.java.name), handlers.map { it.activityInfo.name })

        SignedInApp.signUp("j38")
        val controller = SignedInApp.launch()
        val activity = controller.get()
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }

        controller.newIntent(link)
        SignedInApp.waitFor("the store") { activity.navController.currentDestination?.id == R.id.storeMainFragment }
        assertEquals(StoreMainFragment.Category.CITIES,
            activity.navController.currentBackStackEntry!!.arguments!!.getSerializable("selectedCategory"))

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://settings")))
        SignedInApp.waitFor("the settings") { activity.navController.currentDestination?.id == R.id.settingsFragment }
    }
}
