/*
 * Follows the profile share from end to end: the chooser intent of the share button, the link in
 * its text, the link service's redirect, and the app opening the map from that redirect. RxJava's
 * global error handler collects otherwise unhandled errors for the whole test and is reset after
 * it, so a stray error fails the last assertion. Both deep links reach the same activity through
 * its controller's newIntent.
 */
package com.ralteno.mapstr.share

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.navbar.model.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The Profile tab's share button shares the user's invitation with a link (Branch's, from the
 * local link service); the link opens the app, whose deep-link handler shows the shared map.
 */
@RunWith(RobolectricTestRunner::class)
class ShareProfileLinkTest {

    /**
     * Puts back the default error handler so that other tests do not inherit the collector.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun theSharedProfileLinkOpensTheSharedMap() {
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { synchronized(unhandled) { unhandled.add(it) } }
        val user = SignedInApp.signUp("j35")
        val alias = (user.fetch().getParseObject("userProfile") as MapUserProfile).fetch<MapUserProfile>().alias
        val controller = SignedInApp.launch()
        val activity = controller.get()
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        SignedInApp.tapTab(activity, activity.getString(NavigationItem.Profile.label))
        SignedInApp.waitFor("the profile") { SignedInApp.find<View>(activity, R.id.share_button) != null }

        SignedInApp.find<View>(activity, R.id.share_button)!!.performClick()
        var chooser: Intent? = null
        SignedInApp.waitFor("the share sheet") {
            // The Elvis keeps a chooser already seen, since nextStartedActivity hands out each
            // started intent once and later polls may return null.
            chooser = shadowOf(activity).nextStartedActivity ?: chooser
            chooser?.action == Intent.ACTION_CHOOSER
        }
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(alias!!))
        // The link is the first run of non-space characters starting with "http" in the shared
        // text.
        val link = Regex("http\\S+").find(text)!!.value
        assertTrue(link, link.startsWith(activity.getString(R.string.branch_api_url)))

        // The link's page sends the browser on to the app, which opens the user's map.
        val page = URL(link).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read as the app's URI instead
        // of being fetched.
        page.instanceFollowRedirects = false
        val appLink = Uri.parse(page.getHeaderField("Location"))
        assertEquals("mapstr", appLink.scheme)
        // newIntent hands the link to the running activity rather than starting a new one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, appLink))
        SignedInApp.waitFor("the shared map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }

        // The link opens its target and nothing else, now, a moment later, and for a second link.
        fun idle(seconds: Int) { val end = System.currentTimeMillis() + seconds * 1000L; while (System.currentTimeMillis() < end) SignedInApp.settle() }
        // Idling by the wall clock with settle lets delayed work run, so a late extra navigation
        // would show up.
        idle(2)
        val again = URL(link).openConnection() as HttpURLConnection
        again.instanceFollowRedirects = false
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(again.getHeaderField("Location"))))
        idle(2)
        // After the second link the destination must still be the user's map.
        assertEquals(R.id.userMapScreenFragment, activity.navController.currentDestination?.id)
        assertTrue(unhandled.toString(), synchronized(unhandled) { unhandled.isEmpty() })
    }
}
