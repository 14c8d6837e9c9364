/*
 * Drives a provider import under Robolectric. It signs up a fresh user and adds an ImportFragment,
 * built with provider arguments, to a bare FragmentActivity. It then polls until the
 * ImportFragment nested in that host's imports_container has an adapter, and only then reads its
 * list items. Filling the list happens off the test thread, so the test cannot read it right after
 * the commit.
 */
package com.ralteno.mapstr.controllers.imports

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.parse.ParseUser
import com.ralteno.mapstr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * With the token of a provider login, the import lists the user's Instagram photos that have
 * a place, through every page of the provider's answer (the local stand-in in stubs/parse-server).
 */
@RunWith(RobolectricTestRunner::class)
class ImportProviderTest {

    @Test
    fun everyPageIsReadAndOnlyPhotosWithAPlaceAreListed() {
        // A random username keeps reruns from failing signUp on a name the server already holds.
        ParseUser().apply { username = "import-${UUID.randomUUID()}"; setPassword("secret") }.signUp()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ImportFragment().apply {
            arguments = ImportFragmentArgs(ImportFragment.InitMethod.PROVIDER, "instagram", "local-instagram-token", null, null).toBundle()
        }
        // commitNow attaches the host synchronously, so its childFragmentManager can be queried in
        // the loop below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        lateinit var instagramImport: ImportFragment
        run {
            // Up to 200 rounds of 50 ms, about 10 s. Idling the main looper runs posted callbacks,
            // and the sleep gives background work time. return@run leaves the loop as soon as the
            // adapter exists.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                instagramImport = host.childFragmentManager.findFragmentById(R.id.imports_container) as ImportFragment
                if (instagramImport.getAdapter() != null) return@run
                Thread.sleep(50)
            }
        }
        // The two names come back in this order, so the second item is the one checked for
        // latitude and tags.
        assertEquals(listOf("Canal Saint-Martin", "Tour Eiffel"), instagramImport.getListItems().map { it.name })
        assertEquals(48.8584, instagramImport.getListItems()[1].latitude, 1e-6)
        assertEquals(listOf("Instagram"), instagramImport.getListItems()[1].selectedTags.map { it.name })
    }
}
