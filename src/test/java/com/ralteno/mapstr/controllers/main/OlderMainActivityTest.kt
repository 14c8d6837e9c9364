package com.ralteno.mapstr.controllers.main

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.search.SearchFriendsFragment
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.rest
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.share.SignedInApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The older main activity is reached from the app as a user does: the add-friend search finds a
 * friend, the friend's card offers "View map", and that opens the older main activity on the
 * friend's map.
 */
@RunWith(RobolectricTestRunner::class)
class OlderMainActivityTest {

    @Test
    fun aFriendsCardOpensTheOlderMainActivityOnTheirMap() {
        val ann = otherUser("ann")
        signUpHere("bob")
        val bobProfileId = rest("users/me", ParseUser.getCurrentUser().sessionToken, null)
            .getJSONObject("userProfile").getString("objectId")
        // Each follows the other; a private profile's request is accepted by its owner.
        val bobToAnn = ParseCloud.callFunction<Map<String, Any?>>("followProfile", hashMapOf("profileId" to ann.profileId))
        val annToBob = call(ann, "followProfile", JSONObject().put("profileId", bobProfileId)) as JSONObject
        if (bobToAnn["type"] == "request") call(ann, "acceptRequest", JSONObject().put("profileId", bobProfileId))
        if (annToBob.optString("type") == "request") ParseCloud.callFunction<Any>("acceptRequest", hashMapOf("profileId" to ann.profileId))

        val activity = startMainActivity().get()
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        SignedInApp.waitForValue("Bob's friends loaded") { FriendsManager.getFriends().value?.takeIf { list -> list.any { it.objectId == ann.profileId } } }
        SignedInApp.tap(activity.view(R.id.search_button))
        val search = SignedInApp.waitForValue("the user search") {
            activity.supportFragmentManager.fragments.filterIsInstance<SearchFriendsFragment>().firstOrNull()?.view
        }
        search.findViewById<EditText>(R.id.search_text).setText(ann.alias)
        val results = search.findViewById<RecyclerView>(R.id.recycler)
        val row = SignedInApp.waitForValue("Ann's row") {
            results.measure(0, 0); results.layout(0, 0, 1080, 1920)
            (0 until results.childCount).map { results.getChildAt(it) }.firstOrNull { SignedInApp.find(it, "@${ann.alias}") != null }
        }

        SignedInApp.tap(row)
        val viewMap = SignedInApp.waitForValue("Ann's card offering her map") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.user_card_button_action)
                ?.takeIf { it.visibility == View.VISIBLE && it.text.toString() == activity.getString(R.string.view_map) }
        }
        SignedInApp.tap(viewMap)

        val started = SignedInApp.waitForValue("the older main activity") { shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(ann.profileId, started.getStringExtra("com.ralteno.mapstr.action_open_user_map"))
    }
}
