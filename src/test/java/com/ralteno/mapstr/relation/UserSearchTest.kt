package com.ralteno.mapstr.relation

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.search.SearchFriendsFragment
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J20: from the Home tab's add-friend button, the add-friend screen's search finds another user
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
        SignedInApp.tap(row.findViewById<View>(R.id.friends_invite_item_add))
        SignedInApp.waitForValue("the request to be sent") {
            row.takeIf { it.findViewById<View>(R.id.friends_invite_item_status_icon).visibility == View.VISIBLE }
        }
    }
}
