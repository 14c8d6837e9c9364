package com.ralteno.mapstr.relation

import android.view.View
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.userSearchRow
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the Home tab's add-friend button, the add-friend screen's search finds another user
 * by alias, and the row's button sends the follow request (the row then shows its status icon).
 */
@RunWith(RobolectricTestRunner::class)
class UserSearchTest {

    @Test
    fun anotherUserIsFoundByAliasAndFollowed() {
        val ann = otherUser("ann")
        signUpHere("bob")
        val activity = startMainActivity().get()

        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        val row = activity.userSearchRow(ann.alias)
        SignedInApp.tap(row.findViewById<View>(R.id.friends_invite_item_add))
        SignedInApp.waitForValue("the request to be sent") {
            row.takeIf { it.findViewById<View>(R.id.friends_invite_item_status_icon).visibility == View.VISIBLE }
        }
    }
}
