/*
 * Ann uploads a contact book holding Bob's random number; Bob signs up here with contact-read
 * permission granted, then walks the discover screen, the phone number screen and the
 * matched-friends screen by button taps. He ticks the one listed match and confirms, which returns
 * him to his map. The invite is checked from Ann's side: the first of her pending followers must
 * be Bob's profile.
 */
package com.ralteno.mapstr.relation

import android.Manifest
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.random.Random

/**
 * Phone-book discovery, the end of a sign-up (the invite with it): the user gives their
 * number, is shown who has it in their phone book, and invites them.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneBookTest {

    @Test
    fun whoHasMyNumberIsFoundAndInvited() {
        // nextInt's upper bound is exclusive, so the tail always has eight digits, e.g.
        // "+33612345678".
        val number = "+336" + Random.nextInt(10_000_000, 99_999_999)
        val ann = otherUser("ann")
        call(ann, "uploadContactsBook", JSONObject().put("contacts", JSONArray().put(
            JSONObject().put("firstName", "Bob").put("lastName", "B").put("phoneNumbers", JSONArray().put(number)))))
        signUpHere("bob")
        // Granted on the Robolectric application before the activity starts, so contact-read
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalDiscoverFriendFragment())
        // Navigation completes asynchronously, so each step polls the current destination id.
        waitFor("the discover screen") { activity.navController.currentDestination?.id == R.id.discoverFriendFragment }

        activity.view(R.id.discover_friends_button).performClick()
        waitFor("the phone number screen") { activity.navController.currentDestination?.id == R.id.phoneNumberFragment }
        (activity.view(R.id.phone) as EditText).setText(number)
        // The number typed is the one in Ann's contact book, which is what lets her be matched.
        activity.view(R.id.phone_number_next).performClick()
        waitFor("the matched friends") { activity.navController.currentDestination?.id == R.id.addBookFriendFragment }

        val list = activity.view(R.id.add_book_friend_list) as RecyclerView
        // Exactly one row is expected; a second match would keep the wait from succeeding.
        waitFor("Ann in the list") { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount == 1 }
        // Ticking the checkbox selects Ann for the invite the next button sends.
        list.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.view(R.id.add_book_friend_button).performClick()
        waitFor("my map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }

        // Read with Ann's session: Bob's invite shows up as a pending follower of hers.
        val relations = call(ann, "retrieveRelations", JSONObject()) as JSONObject
        val pending = relations.getJSONArray("pending_followers")
        val me = ParseUser.getCurrentUser().fetch().getParseObject("userProfile")!!.objectId
        assertEquals(me, pending.getJSONObject(0).getString("objectId"))
    }
}
