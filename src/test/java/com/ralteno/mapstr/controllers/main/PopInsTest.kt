package com.ralteno.mapstr.controllers.main

import android.view.View
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.onboarding.WhatsNewFragment
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.share.ServerData
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.store.StoreFixtures
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/**
 * The first launch after an update shows what's new; from the fifth run a user without an
 * e-mail address is asked for one by the e-mail pop-in, which opens the profile editor. The
 * store's today item shows in the featured pop-in, with its map's author.
 */
@RunWith(RobolectricTestRunner::class)
class PopInsTest {

    /** A new signed-in user whose next launch is their fifth run, the first that shows pop-ins. */
    private fun signUpBeforeTheFifthRun() {
        val user = SignedInApp.signUp("j42")
        ServerData.update("_User", user.objectId, mapOf("RunCount" to 5))
        user.fetch()
    }

    @Test
    fun anUpdatedAppShowsWhatsNewAndAUserWithoutEmailGetsTheEmailPopIn() {
        signUpBeforeTheFifthRun()
        Preferences(RuntimeEnvironment.getApplication()).setLastRunVersion(1)

        val activity = SignedInApp.launch().get()
        SignedInApp.waitFor("what's new") { activity.supportFragmentManager.fragments.any { it is WhatsNewFragment && it.view != null } }
        val whatsNew = activity.supportFragmentManager.fragments.first { it is WhatsNewFragment }
        whatsNew.requireView().findViewById<View>(R.id.whats_new_button_ok).performClick()
        SignedInApp.waitFor("what's new closed") { activity.supportFragmentManager.fragments.none { it is WhatsNewFragment } }

        // Its button leads to the profile editor, where the address is set.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        SignedInApp.waitFor("the e-mail pop-in") {
            host.childFragmentManager.fragments.any { it is EmailPopin && it.view?.findViewById<View>(R.id.email_popin_button) != null }
        }
        host.childFragmentManager.fragments.first { it is EmailPopin }.requireView().findViewById<View>(R.id.email_popin_button).performClick()
        SignedInApp.waitFor("the profile editor") { activity.navController.currentDestination?.id == R.id.editProfileFragment }
    }

    @Test
    fun theFeaturedPopInShowsTheAuthorOfItsMap() {
        val tag = UUID.randomUUID().toString().take(8)
        val author = StoreFixtures.signUp()
        StoreFixtures.update("MAPUserProfile", author.objectId, mapOf("name" to "Chef $tag"))
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Bakeries $tag", "priceMode" to "free",
            "author" to StoreFixtures.pointer("MAPUserProfile", author.objectId)))
        val itemId = StoreFixtures.create("MAPStoreTodayItem", mapOf("title" to "Best bakeries $tag",
            "content" to listOf(StoreFixtures.pointer("MAPMapInfo", mapId))))
        try {
            signUpBeforeTheFifthRun()
            val activity = SignedInApp.launch().get()
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            SignedInApp.waitForValue("\"by Chef $tag\" on the featured pop-in") {
                host.childFragmentManager.fragments.firstOrNull { it is FeaturedPopIn }?.view?.let { SignedInApp.find(it, "by Chef $tag") }
            }
        } finally {
            StoreFixtures.delete("MAPStoreTodayItem", itemId)
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
