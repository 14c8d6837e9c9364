/*
 * Drives PlaceEditorFragment with a real signed-up account: before each test a fresh user is
 * created and that user's empty map is set as MainViewModel.userMap. The first test shows the
 * editor in a bare activity, calls its new-tag listener and delete handler directly, then reads
 * the stored tag and place back with ParseQuery. The second test launches the whole app, opens the
 * editor from a marker's sheet and checks the note limit, the remaining-characters counter and
 * where a tap on the counter leads. Both tests wait by polling the main looper until a condition
 * holds.
 */
package com.ralteno.mapstr.editor

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.place.PlaceEditorFragmentNewTagListener
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.share.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The editor's tag rule against the local Parse server: a tag made in the editor is saved for the
 * user, and deleting it there takes it off the place and marks it deleted. (The editor's paths
 * from MainActivity: maps/MapJobsTest.)
 */
@RunWith(RobolectricTestRunner::class)
class PlaceEditorTest {

    private lateinit var map: MapData

    @Before
    fun signUp() {
        ParseUser().apply {
            // The nanoTime suffix makes each username and email unique, so repeated runs against
            // the same server do not collide.
            username = "editor" + System.nanoTime()
            setPassword("secret-password")
            email = "$username@mail.example"
        }.signUp()
        // The map starts from the new user's profile and is published through
        // MainViewModel.userMap; the first test then adds its tag and place to it.
        map = MapData.create(CurrentUser.getUserProfile())
        MainViewModel.userMap.value = map
    }

    /**
     * Polls condition for up to 20 seconds, idling the Robolectric main looper between checks so
     * that posted UI work and callbacks run; it throws with the description when the time runs
     * out.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun show(editor: PlaceEditorFragment): PlaceEditorFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        editor.show(activity.supportFragmentManager, null)
        // The name field gaining a tag is taken as the sign that the form has been filled.
        waitFor("the form") { editor.view?.findViewById<EditText>(R.id.places_add_modify_name)?.tag != null }
        return editor
    }

    @Test
    fun aTagMadeInTheEditorIsSavedAndCanBeDeleted() {
        // The saved Bar tag is the one expected to remain on the place after the new tag is
        // removed.
        val kept = MapTag.createWithNameAndColor("Bar", Color.GREEN).apply { save() }
        map.mapTags.add(kept)
        val place = ParseObject.create(MapPlace::class.java).apply {
            name = "Le Zinc"
            address = "1 place du Marché"
            addedBy = ParseUser.getCurrentUser()
            tags = listOf(kept)
            save()
        }
        map.mapPlaces.add(place)
        var saved = false
        val editor = show(PlaceEditorFragment.editPlace(map, place) { saved = true })

        // onOk with "pizza" produces a selected tag named "Pizza", so the name is stored
        // capitalised.
        PlaceEditorFragmentNewTagListener(editor).onOk(null, "pizza", Color.RED)
        waitFor("the new tag") { editor.selectedTags.values.any { it.name == "Pizza" } }
        val tag = editor.selectedTags.values.first { it.name == "Pizza" }
        // Reading the tag back from the server shows it was saved with the current user's id and
        // the chosen colour before any save of the place.
        val stored = ParseQuery.getQuery(MapTag::class.java).get(tag.objectId)
        assertEquals(ParseUser.getCurrentUser().objectId, stored.userId)
        assertEquals(Color.RED, stored.color)

        // The deletion takes effect on save: afterwards the tag is flagged deleted and the place
        // keeps only kept's id.
        editor.onTagDeleted(tag)
        editor.requireView().findViewById<android.view.View>(R.id.places_add_modify_save).performClick()
        waitFor("the save") { saved }
        assertTrue(ParseQuery.getQuery(MapTag::class.java).get(tag.objectId).isDeleted)
        assertEquals(listOf(kept.objectId), ParseQuery.getQuery(MapPlace::class.java).get(place.objectId).tags.map { it.objectId })
    }

    /**
     * The note limit: from a marker of my map, the sheet's edit button opens the editor; without
     * the unlimitedComment right a 200-character note is cut to comment_max_length (140) and saved
     * so, the counter shows what is left, and a tap on it opens the subscription page.
     */
    @Test
    fun aNoteIsKeptToTheLimitAndItsCounterOpensTheSubscriptionPage() {
        // The app loads my map itself (not the one set up above).
        MainViewModel.reset()
        SignedInApp.settle()
        // The tag and the place are saved on the server before launch, so the app's own load of
        // the map includes them.
        val tag = MapTag.createWithNameAndColor("Bar", Color.GREEN).apply { save() }
        val place = ParseObject.create(MapPlace::class.java).apply {
            name = "Le Zinc"; address = "1 place du Marché"; addedBy = ParseUser.getCurrentUser(); tags = listOf(tag)
            // Unlike in the first test, a location is needed so that the place shows as a marker.
            setLocation(48.86, 2.34); save()
        }
        val activity = SignedInApp.launch().get()
        // The first map load and the marker drawing get a 40-second limit.
        SignedInApp.waitFor("my map", 40) { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        val google = (SignedInApp.screen(activity) as UserMapScreenFragment).mapViewModel.googleMap
        SignedInApp.waitFor("my place's marker", 40) { google.value?.markers?.any { it.isVisible } == true }
        // single expects exactly one visible marker, the user's only place, and fails otherwise.
        google.value!!.performMarkerClick(google.value!!.markers.single { it.isVisible })
        SignedInApp.waitFor("the sheet") { activity.placeSheetFragment.placeSheetDialog.selectedPlace?.objectId == place.objectId }
        // openEditor taps the sheet's edit button and returns the editor's view once the name
        // field is filled, so it can be called again after the editor has closed.
        fun openEditor(): View {
            SignedInApp.tap(activity.findViewById(R.id.bottom_drawer_edit_button))
            return SignedInApp.waitForValue("the editor") {
                activity.placeSheetFragment.childFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>()
                    .singleOrNull()?.view?.takeIf { it.findViewById<EditText>(R.id.places_add_modify_name).tag != null }
            }
        }

        var editor = openEditor()
        val note = editor.findViewById<EditText>(R.id.places_add_modify_note)
        note.setText("a".repeat(200))
        // The 200 characters are cut to 140, leaving 0 on the counter; 100 characters then leave
        // 140 − 100 = 40.
        assertEquals(140, note.text.length)
        assertEquals("0", editor.findViewById<TextView>(R.id.places_add_modify_note_remain_length).text.toString())
        note.setText("a".repeat(100))
        assertEquals("40", editor.findViewById<TextView>(R.id.places_add_modify_note_remain_length).text.toString())
        note.setText("a".repeat(200))
        SignedInApp.tap(editor.findViewById(R.id.places_add_modify_save))
        // The editor leaving the sheet's child fragments marks the end of the save.
        SignedInApp.waitFor("the save") { activity.placeSheetFragment.childFragmentManager.fragments.none { it is PlaceEditorFragment } }
        // The server copy is also 140 characters long, so the cut applies to what is saved, not
        // only to the field.
        assertEquals(140, ParseQuery.getQuery(MapPlace::class.java).get(place.objectId).userComment.length)

        editor = openEditor()
        // The counter is tappable on its own and leads to the subscription page.
        SignedInApp.tap(editor.findViewById(R.id.places_add_modify_note_remain_length))
        SignedInApp.waitFor("the subscription page") { activity.navController.currentDestination?.id == R.id.subscriptionFragment }
    }
}
