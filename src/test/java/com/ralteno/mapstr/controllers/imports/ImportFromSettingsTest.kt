/*
 * Exercises each import source offered by the settings' import dialog. It checks what the import
 * screen lists and, in some tests, what the server then holds. openImportDialog and importScreen
 * give every test the same path: open the dialog, pick a source, then wait for an ImportFragment
 * whose adapter is set. File and web sign-in sources are fed as the system would hand them back,
 * as a picker result or a redirect URL. The contacts source reads a stub provider. Saved places
 * are counted with Parse queries on the current user as addedBy.
 */
package com.ralteno.mapstr.controllers.imports

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseQuery
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.tags.ChooseTagsFragment
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.social.SocialSupport.call
import com.ralteno.mapstr.social.SocialSupport.otherUser
import com.ralteno.mapstr.social.SocialSupport.rest
import com.ralteno.mapstr.social.SocialSupport.screen
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.social.SocialSupport.startMainActivity
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * From the settings' data-import row: its dialog offers a file, Foursquare and the
 * contacts, and each opens the import screen on what it read; a contact's address that the server
 * does not know is placed in its town.
 */
@RunWith(RobolectricTestRunner::class)
class ImportFromSettingsTest {

    /** The phone's contacts: Alice with two addresses, Bob with none. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers by URI: the contacts list, a contact's postal addresses, or an empty cursor for
         * anything else.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when (uri) {
                // The four values in each row fill the caller's projection by position, so the
                // importer's projection must list four columns in the order these values match.
                ContactsContract.Contacts.CONTENT_URI -> MatrixCursor(projection).apply {
                    addRow(arrayOf("1", "0", "Alice", "alice"))
                    addRow(arrayOf("2", "0", "Bob", "bob"))
                }
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI -> MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.DATA)).apply {
                    // Addresses come back only when the first selection argument is the first
                    // contact's id, so the second contact has none. Each address holds a line
                    // break; the saved address checked later has a comma and a space in its place.
                    if (args?.firstOrNull() == "1") {
                        addRow(arrayOf("34 Rue Yves Toudic\n75010 Paris"))
                        addRow(arrayOf("8 Rue du Cherche-Midi\n75006 Paris"))
                    }
                }
                else -> MatrixCursor(projection ?: arrayOf("_id"))
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are ignored, because the import only reads contacts.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Returns the dialog window's decor view, because the dialog's rows live in their own window
     * and cannot be found from the activity's views.
     */
    private fun openImportDialog(): Pair<MainActivity, View> {
        val activity = startMainActivity().get()
        activity.navController.navigate(NavGraphDirections.actionGlobalSettingsFragment())
        waitFor("the settings") { activity.navController.currentDestination?.id == R.id.settingsFragment }
        activity.view(R.id.fragment_settings_data_import).performClick()
        lateinit var dialog: DialogFragment
        // The dialog is the first child fragment of the current screen. The wait holds until that
        // dialog is showing and keeps it in the lateinit for the return.
        waitFor("the import dialog") {
            (activity.screen().childFragmentManager.fragments.firstOrNull() as? DialogFragment)?.also { dialog = it }?.dialog?.isShowing == true
        }
        return activity to dialog.dialog!!.window!!.decorView
    }

    /** The import screen shown over MainActivity once it has listed what it read. */
    private fun MainActivity.importScreen(): ImportFragment {
        lateinit var screen: ImportFragment
        // Takes the latest ImportFragment and waits until its adapter is set, which means what was
        // read has been listed.
        waitFor("the import list") {
            (supportFragmentManager.fragments.lastOrNull { it is ImportFragment } as ImportFragment?)?.also { screen = it }?.getAdapter() != null
        }
        return screen
    }

