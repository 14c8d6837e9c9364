/*
 * Drives a follow request end to end on a Robolectric main activity against the backend. A second
 * user, Ann, names her profile and uploads a contact book holding Bob's random number; Bob signs
 * up on this device and registers that number, so the add-friend screen suggests Ann. The follow
 * is checked on the button label. Ann then accepts through her own session, the Following tab is
 * reached, and unfollowing through the confirm dialog is checked on Ann's followers as the backend
 * returns them. Each step polls with waitFor because backend calls and UI updates arrive
 * asynchronously.
 */
package com.ralteno.mapstr.relation

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.relation.ui.FolloweesFragment
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.rest
import com.ralteno.mapstr.social.SocialSupport.screen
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.random.Random

/**
 * Friends: a suggested user is followed from the add-friend screen (the button says so once
 * the server has it); once she accepts, the Following tab shows her by name and unfollows her.
 */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    /**
     * Collects, depth first, the text of every TextView with the given id under this view, the
     * view itself included; a non-group view with another id yields an empty list.
     */
    private fun View.texts(id: Int): List<String> = when {
        this.id == id && this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts(id) }
        else -> emptyList()
    }

    @Test
    fun aSuggestedUserIsFollowedFromTheAddFriendScreen() {
        // The upper bound of nextInt is exclusive, so the tail is always eight digits, giving a
        // number such as "+33612345678".
        val number = "+336" + Random.nextInt(10_000_000, 99_999_999)
        val ann = otherUser("ann")
        // Sets the profile name through the REST API with Ann's session token, so her row and the
        // dialog text can later be matched on "Ann Smith".
        rest("classes/MAPUserProfile/${ann.profileId}", ann.sessionToken, JSONObject().put("name", "Ann Smith"), "PUT")
        // Ann's contact book lists Bob under this number, which is what links her to Bob once he
        // registers the same number.
        call(ann, "uploadContactsBook", JSONObject().put("contacts", JSONArray().put(
            JSONObject().put("firstName", "Bob").put("phoneNumbers", JSONArray().put(number)))))
        signUpHere("bob")
        ParseCloud.callFunction<Any>("updateUserPhone", hashMapOf("phoneRegion" to "FR", "phone" to number))
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalAddFriendFragment())

        // Ann, who has Bob's number, comes first; the server's pro and official accounts may follow.
        val suggestions = activity.view(R.id.suggestion_list) as RecyclerView
        // Rows exist only after a layout pass, so each poll measures and lays out the list at
        // 1080×1920 before counting children.
        waitFor("Ann suggested") { suggestions.measure(0, 0); suggestions.layout(0, 0, 1080, 1920); suggestions.childCount >= 1 }
        val row = suggestions.getChildAt(0)
        // Only the first row is tapped, so the test relies on Ann being ordered first.
        row.findViewById<View>(R.id.follow_button).performClick()
        waitFor("the button to say the request is sent") {
            row.findViewById<TextView>(R.id.follow_button_text).text.toString() == activity.getString(R.string.Requested)
        }

        // Ann accepts: she is in the Following tab by her name, and is unfollowed from there.
        val bobProfileId = ParseUser.getCurrentUser().fetch().getParseObject("userProfile")!!.objectId
        // Bob's profile id comes from his freshly fetched user, since the cached user may not hold
        // the profile pointer.
        call(ann, "acceptRequest", JSONObject().put("profileId", bobProfileId))
        activity.navController.navigate(NavGraphDirections.actionGlobalRelationshipFragment(true))
        // Assigned inside the wait's lambda, hence lateinit.
        lateinit var following: FolloweesFragment
        val pager = activity.view(R.id.fragment_relationship_view_pager)
        waitFor("the Following tab") {
            // The pager scrolls to the tab over animation frames, once it has a size.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            // Advances the main looper 50 ms per poll so the pager's animation frames actually
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // single() throws when no FolloweesFragment or several are attached; runCatching turns
            // that into null, and a fragment without a view also yields null, so the poll retries.
            runCatching { activity.screen().childFragmentManager.fragments.filterIsInstance<FolloweesFragment>().single() }
                .getOrNull()?.takeIf { it.view != null }?.also { following = it } != null
        }
        following.refresh()
        val list = following.requireView().findViewById<RecyclerView>(R.id.friends_list)
        var annRow: View? = null
        waitFor("Ann by her name") {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // Only laid-out children are searched, matched on the exact displayed name.
            annRow = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.friends_item_name)?.text?.toString() == "Ann Smith" }
            annRow != null
        }
        annRow!!.findViewById<View>(R.id.friends_item_button_outer).performClick()
        // The confirmation is taken as the most recent dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Unfollow Ann Smith?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Success is read from the backend, not the screen: Ann's followers, fetched with her
        // session, must become empty.
        waitFor("Ann unfollowed") {
            (call(ann, "retrieveRelations", JSONObject()) as JSONObject).getJSONArray("followers").length() == 0
        }
    }
}
