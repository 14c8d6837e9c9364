/*
 * An invite from a second user, Ann, is accepted by Bob on this device. Ann names her profile and
 * calls createInvite on Bob's profile; Bob then opens the relationship screen, the test waits for
 * its FollowersFragment to have a view, finds Ann's row by name and taps accept. The outcome is
 * read from Ann's relations on the backend.
 */
package com.ralteno.mapstr.relation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.relation.ui.FollowersFragment
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.rest
import com.ralteno.mapstr.social.SocialSupport.screen
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An invite received (cloud createInvite from another device) is accepted from the Followers
 * tab, and the two users are friends.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest {

    @Test
    fun anInviteIsAcceptedFromTheFollowersTabAndMakesFriends() {
        val ann = otherUser("ann")
        rest("classes/MAPUserProfile/${ann.profileId}", ann.sessionToken, JSONObject().put("name", "Ann Smith"), "PUT")
        val me = signUpHere("bob")
        // The invite targets Bob's profile id, read from his freshly fetched user.
        call(ann, "createInvite", JSONObject().put("userProfileId", me.fetch().getParseObject("userProfile")!!.objectId))
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalRelationshipFragment())
        lateinit var followers: FollowersFragment
        waitFor("the Followers tab") {
            // single() throws on zero or several matching fragments; runCatching makes that null
            // so the poll retries until exactly one with a view exists.
            runCatching { activity.screen().childFragmentManager.fragments.filterIsInstance<FollowersFragment>().single() }
                .getOrNull()?.takeIf { it.view != null }?.also { followers = it } != null
        }
        val list = followers.requireView().findViewById<RecyclerView>(R.id.friends_list)
        var annRow: View? = null
        waitFor("Ann's invite") {
            // Rows appear only after measure and layout, so each poll lays the list out before
            // searching it.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            annRow = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.friends_item_name)?.text?.toString() == "Ann Smith" }
            annRow != null
        }
        annRow!!.findViewById<View>(R.id.friend_item_accept).performClick()
        waitFor("Ann and me friends") {
            val relations = call(ann, "retrieveRelations", JSONObject()) as JSONObject
            // Exactly one follower and one followee on Ann's side means the invite made the follow
            // go both ways.
            relations.getJSONArray("followers").length() == 1 && relations.getJSONArray("followees").length() == 1
        }
    }
}
