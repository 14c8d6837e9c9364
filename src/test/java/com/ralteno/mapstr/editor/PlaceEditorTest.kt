package com.ralteno.mapstr.editor

import android.graphics.Color
import android.os.Looper
import android.widget.EditText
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
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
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
 * from MainActivity: maps/MapJobsTest, J11 and J14/J15.)
 */
@RunWith(RobolectricTestRunner::class)
class PlaceEditorTest {

    private lateinit var map: MapData

    @Before
    fun signUp() {
        ParseUser().apply {
            username = "editor" + System.nanoTime()
            setPassword("secret-password")
            email = "$username@mail.example"
        }.signUp()
        map = MapData.create(CurrentUser.getUserProfile())
        MainViewModel.userMap.value = map
    }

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
        waitFor("the form") { editor.view?.findViewById<EditText>(R.id.places_add_modify_name)?.tag != null }
        return editor
    }

    @Test
    fun aTagMadeInTheEditorIsSavedAndCanBeDeleted() {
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

        PlaceEditorFragmentNewTagListener(editor).onOk(null, "pizza", Color.RED)
        waitFor("the new tag") { editor.selectedTags.values.any { it.name == "Pizza" } }
        val tag = editor.selectedTags.values.first { it.name == "Pizza" }
        val stored = ParseQuery.getQuery(MapTag::class.java).get(tag.objectId)
        assertEquals(ParseUser.getCurrentUser().objectId, stored.userId)
        assertEquals(Color.RED, stored.color)

        editor.onTagDeleted(tag)
        editor.requireView().findViewById<android.view.View>(R.id.places_add_modify_save).performClick()
        waitFor("the save") { saved }
        assertTrue(ParseQuery.getQuery(MapTag::class.java).get(tag.objectId).isDeleted)
        assertEquals(listOf(kept.objectId), ParseQuery.getQuery(MapPlace::class.java).get(place.objectId).tags.map { it.objectId })
    }
}
