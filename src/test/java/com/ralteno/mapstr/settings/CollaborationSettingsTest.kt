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
        (activity.view(R.id.fragment_collaboration_user_search) as SearchView).setQuery("nobody-${System.nanoTime()}@mail.example", false)
        val results = activity.view(R.id.fragment_collaboration_search_list) as RecyclerView
        waitFor("the e-mail row") { results.rows() == 1 }
        results.getChildAt(0).findViewById<android.view.View>(R.id.collaboration_email_button).performClick()
        waitFor("the message") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