    /** The file is picked from the import dialog's file row, as the system picker would hand it back. */
    private fun importFile(file: File): MainActivity {
        // The storage permission is granted up front, so the file row goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (activity, dialog) = openImportDialog()
        dialog.findViewById<View>(R.id.file_import).performClick()
        // Drains every started-for-result intent Robolectric recorded and keeps the last chooser.
        // last throws when the file row started none.
        val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }.last { it.intent.action == Intent.ACTION_CHOOSER }
        // Answers the chooser as the picker would, with the file's URI as the result data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return activity
    }

    @Test
    fun aKmlFileBecomesPlacesOfMyMap() {
        signUpHere("import")
        val file = File.createTempFile("paris", ".kml").apply {
            // The KML comes from a test resource copied to a temp file. The !! fails the test when
            // the resource is missing.
            writeBytes(ClassLoader.getSystemResourceAsStream("imports/paris.kml")!!.readBytes())
        }
        val activity = importFile(file)

        val import = activity.importScreen()
        // Both placemarks are listed, in this order.
        assertEquals(listOf("Musée du Louvre", "Tour Eiffel"), import.getListItems().map { it.name })
        // The group's header opens the tag chooser, whose Add control shows.
        val list = import.requireView().findViewById<RecyclerView>(R.id.fragment_import_list)
        waitFor("the group's header") { list.childCount > 0 }
        // The first child view is the group's header row.
        list.getChildAt(0).performClick()
        lateinit var chooser: ChooseTagsFragment
        waitFor("the tag chooser") { (activity.supportFragmentManager.fragments.lastOrNull() as? ChooseTagsFragment)?.also { chooser = it }?.view != null }
        assertEquals(true, chooser.requireView().findViewById<View>(R.id.tags_choose_list_add).isShown)
        // The chooser is closed before the import runs.
        chooser.requireView().findViewById<View>(R.id.tags_choose_back).performClick()
        import.requireView().findViewById<View>(R.id.fragment_import_button).performClick()
        import.requireView().findViewById<View>(R.id.fragment_import_right_button).performClick()
        // Counts the places the current user added; both listed places must be saved.
        val query = ParseQuery.getQuery(MapPlace::class.java).whereEqualTo(MapPlace.KEY_ADDED_BY, ParseUser.getCurrentUser())
        waitFor("the places saved") { query.count() == 2 }
    }

    @Test
    fun aCsvRowWhoseLastCellIsEmptyIsListed() {
        signUpHere("csv")
        val file = File.createTempFile("paris", ".csv").apply {
            // The first data row ends with a comma, so its comment cell is empty, and the row must
            // still be listed.
            writeText("name,latitude,longitude,comment\nCafe de Flore,48.854,2.333,\nLouvre,48.861,2.336,Museum\n")
        }
        val activity = importFile(file)

        assertEquals(listOf("Cafe de Flore", "Louvre"), activity.importScreen().getListItems().map { it.name })
    }

    @Test
    fun aFoursquareSignInListsItsPlaces() {
        signUpHere("import")
        val (activity, dialog) = openImportDialog()
        dialog.findViewById<View>(R.id.foursquare_import).performClick()
        // The sign-in page is a WebView inside the dialog's window, found by the search below.
        val webView = (dialog as ViewGroup).findWebView()!!
        // The provider's sign-in page redirects to the app with a code once approved.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mapstr://x-mapstr-4sq?code=local-foursquare-code")
        assertEquals(true, activity.importScreen().getListItems().isNotEmpty())
    }

    @Test
    fun anInstagramSignInListsItsPlaces() {
        signUpHere("import")
        val (activity, dialog) = openImportDialog()
        // The choice is named over its square.
        assertEquals(true, com.ralteno.mapstr.share.SignedInApp.find(dialog, "Instagram") != null)
        dialog.findViewById<View>(R.id.instagram_import).performClick()
        val webView = (dialog as ViewGroup).findWebView()!!
        // The provider's sign-in page redirects to the app with a token once approved.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mapstr://x-mapstr-instagram/#access_token=local-instagram-token")
        assertEquals(true, activity.importScreen().getListItems().any { it.name == "Canal Saint-Martin" })
    }

    /**
     * Depth-first, in child order: returns the first WebView found, or null when there is none.
     */
    private fun ViewGroup.findWebView(): WebView? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is WebView) return child
            if (child is ViewGroup) child.findWebView()?.let { return it }
        }
        return null
    }

    @Test
    fun aContactsAddressBecomesAPlaceOnMyMap() {
        // Another user's place in the contact's town: the server knows the town, not the street.
        val ann = otherUser("ann")
        // The other user's place is made through a cloud function with coordinates. A REST PUT
        // with that user's session token then sets addedBy to that user, so the server holds it as
        // that user's place.
        val town = call(ann, "createPlaceFromDictionary", JSONObject().put("dictionary", JSONObject().put("name", "Ann's cafe")
            .put("address", "5 Rue de Sèvres, 75006 Paris").put("location", JSONObject().put("latitude", 48.8512).put("longitude", 2.3271)))) as JSONObject
        rest("classes/MAPPlace/${town.getString("objectId")}", ann.sessionToken,
            JSONObject().put("addedBy", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", ann.userId)), "PUT")
        signUpHere("import")
        // Registers the stub under the contacts authority, so the importer's ContactsContract
        // queries reach it.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (activity, dialog) = openImportDialog()
        dialog.findViewById<View>(R.id.contacts_import).performClick()
        val import = activity.importScreen()
        // Two items, one for each address of the first contact; the second contact has no address
        // and gives no item.
        assertEquals(listOf("Alice", "Alice"), import.getListItems().map { it.name })
        // The second item carries the Contacts tag.
        assertEquals(listOf("Contacts"), import.getListItems()[1].selectedTags.map { it.name })
        import.requireView().findViewById<View>(R.id.fragment_import_button).performClick()
        import.requireView().findViewById<View>(R.id.fragment_import_right_button).performClick()

        val query = ParseQuery.getQuery(MapPlace::class.java).whereEqualTo(MapPlace.KEY_ADDED_BY, ParseUser.getCurrentUser())
            .whereEqualTo("address", "8 Rue du Cherche-Midi, 75006 Paris")
        waitFor("the contact's place saved") { query.count() == 1 }
        // The saved place has the latitude of the other user's place, within 1e-6. So the street
        // the server does not know took the position of the place it knows in the same town.
        assertEquals(48.8512, query.first.getParseGeoPoint("geopoint")!!.latitude, 1e-6)
        waitFor("back to my map") {
            // Back is pressed on each check until the map screen is current, whatever screens the
            // import left on top.
            if (activity.navController.currentDestination?.id != R.id.userMapScreenFragment) activity.onBackPressedDispatcher.onBackPressed()
            activity.navController.currentDestination?.id == R.id.userMapScreenFragment
        }
        waitFor("the contact's place on my map") {
            // While the map screen is still coming up, the cast or the view model can fail.
            // runCatching turns that failure into false so the wait goes on.
            runCatching { (activity.screen() as UserMapScreenFragment).mapViewModel.displayedPlaces.value.orEmpty().any { it.address == "8 Rue du Cherche-Midi, 75006 Paris" } }.getOrDefault(false)
        }
    }
}
