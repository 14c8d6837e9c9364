package com.ralteno.mapstr.relation

import android.view.View
import android.widget.EditText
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

/**
 * J20 rule: a user found by the add-friend search who already follows the user and is followed
 * back shows the status icon, not the Follow button.
 */
@RunWith(RobolectricTestRunner::class)
class UserSearchFriendTest {

    @Test
    fun aFriendFoundBySearchIsNotOfferedFollowAgain() {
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
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.friends_invite_item_status_icon).visibility)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.friends_invite_item_add).visibility)
    }
}
