/*
 * Walks the settings' help and legal rows in one signed-in MainActivity, in order: FAQ and answer,
 * contact, privacy, terms. Fragment screens are checked after the main looper runs. The contact
 * and privacy rows are checked through the intents Robolectric's shadow records, without starting
 * the other app or screen. The settings view is read once and reused, so each later step relies on
 * the settings screen being in front again.
 */
package com.ralteno.mapstr.controllers.help

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.generics.WebActivity
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.SignedInApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings' help and legal rows: the FAQ and a question's answer (closed by back), the
 * contact mail, the privacy page and the terms.
 */
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    /**
     * Runs the tasks queued on the main looper, so the navigation and fragment transactions a
     * click starts complete before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theHelpAndLegalRowsOpenTheirScreens() {
        SignedInApp.signUp("help")
        // The controller is kept to drive the activity's lifecycle later in the test.
        val controller = SignedInApp.launch()
        val activity = controller.get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        idle()
        val settings = SignedInApp.screen(activity)!!.requireView()

        // FAQ, then a question's answer, each closed by back.
        settings.findViewById<android.view.View>(R.id.fragment_settings_help_faq).performClick()
        idle()
        // single() fails when there is no FAQ fragment, or more than one.
        val faq = activity.supportFragmentManager.fragments.filterIsInstance<FAQFragment>().single()
        val questions = faq.requireView().findViewById<RecyclerView>(R.id.question_list)
        // The first view holder exists only once the questions are loaded and bound.
        waitFor("the questions") { questions.findViewHolderForAdapterPosition(0) != null }
        val first = questions.findViewHolderForAdapterPosition(0)!!.itemView
        val question = first.findViewById<TextView>(R.id.question_text).text.toString()
        first.performClick()
        idle()
        val answer = activity.supportFragmentManager.fragments.filterIsInstance<QuestionFragment>().single()
        // The answer's title must be the text of the question that was tapped.
        assertEquals(question, answer.requireView().findViewById<TextView>(R.id.title).text.toString())
        activity.onBackPressed()
        waitFor("the answer closed") { activity.supportFragmentManager.fragments.none { it is QuestionFragment } }
        // The app goes to the background while the FAQ fades out: it still closes.
        activity.onBackPressed()
        // The activity is paused, stopped and has its state saved while the FAQ's exit is still
        // running. A fragment commit that does not allow state loss throws after state is saved,
        // so this checks that the FAQ still leaves.
        controller.pause().stop().saveInstanceState(android.os.Bundle())
        waitFor("the FAQ closed") { activity.supportFragmentManager.fragments.none { it is FAQFragment } }
        controller.start().resume()
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)

        // Contact: a mail to the address the row shows.
        val address = settings.findViewById<TextView>(R.id.fragment_settings_help_contact_email).text.toString()
        settings.findViewById<android.view.View>(R.id.fragment_settings_help_contact).performClick()
        // Takes the next started intent off Robolectric's record, so each row's check reads the
        // intent that row started.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:$address", mail.dataString)

        // Privacy: the web page.
        settings.findViewById<android.view.View>(R.id.fragment_settings_legal_privacy).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(activity.getString(R.string.privacy_policy_url), web.getStringExtra(WebActivity.ARG_WEBSITE_URL))
        // The web screen is built from the very intent the row started, and its URL label must
        // show the expected text.
        val page = Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
        assertEquals("app-site.example", page.findViewById<TextView>(R.id.web_view_url).text.toString())

        // Terms.
        settings.findViewById<android.view.View>(R.id.fragment_settings_legal_tos).performClick()
        idle()
        // Terms is a destination in the nav graph, so no activity is started for it.
        assertEquals(R.id.legalOrTermsFragment, activity.navController.currentDestination?.id)
        val terms = SignedInApp.screen(activity)!!.requireView()
        assertEquals(activity.getString(R.string.terms_of_service),
            terms.findViewById<TextView>(R.id.fragment_legal_toolbar_title).text.toString())
    }
}
