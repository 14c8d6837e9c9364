/*
 * Sets the server-side conditions for the review prompt on a freshly signed-up user, launches the
 * app and waits for the prompt to appear in the home feed's list. Pressing the positive button
 * must remove the prompt and push the user's remindDate far into the future on the server.
 */
package com.ralteno.mapstr.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.ServerData
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.share.texts
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A regular user (ten runs, three places) finds the review prompt in the news feed; "Yes"
 * answers it, and it is not asked again for months.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {

    @Test
    fun aRegularUserAnswersTheReviewPromptOfTheFeed() {
        val user = SignedInApp.signUp("j41")
        // The run count and a remindDate in the past are written straight to the user on the
        // server, using Parse's Date object form; placesCount is set on the profile instead.
        ServerData.update("_User", user.objectId, mapOf("RunCount" to 10,
            "remindDate" to JSONObject().put("__type", "Date").put("iso", "2020-01-01T00:00:00.000Z")))
        ServerData.update("MAPUserProfile", user.fetch().getParseObject("userProfile")!!.objectId, mapOf("placesCount" to 3))
        // Fetching afterwards loads the values written on the server into the current user.
        user.fetch()

        val activity = SignedInApp.launch().get()
        SignedInApp.waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        activity.navController.navigate(NavGraphDirections.actionGlobalHomeFeedFragment())
        fun feed() = SignedInApp.find<RecyclerView>(activity, R.id.feed_view)
        SignedInApp.waitFor("the review prompt") { feed()?.texts()?.contains("Yes, I really do!") == true }

        feed()!!.findViewById<View>(R.id.positive_button).performClick()
        SignedInApp.waitFor("the prompt answered") { feed()?.texts()?.contains("Yes, I really do!") == false }
        // The new remindDate must lie more than 100 days ahead; the user is fetched again on each
        // poll so the server's latest value is read.
        SignedInApp.waitFor("the next prompt put off") {
            (ParseUser.getCurrentUser().fetch().getDate("remindDate")?.time ?: 0) >
                Date().time + TimeUnit.DAYS.toMillis(100)
        }
        assertTrue(ParseUser.getCurrentUser().getDate("remindDate")!!.after(Date()))
    }
}
