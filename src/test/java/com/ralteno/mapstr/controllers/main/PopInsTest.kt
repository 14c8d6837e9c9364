package com.ralteno.mapstr.controllers.main

import android.view.View
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.onboarding.WhatsNewFragment
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.share.ServerData
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J42: the first launch after an update shows what's new; from the fifth run a user without an
 * e-mail address is asked for one by the e-mail pop-in, which opens the profile editor.
 */
@RunWith(RobolectricTestRunner::class)
class PopInsTest {

    @Test
    fun anUpdatedAppShowsWhatsNewAndAUserWithoutEmailGetsTheEmailPopIn() {
        val user = SignedInApp.signUp("j42")
        ServerData.update("_User", user.objectId, mapOf("RunCount" to 5))
        user.fetch()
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
}
