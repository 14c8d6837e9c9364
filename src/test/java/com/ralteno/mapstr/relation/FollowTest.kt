package com.ralteno.mapstr.relation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.screen
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.random.Random

/**
 * J19/J20 friends: a suggested user is followed from the add-friend screen (the button says so
 * once the server has it).
 */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    private fun View.texts(id: Int): List<String> = when {
        this.id == id && this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts(id) }
        else -> emptyList()
    }

    @Test
    fun aSuggestedUserIsFollowedFromTheAddFriendScreen() {
        val number = "+336" + Random.nextInt(10_000_000, 99_999_999)
        val ann = otherUser("ann")
        call(ann, "uploadContactsBook", JSONObject().put("contacts", JSONArray().put(
            JSONObject().put("firstName", "Bob").put("phoneNumbers", JSONArray().put(number)))))
        signUpHere("bob")
        ParseCloud.callFunction<Any>("updateUserPhone", hashMapOf("phoneRegion" to "FR", "phone" to number))
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalAddFriendFragment())

        // Ann, who has Bob's number, comes first; the server's pro and official accounts may follow.
        val suggestions = activity.view(R.id.suggestion_list) as RecyclerView
        waitFor("Ann suggested") { suggestions.measure(0, 0); suggestions.layout(0, 0, 1080, 1920); suggestions.childCount >= 1 }
        val row = suggestions.getChildAt(0)
        row.findViewById<View>(R.id.follow_button).performClick()
        waitFor("the button to say the request is sent") {
            row.findViewById<TextView>(R.id.follow_button_text).text.toString() == activity.getString(R.string.Requested)
        }
    }
}
