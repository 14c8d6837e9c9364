/*
 * Plays a friend's-card flow across two accounts. Ann is created through server calls, and Bob
 * signs up on the device and befriends her. The test then drives MainActivity's UI from the Home
 * tab through the add-friend search and the user card. It reads the intent the card's button
 * starts and hands it back to the same controller with newIntent. The test passes once Ann's map
 * shows her place and the navigation arguments name her profile.
 */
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
import org.junit.Assert.assertFalse
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragmentArgs
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.rest
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A found user's card: the add-friend search finds a friend, the friend's card offers "View map",
 * and that opens the friend's map in the app's MainActivity (the older main activity, once
 * started there, is no longer reached).
 */
@RunWith(RobolectricTestRunner::class)
class OlderMainActivityTest {

    @Test
    fun aFriendsCardOpensTheOlderMainActivityOnTheirMap() {
        val ann = otherUser("ann")
        // The cloud function runs with Ann's session, so the place is created for her. The
        // returned JSONObject carries its objectId, which the next call uses.
        val cafe = call(ann, "createPlaceFromDictionary", JSONObject().put("dictionary", JSONObject().put("name", "Ann's cafe")
            .put("location", JSONObject().put("latitude", 48.86).put("longitude", 2.35)))) as JSONObject
        // A REST PUT as Ann sets addedBy to a Pointer to her _User row, which ties the place to
        // her.
        rest("classes/MAPPlace/${cafe.getString("objectId")}", ann.sessionToken,
            JSONObject().put("addedBy", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", ann.userId)), "PUT")
        // Bob becomes the user signed in on the device. befriend(ann) must come after this,
        // because it acts for him.
        signUpHere("bob")
        befriend(ann)

        val controller = startMainActivity()
        val activity = controller.get()
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        // The wait is for Bob's friends list to contain Ann's profile. Without it, her search row
        // could be looked up before it can exist.
        SignedInApp.waitForValue("Bob's friends loaded") { FriendsManager.getFriends().value?.takeIf { list -> list.any { it.objectId == ann.profileId } } }
        val row = activity.userSearchRow(ann.alias)

        SignedInApp.tap(row)
        // waitForValue returns the first non-null value. Here that is the card's action button,
        // but only once it is visible and reads view_map. An earlier or differently labelled state
        // of the dialog is skipped.
        val viewMap = SignedInApp.waitForValue("Ann's card offering her map") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.user_card_button_action)
                ?.takeIf { it.visibility == View.VISIBLE && it.text.toString() == activity.getString(R.string.view_map) }
        }
        SignedInApp.tap(viewMap)

        // The app's MainActivity (singleTask) takes the card's intent and shows Ann's map.
        val started = SignedInApp.waitForValue("the main activity") { shadowOf(activity).nextStartedActivity }
        assertEquals(com.ralteno.mapstr.MainActivity::class.java.name, started.component?.className)
        assertEquals(ann.profileId, started.getStringExtra("com.ralteno.mapstr.action_open_user_map"))
        // Opening the map starts an activity rather than finishing this one.
        assertFalse(activity.isFinishing)
        // The shadow only records the started intent. Delivering it through newIntent puts it into
        // the running activity, which is what a singleTask activity receives.
        controller.newIntent(started)
        SignedInApp.waitForValue("Ann's map with her place") {
            (SignedInApp.screen(activity) as? UserMapScreenFragment)?.mapViewModel?.displayedPlaces?.value
                ?.takeIf { places -> places.any { it.name == "Ann's cafe" } }
        }
        // The current back-stack entry's arguments decode as UserMapScreenFragmentArgs. Their
        // profile has Ann's id, so the map shown is hers and not Bob's.
        assertEquals(ann.profileId, UserMapScreenFragmentArgs.fromBundle(activity.navController.currentBackStackEntry!!.arguments!!).profile?.objectId)
    }
}
