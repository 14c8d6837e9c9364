package com.ralteno.mapstr.relation

import android.os.Looper
import android.view.View
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.followees
import com.ralteno.mapstr.data.invited
import com.ralteno.mapstr.social.SocialSupport.befriend
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.userSearchRow
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.share.SignedInApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A user found by the add-friend search who already follows the user and is followed
 * back, or whom the user follows or asked to follow, shows the status icon, not the Follow button.
 */
@RunWith(RobolectricTestRunner::class)
class UserSearchFriendTest {

    /** Each test is a new user on a fresh app: the relations of the previous test's user are forgotten. */
    @Before
    fun forgetRelations() {
        FriendsManager.reset()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFriendFoundBySearchIsNotOfferedFollowAgain() {
        val ann = otherUser("ann")
        signUpHere("bob")
        befriend(ann)

        val activity = startMainActivity().get()
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        SignedInApp.waitForValue("Bob's friends loaded") { FriendsManager.getFriends().value?.takeIf { list -> list.any { it.objectId == ann.profileId } } }
        val row = activity.userSearchRow(ann.alias)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.friends_invite_item_status_icon).visibility)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.friends_invite_item_add).visibility)
    }

    @Test
    fun aFolloweeAndAPendingFolloweeFoundBySearchAreNotOfferedFollow() {
        val cid = otherUser("cid")
        val dee = otherUser("dee")
        signUpHere("bob")
        val myProfileId = ParseUser.getCurrentUser().fetch().getParseObject("userProfile")!!.objectId
        // Both profiles are private: Bob asks to follow each; Cid accepts (a followee), Dee not yet (pending).
        listOf(cid, dee).forEach { ParseCloud.callFunction<Any>("followProfile", hashMapOf("profileId" to it.profileId)) }
        call(cid, "acceptRequest", JSONObject().put("profileId", myProfileId))

        val activity = startMainActivity().get()
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        SignedInApp.waitForValue("Bob's relations loaded") {
            FriendsManager.getRelations().takeIf { it.followees.any { p -> p.objectId == cid.profileId } && it.invited.any { p -> p.objectId == dee.profileId } }
        }
        for (other in listOf(cid, dee)) {
            val row = activity.userSearchRow(other.alias)
            assertEquals(other.alias, View.VISIBLE, row.findViewById<View>(R.id.friends_invite_item_status_icon).visibility)
            assertEquals(other.alias, View.INVISIBLE, row.findViewById<View>(R.id.friends_invite_item_add).visibility)
        }
    }
}
