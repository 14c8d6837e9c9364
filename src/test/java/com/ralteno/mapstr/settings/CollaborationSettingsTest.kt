package com.ralteno.mapstr.settings

import android.widget.SearchView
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
 * and accepts; an unknown e-mail is told.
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
