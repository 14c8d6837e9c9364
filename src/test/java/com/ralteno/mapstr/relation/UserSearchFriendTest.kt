package com.ralteno.mapstr.relation

import android.view.View
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.social.SocialSupport.befriend
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.userSearchRow
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.share.SignedInApp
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
        befriend(ann)

        val activity = startMainActivity().get()
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        SignedInApp.waitForValue("Bob's friends loaded") { FriendsManager.getFriends().value?.takeIf { list -> list.any { it.objectId == ann.profileId } } }
        val row = activity.userSearchRow(ann.alias)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.friends_invite_item_status_icon).visibility)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.friends_invite_item_add).visibility)
    }
}
