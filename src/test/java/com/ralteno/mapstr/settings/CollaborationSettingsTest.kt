/*
 * Drives the collaboration part of settings through MainActivity under Robolectric against the
 * back end, setting up the other users' side with the SocialSupport helpers call and rest. The
 * private helpers build on each other: openCollaborationSettings navigates to settings and clicks
 * the collaboration row, openCollaborators goes on from there to the collaborator list, and
 * openHistory goes from the collaboration settings to the history list. Every click only queues
 * work, so each step waits until the nav controller's current destination changes before the next
 * one. Lists are read through rows, which forces a layout so RecyclerView children exist to
 * inspect.
 */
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
 * Map collaboration, from the settings' collaboration row: a user found by alias is invited,
 * and accepts, and what she adds to the user's map is in the collaboration history; an unknown
 * e-mail is told; a collaborator's places added with the shared map's add button are in its
 * owner's history.
 */
@RunWith(RobolectricTestRunner::class)
class CollaborationSettingsTest {

    /**
     * Robolectric does not lay views out by itself, so this measures and lays out the list in a
     * fixed 1080 by 1920 area before counting. childCount is then the number of rows laid out in
     * that area, not the adapter's item count.
     */
    private fun RecyclerView.rows(): Int { measure(0, 0); layout(0, 0, 1080, 1920); return childCount }

    /** The app started on the signed-in user, opened at settings → collaboration. */
    private fun openCollaborationSettings(): MainActivity {
        val activity = startMainActivity().get()
        // The global action leads to settings whatever tab the app opened on, so no taps are
        // needed to get there.
        activity.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        waitFor("the settings") { activity.navController.currentDestination?.id == R.id.settingsFragment }
        // The click only queues the navigation; the wait below idles the main looper until the
        // collaboration destination is current, and fails once waitFor times out.
        activity.view(R.id.fragment_settings_confidentiality_collab).performClick()
        waitFor("the collaboration settings") { activity.navController.currentDestination?.id == R.id.collaborationSettingsFragment }
        return activity
    }

    /** The collaboration history, opened from the collaboration settings. */
    private fun MainActivity.openHistory(): RecyclerView {
        // The receiver is MainActivity, so view and navController resolve on the activity; the
        // collaboration settings must be showing, because the info button is looked up on the
        // current screen.
        view(R.id.info).performClick()
        waitFor("the collaboration history") { navController.currentDestination?.id == R.id.collaborationHistoryFragment }
        // The list is returned at once and may still be empty; callers poll it with rows.
        return view(R.id.fragment_collaboration_history_list) as RecyclerView
    }

    /**
     * The toggle switch is clicked before the collaborator row, and the wait then fails by timeout
     * if that row did not open the collaborators screen.
     */
    private fun openCollaborators(): MainActivity {
        val activity = openCollaborationSettings()
        activity.view(R.id.fragment_collaboration_settings_toggle_switch).performClick()
        activity.view(R.id.fragment_collaboration_settings_enabled__collaborator_layout).performClick()
        waitFor("the collaborators") { activity.navController.currentDestination?.id == R.id.collaborationUserFragment }
        return activity
    }

