/*
 * Drives MainActivity against the Parse server the tests call, with users made through
 * SocialSupport. In three tests another user acts first (sends a message, asks to follow, or is
 * befriended), then the signed-up user opens the screen, and the test checks what it lists and
 * where a tap leads. Each step waits on a condition through waitFor, not a fixed delay, because
 * the screens load from the server. The last test ends the session on the server so that the
 * conversations load fails.
 */
package com.ralteno.mapstr.chat

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.befriend
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import com.ralteno.mapstr.share.SignedInApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * Conversations and chat, and the notification inbox: from MainActivity's inbox, what another
 * user did is listed and opens.
 */
@RunWith(RobolectricTestRunner::class)
class ChatAndInboxTest {

    /**
     * A RecyclerView only creates child views for rows once it is laid out. So it is measured with
     * spec 0 (UNSPECIFIED mode, no size limit) and laid out in a 1080x1920 box before its children
     * are counted. The count is of laid-out rows, not of adapter items.
     */
    private fun MainActivity.rows(id: Int) = (view(id) as RecyclerView).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount
    }

    /**
     * The current user is fetched so that its userProfile pointer can be read, because the message
     * and the follow address a profile id. The !! fails the test when the user has no profile.
     */
    private fun myProfileId() = ParseUser.getCurrentUser().fetch().getParseObject("userProfile")!!.objectId

    @Test
    fun aReceivedMessageIsListedAndOpensItsChat() {
        val ann = otherUser("ann")
        signUpHere("bob")
        // The message is sent before MainActivity starts, so the conversations list has it on its
        // first load.
        call(ann, "sendMessage", JSONObject().put("participants", JSONArray().put(myProfileId()))
            .put("type", "text").put("content", JSONObject().put("text", "Hello Bob")))
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalConversationsFragment())

        // Exactly one row: the single conversation with the sender.
        waitFor("the conversation row") { activity.rows(R.id.recycler) == 1 }
        (activity.view(R.id.recycler) as RecyclerView).getChildAt(0).performClick()
        // The chat screen uses the same id, R.id.recycler, so the same rows helper counts its
        // messages.
        waitFor("the chat") { activity.navController.currentDestination?.id == R.id.chatFragment }
        waitFor("the message") { activity.rows(R.id.recycler) >= 1 }

        // The back button carries its word over its picture, and a tap on the word goes back.
        val back = activity.view(R.id.fragment_settings_toolbar_back_button)
        // The go_back text is searched for among the back button's parent and its descendants. The
        // !! fails the test when no view shows that text.
        val word = SignedInApp.find(back.parent as View, activity.getString(R.string.go_back))!!
        waitFor("the back button's word shown") { SignedInApp.settle(); word.isShown && word.width > 0 }
        val wordRect = Rect().also { word.getGlobalVisibleRect(it) }
        // The word's visible rectangle must lie inside the button's rectangle, so a tap on the
        // word lands on the button.
        assertTrue(Rect().also { back.getGlobalVisibleRect(it) }.contains(wordRect))
        // A real touch, DOWN then UP at the word's centre, goes through the window's decor view.
        // It reaches whichever view is on top at that point, which a performClick on the button
        // would not check.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, wordRect.exactCenterX(), wordRect.exactCenterY(), 0))
        }
        waitFor("back to the conversations") { activity.navController.currentDestination?.id == R.id.conversationsFragment }
    }

    @Test
    fun aFollowRequestIsListedInTheInboxAndOpensTheFriends() {
        val ann = otherUser("ann")
        signUpHere("bob")
        call(ann, "followProfile", JSONObject().put("profileId", myProfileId()))
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalNotificationFragment())

        // The click goes to the R.id.card view inside the row, not to the row itself.
        waitFor("the notification row") { activity.rows(R.id.list) == 1 }
        (activity.view(R.id.list) as RecyclerView).getChildAt(0).findViewById<android.view.View>(R.id.card).performClick()
        // A private profile is asked to be followed: the request opens the friends screen.
        waitFor("the friends screen") { activity.navController.currentDestination?.id == R.id.relationshipFragment }
    }

    @Test
    fun aNewConversationStartsFromTheContactsList() {
        val ann = otherUser("ann")
        signUpHere("bob")
        befriend(ann)
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalConversationsFragment())
        SignedInApp.tap(activity.view(R.id.new_message_button))
        waitFor("the New message screen") { activity.navController.currentDestination?.id == R.id.contactsListFragment }

        // As laid out on the phone's screen (Robolectric's 320x470): the search field, and the friend under it.
        val search = activity.view(R.id.search_field) as EditText
        val list = activity.view(R.id.recycler) as RecyclerView
        fun shown(view: android.view.View) = view.height > 0 && view.getGlobalVisibleRect(Rect())
        waitFor("the search field and the friend shown") { SignedInApp.settle(); shown(search) && list.getChildAt(0)?.let(::shown) == true }
        search.setText(ann.alias)
        waitFor("Ann found") { SignedInApp.settle(); list.childCount == 1 && shown(list.getChildAt(0)) }
        SignedInApp.tap(list.getChildAt(0))
        waitFor("the chat with Ann") { activity.navController.currentDestination?.id == R.id.chatFragment }
    }

    @Test
    fun aFailedLoadStopsTheConversationsSpinner() {
        signUpHere("bob")
        val activity = startMainActivity().get()
        // The server forgets the session, so the conversations request fails.
        val logout = URL(activity.getString(R.string.parse_server_url) + "logout").openConnection() as HttpURLConnection
        // Parse's REST logout is sent with the app id and the client's own session token, which
        // the client still holds afterwards. The URL is parse_server_url with "logout" appended
        // directly, so that string must end with a slash. The 200 response confirms the session
        // ended.
        logout.requestMethod = "POST"
        logout.setRequestProperty("X-Parse-Application-Id", activity.getString(R.string.parse_application_id))
        logout.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().sessionToken)
        assertEquals(200, logout.responseCode)

        activity.navController.navigate(NavGraphDirections.actionGlobalConversationsFragment())
        // With the request failing, the refresh spinner must still stop.
        waitFor("the spinner stopped") { !(activity.view(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing }
    }
}
