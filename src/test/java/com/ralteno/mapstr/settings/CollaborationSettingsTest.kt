package com.ralteno.mapstr.settings

import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.rest
import com.ralteno.mapstr.social.SocialSupport.screen
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * J23 map collaboration, from the settings' collaboration row: a user found by alias is invited,
 * and accepts, and what she adds to the user's map is in the collaboration history; an unknown
 * e-mail is told.
 */
@RunWith(RobolectricTestRunner::class)
class CollaborationSettingsTest {

    private fun RecyclerView.rows(): Int { measure(0, 0); layout(0, 0, 1080, 1920); return childCount }

    private fun openCollaborators(): MainActivity {
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        waitFor("the settings") { activity.navController.currentDestination?.id == R.id.settingsFragment }
        activity.view(R.id.fragment_settings_confidentiality_collab).performClick()
        waitFor("the collaboration settings") { activity.navController.currentDestination?.id == R.id.collaborationSettingsFragment }
        activity.view(R.id.fragment_collaboration_settings_toggle_switch).performClick()
        activity.view(R.id.fragment_collaboration_settings_enabled__collaborator_layout).performClick()
        waitFor("the collaborators") { activity.navController.currentDestination?.id == R.id.collaborationUserFragment }
        return activity
    }

    @Test
    fun aCollaboratorFoundByAliasIsInvitedAndAccepts() {
        val ann = otherUser("ann")
        val me = signUpHere("bob")
        val activity = openCollaborators()

        (activity.view(R.id.fragment_collaboration_user_search) as SearchView).setQuery(ann.alias, false)
        val results = activity.view(R.id.fragment_collaboration_search_list) as RecyclerView
        waitFor("Ann found by her alias") { results.rows() == 1 }
        results.getChildAt(0).findViewById<android.view.View>(R.id.collaboration_user_button).performClick()
        waitFor("Ann's invitation") {
            (call(ann, "retrieveRelations", JSONObject()) as JSONObject).getJSONArray("pending_collaborations").length() == 1
        }

        val myProfileId = me.fetch().getParseObject("userProfile")!!.objectId
        call(ann, "acceptRequest", JSONObject().put("profileId", myProfileId))

        // Ann adds a place to my map; my collaboration history shows it.
        rest("classes/MAPPlace", ann.sessionToken, JSONObject().put("name", "Ann's bakery").put("address", "1 Rue Pastourelle")
            .put("geopoint", JSONObject().put("__type", "GeoPoint").put("latitude", 48.86).put("longitude", 2.36))
            .put("addedBy", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", me.objectId)))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the collaboration settings") { activity.navController.currentDestination?.id == R.id.collaborationSettingsFragment }
        activity.view(R.id.info).performClick()
        waitFor("the collaboration history") { activity.navController.currentDestination?.id == R.id.collaborationHistoryFragment }
        val history = activity.view(R.id.fragment_collaboration_history_list) as RecyclerView
        waitFor("Ann's place in the history") {
            history.rows() > 0 && (0 until history.childCount).any {
                history.getChildAt(it).findViewById<TextView>(R.id.collaboration_history_item_title)?.text?.toString() == "Ann's bakery - 1 Rue Pastourelle"
            }
        }
    }

    @Test
    fun anUnknownEmailIsTold() {
        signUpHere("bob")
        val activity = openCollaborators()
        val address = "nobody-${System.nanoTime()}@mail.example"
        (activity.view(R.id.fragment_collaboration_user_search) as SearchView).setQuery(address, false)
        val results = activity.view(R.id.fragment_collaboration_search_list) as RecyclerView
        waitFor("the e-mail row") { results.rows() == 1 }
        org.junit.Assert.assertEquals(address, results.getChildAt(0).findViewById<TextView>(R.id.collaboration_email_text).text.toString())
        results.getChildAt(0).findViewById<android.view.View>(R.id.collaboration_email_button).performClick()
        waitFor("the message") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun aCollaboratorSeesTheAddButtonOnTheSharedMap() {
        // Ann makes her map collaborative and invites Bob, who accepts.
        val ann = otherUser("ann")
        rest("users/${ann.userId}", ann.sessionToken, JSONObject().put("collaborativeMode", JSONObject().put("collaborative", true)), "PUT")
        val me = signUpHere("bob")
        call(ann, "inviteCollaborator", JSONObject().put("profileId", me.fetch().getParseObject("userProfile")!!.objectId))
        com.parse.ParseCloud.callFunction<Any>("acceptRequest", hashMapOf("profileId" to ann.profileId))

        val activity = startMainActivity().get()
        val annProfile = com.parse.ParseObject.createWithoutData(com.ralteno.mapstr.data.MapUserProfile::class.java, ann.profileId).fetch<com.ralteno.mapstr.data.MapUserProfile>()
        val myMap = activity.screen()
        activity.navController.navigate(com.ralteno.mapstr.maps.ui.UserMapScreenFragment.showMapAction(annProfile, "feed"))
        waitFor("Ann's map loaded") {
            (activity.screen().takeIf { it !== myMap } as? com.ralteno.mapstr.maps.ui.UserMapScreenFragment)?.mapViewModel?.displayedMap?.value != null
        }
        val button = activity.screen().requireView().findViewById<android.view.View>(R.id.user_hud_main_button)
        waitFor("the add-place button on Ann's map") { button.visibility == android.view.View.VISIBLE }
    }
}
