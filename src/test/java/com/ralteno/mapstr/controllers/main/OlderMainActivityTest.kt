package com.ralteno.mapstr.controllers.main

import android.view.View
import android.widget.TextView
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
        befriend(ann)

        val activity = startMainActivity().get()
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        SignedInApp.waitForValue("Bob's friends loaded") { FriendsManager.getFriends().value?.takeIf { list -> list.any { it.objectId == ann.profileId } } }
        val row = activity.userSearchRow(ann.alias)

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