    @Test
    fun aCollaboratorFoundByAliasIsInvitedAndAccepts() {
        // Ann is created first, so Bob, signed up last, is the app's user when the activity
        // starts.
        val ann = otherUser("ann")
        val me = signUpHere("bob")
        val activity = openCollaborators()

        (activity.view(R.id.fragment_collaboration_user_search) as SearchView).setQuery(ann.alias, false)
        // setQuery with submit set to false only changes the text, so the results come from the
        // app reacting to the query change, hence the wait for exactly one row.
        val results = activity.view(R.id.fragment_collaboration_search_list) as RecyclerView
        waitFor("Ann found by her alias") { results.rows() == 1 }
        // The invite is checked from Ann's side: the wait calls retrieveRelations as her until her
        // pending_collaborations array has one entry.
        results.getChildAt(0).findViewById<android.view.View>(R.id.collaboration_user_button).performClick()
        waitFor("Ann's invitation") {
            (call(ann, "retrieveRelations", JSONObject()) as JSONObject).getJSONArray("pending_collaborations").length() == 1
        }

        // acceptRequest takes the inviter's profile id rather than the user id, so Bob's user is
        // fetched to read the objectId of his userProfile pointer.
        val myProfileId = me.fetch().getParseObject("userProfile")!!.objectId
        // Ann accepts through the cloud function directly; the app is not driven for her side.
        call(ann, "acceptRequest", JSONObject().put("profileId", myProfileId))

        // Ann adds a place to my map; my collaboration history shows it.
        rest("classes/MAPPlace", ann.sessionToken, JSONObject().put("name", "Ann's bakery").put("address", "1 Rue Pastourelle")
            .put("geopoint", JSONObject().put("__type", "GeoPoint").put("latitude", 48.86).put("longitude", 2.36))
            .put("addedBy", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", me.objectId)))
        // Going back from the collaborators leads to the collaboration settings, where the info
        // button that opens the history is.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the collaboration settings") { activity.navController.currentDestination?.id == R.id.collaborationSettingsFragment }
        val history = activity.openHistory()
        waitFor("Ann's place in the history") {
            // A history title joins name and address as "name - address", matching the place
            // created above. The safe calls yield null for rows of another layout, which then do
            // not match.
            history.rows() > 0 && (0 until history.childCount).any {
                history.getChildAt(it).findViewById<TextView>(R.id.collaboration_history_item_title)?.text?.toString() == "Ann's bakery - 1 Rue Pastourelle"
            }
        }
    }

    @Test
    fun anUnknownEmailIsTold() {
        signUpHere("bob")
        val activity = openCollaborators()
        // nanoTime makes the address differ from run to run, so the search finds no user for it.
        val address = "nobody-${System.nanoTime()}@mail.example"
        (activity.view(R.id.fragment_collaboration_user_search) as SearchView).setQuery(address, false)
        val results = activity.view(R.id.fragment_collaboration_search_list) as RecyclerView
        // For this address the list shows a single e-mail row rather than user rows, and its text
        // must equal the query exactly.
        waitFor("the e-mail row") { results.rows() == 1 }
        org.junit.Assert.assertEquals(address, results.getChildAt(0).findViewById<TextView>(R.id.collaboration_email_text).text.toString())
        results.getChildAt(0).findViewById<android.view.View>(R.id.collaboration_email_button).performClick()
        // Only checks that some dialog is showing, not what it says.
        waitFor("the message") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    /** A place the other user shares on the server, so place search finds it. */
    private fun sharedPlace(other: com.ralteno.mapstr.social.SocialSupport.Other, name: String, lat: Double, lng: Double) =
        rest("classes/MAPPlace", other.sessionToken, JSONObject().put("name", name).put("address", "2 Rue Pastourelle, Paris")
            .put("geopoint", JSONObject().put("__type", "GeoPoint").put("latitude", lat).put("longitude", lng))
            .put("addedBy", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", other.userId)))

    @Test
    fun aCollaboratorAddsPlacesWithTheAddButtonAndTheyAreInTheOwnersHistory() {
        // Ann makes her map collaborative (it has a place in Paris) and invites Bob, who accepts.
        val ann = otherUser("ann")
        // Updates collaborativeMode on Ann's own user through the REST users endpoint with her
        // session token; the last argument makes this a PUT, unlike the creating rest calls.
        rest("users/${ann.userId}", ann.sessionToken, JSONObject().put("collaborativeMode", JSONObject().put("collaborative", true)), "PUT")
        // Ann's home gives her map a place, so her map screen has a displayed map to wait on.
        sharedPlace(ann, "Ann's home", 48.8600, 2.3600)
        val carl = otherUser("carl")
        // The nanoTime suffix makes this run's bakeries distinct, for example "Bakery1
        // x123456789", so the first search result can be matched by its exact name.
        val names = (1..2).map { "Bakery$it x${System.nanoTime() % 1_000_000_000}" }
        // Carl's places sit beside Ann's and only serve as results for place search.
        names.forEach { sharedPlace(carl, it, 48.8601, 2.3601) }
        val me = signUpHere("bob")
        // Ann invites Bob by his profile id; Bob then accepts as the current Parse user, passing
        // Ann's profile id.
        call(ann, "inviteCollaborator", JSONObject().put("profileId", me.fetch().getParseObject("userProfile")!!.objectId))
        com.parse.ParseCloud.callFunction<Any>("acceptRequest", hashMapOf("profileId" to ann.profileId))

        val activity = startMainActivity().get()
        // Ann's profile is fetched so that showMapAction receives a loaded object.
        val annProfile = com.parse.ParseObject.createWithoutData(com.ralteno.mapstr.data.MapUserProfile::class.java, ann.profileId).fetch<com.ralteno.mapstr.data.MapUserProfile>()
        // The current screen is kept so that the wait can tell Ann's map screen apart from the one
        // shown before navigating.
        val myMap = activity.screen()
        activity.navController.navigate(com.ralteno.mapstr.maps.ui.UserMapScreenFragment.showMapAction(annProfile, "feed"))
        waitFor("Ann's map loaded") {
            (activity.screen().takeIf { it !== myMap } as? com.ralteno.mapstr.maps.ui.UserMapScreenFragment)?.mapViewModel?.displayedMap?.value != null
        }
        val annMap = activity.screen() as com.ralteno.mapstr.maps.ui.UserMapScreenFragment

        // Bob adds two places with its add button: place search, the editor, Save.
        for (name in names) {
            // Each pass waits for Ann's map to be current again, with the Google map's projection
            // ready and the HUD button visible, because after a save the app comes back to this
            // map.
            waitFor("the add-place button on Ann's map") {
                activity.screen() === annMap && annMap.mapViewModel.googleMap.value?.projection != null &&
                    annMap.view?.findViewById<android.view.View>(R.id.user_hud_main_button)?.visibility == android.view.View.VISIBLE
            }
            annMap.requireView().findViewById<android.view.View>(R.id.user_hud_main_button).performClick()
            waitFor("the place search") { activity.screen() is com.ralteno.mapstr.controllers.place.AutoCompleteFragment }
            val search = activity.screen()
            search.requireView().findViewById<android.widget.EditText>(R.id.places_autocomplete_search_bar).setText(name)
            // The search waits 300 ms after the last key.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
            // The idle above moved the clock past the debounce, so the list can fill; the first
            // row must carry the exact name.
            val results = search.requireView().findViewById<RecyclerView>(R.id.places_autocomplete_list)
            waitFor("$name found") { results.rows() > 0 && results.getChildAt(0).findViewById<TextView>(R.id.title)?.text?.toString() == name }
            results.getChildAt(0).performClick()
            // editor is set inside the wait, so it holds the fragment found on the last poll. It
            // is a child of the search fragment, not a navigation destination.
            var editor: com.ralteno.mapstr.editor.PlaceEditorFragment? = null
            waitFor("the editor") {
                editor = search.childFragmentManager.fragments.filterIsInstance<com.ralteno.mapstr.editor.PlaceEditorFragment>().firstOrNull()
                // A non-null tag on the name field serves as the sign that the editor is ready
                // before Save is clicked.
                editor?.view?.findViewById<android.widget.EditText>(R.id.places_add_modify_name)?.tag != null
            }
            editor!!.requireView().findViewById<android.view.View>(R.id.places_add_modify_save).performClick()
            // Success is read from the map view model: the place must appear among the places of
            // Ann's displayed map.
            waitFor("$name on Ann's map") {
                annMap.mapViewModel.displayedMap.value?.mapPlaces?.any { it.name == name } == true
            }
        }

        // Ann opens her app: her collaboration history lists both.
        activity.finish()
        // become makes Ann the current Parse user from her session token, and
        // openCollaborationSettings then starts a new activity for her.
        ParseUser.become(ann.sessionToken)
        val history = openCollaborationSettings().openHistory()
        waitFor("Bob's places in the history") {
            // Titles start with the place name and go on after it, hence startsWith; every name
            // must be among the rows laid out.
            val titles = if (history.rows() > 0) (0 until history.childCount).mapNotNull {
                history.getChildAt(it).findViewById<TextView>(R.id.collaboration_history_item_title)?.text?.toString()
            } else emptyList()
            names.all { name -> titles.any { it.startsWith(name) } }
        }

        // She cancels the day's section (its header's Cancel, then Yes): its rows go and both places are deleted.
        history.getChildAt(0).findViewById<android.view.View>(R.id.collaboration_history_title_item_cancel_button).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Child 0 is the day's section header with the Cancel button, and the dialog's positive
        // button confirms; the list must then lay out no rows.
        waitFor("the section's rows gone") { history.rows() == 0 }
        waitFor("both places deleted on the server") {
            // Queries the server for the two names with deleted set to true, so cancelling must
            // leave both places flagged as deleted.
            com.ralteno.mapstr.store.StoreFixtures.find("MAPPlace", mapOf("name" to mapOf("\$in" to names), "deleted" to true)).size == 2
        }
    }
}
