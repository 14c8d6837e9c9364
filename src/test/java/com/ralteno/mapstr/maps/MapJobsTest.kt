/*
 * Drives the whole app under Robolectric against a real Parse back end, with one user story per
 * function. The @Before signs up a fresh user and saves two tags and five places. Each story then
 * launches MainActivity, acts on views, the GoogleMap or intents, and checks what the map screen's
 * view model, the views and the server hold afterwards. Loading is asynchronous, so every check
 * goes through waitFor, which runs the main looper between short sleeps until a condition holds.
 * Helpers find screens by walking the nav host's fragment managers, and they lay out RecyclerViews
 * by hand so that rows exist. controller, activity and me are shared state, reassigned whenever a
 * story relaunches the app or changes user.
 */
package com.ralteno.mapstr.maps

import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.parse.ParseQuery
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.drawer.LeftDrawerFragment
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.maps.ui.PlacesListFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/**
 * From the launcher: a signed-in user's MainActivity opens their map, with their places
 * from the local back end on the map (clustered) and in the list; a cluster tap zooms in, a tag
 * narrows the places, a simulated location orders the list, a shared Google Maps link opens the
 * editor, and their own place opens in the sheet with Edit, from where it is deleted (and stays
 * so after a relaunch). Another user's place is copied from the sheet's Add with a photo; the
 * map's add button searches places by name in the visible map and around the user.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MapJobsTest {

    /**
     * Kept so a story can deliver new intents to the running activity or take it through pause,
     * stop and destroy; it is replaced on every relaunch.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var me: ParseUser

    /**
     * Polls for up to 40 seconds. Each round first checks the condition, so a condition that is
     * already true returns at once. It then runs the main looper's pending tasks and sleeps 20 ms,
     * giving background network work time to finish and post back. If the deadline passes, check
     * fails with "timed out waiting for" followed by the description.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A random username gives each run a new account on the shared back end. The user is fetched
     * after signing up so that "userProfile" is read from the server, and that profile is fetched
     * in turn so its fields are loaded and not just its pointer.
     */
    private fun signUp(): ParseUser {
        val user = ParseUser().apply { username = "maps-${UUID.randomUUID()}"; setPassword("secret") }
        user.signUp()
        user.fetch()
        (user.get("userProfile") as MapUserProfile).fetch<MapUserProfile>()
        return user
    }

    /**
     * Saves at once, under whoever is currently logged in, with owner as addedBy. The address is
     * always the name plus " street", which the sheet check expects for "Louvre NY". owner comes
     * after the vararg, so callers must pass it by name.
     */
    private fun place(name: String, lat: Double, lng: Double, vararg tags: MapTag, owner: ParseUser = me) =
        MapPlace().apply {
            this.name = name
            address = "$name street"
            addedBy = owner
            this.tags = tags.toList()
            setLocation(lat, lng)
            save()
        }

    @Before
    fun aUserWithPlaces() {
        // Called before anything else so view-model state kept in the process does not leak into
        // this setup; the relaunch in the delete story calls it again.
        MainViewModel.reset()
        me = signUp()
        // The tags are saved before the places, so each place points at a stored tag.
        val food = MapTag.createWithNameAndColor("Food", Color.RED).apply { save() }
        val art = MapTag.createWithNameAndColor("Art", Color.BLUE).apply { save() }
        // Four places a few metres apart (one cluster) and one far away.
        place("Sushi bar", 48.8500, 2.3500, food)
        place("Noodle bar", 48.8502, 2.3502, food)
        place("Crepes", 48.8504, 2.3504, food)
        place("Gallery", 48.8506, 2.3506, art)
        // The only place with latitude below 45; stories pick its marker with latitude < 45 and
        // the cluster's with latitude > 45.
        place("Louvre NY", 40.71, -74.0, art)
    }

    /**
     * setup() takes the activity through create, start and resume. The wait ends only when all
     * five places are displayed and at least one marker is visible, so every story starts from a
     * loaded map.
     */
    private fun launch() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitFor("the map with its places") { shownNames().size == 5 && visibleMarkers().isNotEmpty() }
    }

    /**
     * single() throws while the map screen is absent or duplicated, which is why the polling
     * helpers wrap calls to it in runCatching.
     */
    private fun screen(): UserMapScreenFragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<UserMapScreenFragment>().single()

    /**
     * The names are sorted, so assertions compare against alphabetical lists whatever the display
     * order. The result is empty until the screen and its places exist.
     */
    private fun shownNames() = runCatching { screen().mapViewModel.displayedPlaces.value.orEmpty().map { it.name }.sorted() }
        .getOrDefault(emptyList())

    /**
     * Throws while the map is not ready; visibleMarkers catches that and returns no markers
     * instead.
     */
    private fun googleMap() = screen().mapViewModel.googleMap.value!!

    private fun visibleMarkers(): List<Marker> =
        runCatching { googleMap().markers.filter { it.isVisible } }.getOrDefault(emptyList())

    private fun sheet() = activity.placeSheetFragment.placeSheetDialog

    private fun markerOf(name: String) =
        visibleMarkers().single { it.position == screen().mapViewModel.displayedPlaces.value!!.single { p -> p.name == name }.latLng }

    fun myMapShowsMyPlacesClusteredAndACloseTapZoomsIn() {
        launch()
        assertEquals(R.id.userMapScreenFragment, activity.navController.currentDestination?.id)
        // The camera was brought to the places, and the four close ones make one cluster.
        waitFor("the camera over the places") { googleMap().cameraPosition.target.latitude > 30 }
        // Two markers: one cluster for the four close places and the lone place far away.
        waitFor("the cluster") { visibleMarkers().size == 2 }

        // A lone place tapped opens in the sheet; a tap on the map closes it.
        googleMap().performMarkerClick(visibleMarkers().single { it.position.latitude < 45 })
        waitFor("the sheet") { sheet().selectedPlace?.name == "Louvre NY" && sheet().state != BottomSheetBehavior.STATE_HIDDEN }
        assertTrue(texts(activity.placeSheetFragment.sheetView.root).containsAll(listOf("Louvre NY", "Louvre NY street")))
        // A tap on a point with no marker on it.
        googleMap().performMapClick(LatLng(0.0, 0.0))
        waitFor("the sheet closed") { sheet().state == BottomSheetBehavior.STATE_HIDDEN }

        // A cluster tapped brings the camera close to its places.
        val before = googleMap().cameraPosition.zoom
        googleMap().performMarkerClick(visibleMarkers().single { it.position.latitude > 45 })
        // The zoom must rise by more than five levels, which a move to the four places only a few
        // metres apart gives.
        waitFor("the camera on the cluster") { googleMap().cameraPosition.zoom > before + 5 }
        // The cluster's places run from latitude 48.8500 to 48.8506, so the camera target must
        // land within 0.01 of 48.85.
        assertEquals(48.85, googleMap().cameraPosition.target.latitude, 0.01)

        // A tag picked in the left drawer narrows the places.
        val drawer = screen().childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LeftDrawerFragment>().single()
        val tags = drawer.requireView().findViewById<RecyclerView>(R.id.left_drawer_tag_list)
        var artRow: View? = null
        waitFor("the Art row") {
            // A RecyclerView creates no child rows until it is measured and laid out, so each poll
            // does both at 600x2000. It is repeated each round because the tags may arrive after
            // the first pass.
            tags.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            tags.layout(0, 0, 600, 2000)
            artRow = (0 until tags.childCount).map { tags.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tag_list_item_name)?.text?.toString() == "Art" }
            artRow != null
        }
        artRow!!.performClick()
        // Only Gallery and Louvre NY carry the Art tag.
        waitFor("the Art places") { shownNames() == listOf("Gallery", "Louvre NY") }
    }

    /**
     * Collects text depth-first from every TextView, including subclasses such as EditText and
     * Button. Other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun anotherUsersPublicMapShowsItsPlacesWithTheCameraOnThem() {
        val ownerProfile = me.get("userProfile") as MapUserProfile
        ownerProfile.put("isPublic", true)
        ownerProfile.save()
        // The second account is only a viewer: me still refers to the owner, and the viewer has no
        // places of its own.
        ParseUser.logOut()
        signUp()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Waits for the viewer's own map first, so the navigation below starts from the map
        // screen.
        waitFor("my map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        activity.navController.navigate(UserMapScreenFragment.showMapAction(ownerProfile, "profile"))
        // The viewer has no places: these are the owner's.
        waitFor("their places") { shownNames().size == 5 }
        waitFor("the camera over their places") { googleMap().cameraPosition.target.latitude > 30 }
    }

    /**
     * Returns the names of the rows present after a manual layout; rows without a name view are
     * skipped.
     */
    private fun drawerTagNames(): List<String> {
        val drawer = screen().childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LeftDrawerFragment>().single()
        val tags = drawer.requireView().findViewById<RecyclerView>(R.id.left_drawer_tag_list)
        tags.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        tags.layout(0, 0, 600, 2000)
        return (0 until tags.childCount).mapNotNull { tags.getChildAt(it).findViewById<TextView>(R.id.tag_list_item_name)?.text?.toString() }
    }

    /**
     * Does no layout of its own and relies on rows laid out by an earlier drawerTagNames call.
     * first() throws if no row has that name.
     */
    private fun drawerRow(name: String): View {
        val drawer = screen().childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LeftDrawerFragment>().single()
        val tags = drawer.requireView().findViewById<RecyclerView>(R.id.left_drawer_tag_list)
        return (0 until tags.childCount).map { tags.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tag_list_item_name)?.text?.toString() == name }
    }

    fun aTagRenamedInTheDrawerShowsItsNewNameOnEveryPlace() {
        launch()
        waitFor("the tags in the drawer") { drawerTagNames().sorted() == listOf("Art", "Food") }
        drawerRow("Food").performLongClick()
        // The long click opens a dialog with a modify choice. After idling, the latest dialog is
        // the edit dialog with the name field.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tag_delete_modify_modify).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        edit.findViewById<EditText>(R.id.tag_add_modify_name)!!.setText("Eats")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor("the renamed tag") { drawerTagNames().sorted() == listOf("Art", "Eats") }
        // Every place except the two Art ones carried Food, so each must now list only "Eats".
        // This checks the displayed place objects, not the server.
        val food = screen().mapViewModel.displayedMap.value!!.mapPlaces.filter { it.name != "Gallery" && it.name != "Louvre NY" }
        assertTrue(food.all { place -> place.tags.map { it.name } == listOf("Eats") })
        val saved = food.first().tags.single()
        // Re-reads the tag from the server by its id until the new name has been saved.
        waitFor("the saved name") { ParseQuery.getQuery(MapTag::class.java).get(saved.objectId).name == "Eats" }
    }

    /** A place another user shared, then back to me. */
    private fun othersPlace(name: String, lat: Double, lng: Double): MapPlace {
        // The order matters: the place is saved while the other user is logged in, so it is
        // theirs. Logging back in as me uses the password that signUp sets.
        ParseUser.logOut()
        val other = signUp()
        val shared = place(name, lat, lng, owner = other)
        ParseUser.logOut()
        me = ParseUser.logIn(me.username, "secret")
        (me.get("userProfile") as MapUserProfile).fetch<MapUserProfile>()
        return shared
    }

    /**
     * The very tall measure lays out every row of a short list, so any position can be reached.
     * The !! throws if the position was still not laid out.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Looks only at the nav host's own fragments, so it finds the current destination but not
     * fragments nested inside it.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> shownFragment(): T? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun editorIn(fragment: androidx.fragment.app.Fragment): PlaceEditorFragment {
        // The editor sits in the given fragment's child manager. The story treats a non-null tag
        // on the name field as the form having been filled.
        waitFor("the editor") {
            fragment.childFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().firstOrNull()
                ?.view?.findViewById<EditText>(R.id.places_add_modify_name)?.tag != null
        }
        return fragment.childFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().first()
    }

    fun aPlaceFoundByNameOrAroundIsAddedAndTheAppReturnsToTheMap() {
        // nanoTime modulo 1,000,000,000 makes a name unlikely to match places left on the back end
        // by earlier runs.
        val name = "Lulu${System.nanoTime() % 1_000_000_000}"
        othersPlace(name, 48.8510, 2.3510)
        // The second place also contains the name but lies far outside the map shown after the
        // simulated location, so the name search must leave it out.
        othersPlace("$name Tokyo", 35.68, 139.70)
        launch()
        // Seen from Paris (a simulated location): the visible map is there.
        ViewModelProvider(activity)[LocationViewModel::class.java]
            .setVirtualLocation(activity, Location("simulated").apply { latitude = 48.851; longitude = 2.351 })
        // Waits for zoom level 14 or closer, so the visible map covers only a small area around
        // the simulated location.
        waitFor("the camera in Paris") { googleMap().cameraPosition.zoom >= 14f }

        // The map's add button opens the search; only the place in the visible map is found.
        val hud = screen().childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.ralteno.mapstr.maps.ui.UserHUDFragment>().single()
        waitFor("the add button") { hud.view?.findViewById<View>(R.id.user_hud_main_button)?.visibility == View.VISIBLE }
        hud.requireView().findViewById<View>(R.id.user_hud_main_button).performClick()
        waitFor("the search") { shownFragment<com.ralteno.mapstr.controllers.place.AutoCompleteFragment>()?.view != null }
        val search = shownFragment<com.ralteno.mapstr.controllers.place.AutoCompleteFragment>()!!
        val results = search.requireView().findViewById<RecyclerView>(R.id.places_autocomplete_list)
        val bar = search.requireView().findViewById<EditText>(R.id.places_autocomplete_search_bar)
        val empty = search.requireView().findViewById<View>(R.id.places_autocomplete_emptystate)
        // The search waits 300 ms after the last key.
        fun type(text: String) { bar.setText(text); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)) }
        type(name)
        waitFor("the results") { (results.adapter?.itemCount ?: 0) > 0 && empty.visibility == View.GONE }
        val titles = (0 until results.adapter!!.itemCount).map { results.row(it).findViewById<TextView>(R.id.title).text.toString() }
        // Exactly one title: the far "Tokyo" place is not listed.
        assertEquals(listOf(name), titles)
        results.row(0).performClick()
        val found = editorIn(search)
        assertEquals(name, found.requireView().findViewById<EditText>(R.id.places_add_modify_name).text.toString())
        // Closes the editor and returns to the search screen for the next query.
        found.dismiss()

        // A text that names nothing: the empty state, with its words.
        type("Zzyzx${System.nanoTime()}")
        waitFor("the empty state") { empty.visibility == View.VISIBLE && results.visibility != View.VISIBLE }
        assertEquals(activity.getString(R.string.let_s_search_a_place_with_its_name),
            search.requireView().findViewById<TextView>(R.id.places_autocomplete_emptystate_text).text.toString())

        // The places around; the one picked is saved and the app lands back on the map.
        search.requireView().findViewById<View>(R.id.add_place_at_location_link).performClick()
        waitFor("the places around") { shownFragment<com.ralteno.mapstr.controllers.place.PlaceSearchFragment>()?.view != null }
        val around = shownFragment<com.ralteno.mapstr.controllers.place.PlaceSearchFragment>()!!
        val list = around.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("the search choices") { list.adapter is com.ralteno.mapstr.controllers.place.NearbySearchConfigAdapter }
        // The choice at adapter position 5 is expected to hold the link that lists all places
        // around.
        list.row(5).findViewById<View>(R.id.places_search_list_all_link).performClick()
        // The list's adapter changes from the choices adapter to the results adapter; the wait
        // ends when the results include the named place.
        waitFor("the places around") {
            (list.adapter as? com.ralteno.mapstr.controllers.place.NearbySearchResultAdapter)?.items?.any { it.name == name } == true
        }
        list.row((list.adapter as com.ralteno.mapstr.controllers.place.NearbySearchResultAdapter).items.indexOfFirst { it.name == name }).performClick()
        val editor = editorIn(around)
        (editor.requireView().findViewById<android.view.ViewGroup>(R.id.places_add_modify_all_tags)).getChildAt(0).performClick()
        editor.requireView().findViewById<View>(R.id.places_add_modify_save).performClick()

        // Ends only when the app is back on the map screen and the saved place is among the
        // displayed names.
        waitFor("the map again, with the place") {
            activity.navController.currentDestination?.id == R.id.userMapScreenFragment && name in shownNames()
        }
    }

    /**
     * Depth-first, with each fragment listed before its children, so the result covers every level
     * of nesting.
     */
    private fun fragmentsIn(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + fragmentsIn(it.childFragmentManager) }

    /** The editor once its form is filled, wherever it was opened from. */
    private fun openEditor(): PlaceEditorFragment {
        var editor: PlaceEditorFragment? = null
        waitFor("the editor") {
            editor = fragmentsIn(activity.supportFragmentManager).filterIsInstance<PlaceEditorFragment>().firstOrNull()
            editor?.view?.findViewById<EditText>(R.id.places_add_modify_name)?.tag != null
        }
        return editor!!
    }

    private fun photosIn(editor: PlaceEditorFragment) =
        editor.requireView().findViewById<android.view.ViewGroup>(R.id.places_add_modify_photos_container)

    fun anotherUsersPlaceIsCopiedWithAPhotoAndOpensAgainInTheEditor() {
        // This time me is reassigned to the viewer, so the saved copy's addedBy is checked against
        // the viewer.
        val ownerProfile = me.get("userProfile") as MapUserProfile
        ownerProfile.put("isPublic", true)
        ownerProfile.save()
        ParseUser.logOut()
        me = signUp()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitFor("my map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        activity.navController.navigate(UserMapScreenFragment.showMapAction(ownerProfile, "profile"))
        waitFor("their places") { shownNames().size == 5 && visibleMarkers().any { it.position.latitude < 45 } }

        // Their place, in the sheet: Add opens the editor filled with it.
        googleMap().performMarkerClick(visibleMarkers().single { it.position.latitude < 45 })
        waitFor("the sheet") { sheet().selectedPlace?.name == "Louvre NY" }
        val bar = activity.placeSheetFragment.binding.bottomDrawerCallToActionLayout
        // The Add button shows because the place in the sheet belongs to another user.
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.bottom_drawer_add_button).visibility)
        bar.findViewById<View>(R.id.bottom_drawer_add_button).performClick()
        val copy = openEditor()
        assertEquals("Louvre NY", copy.requireView().findViewById<EditText>(R.id.places_add_modify_name).text.toString())
        val source = sheet().selectedPlace!!.objectId
        // The editor works on a place other than the one in the sheet, so saving it does not
        // change the owner's place.
        assertTrue(copy.currentPlace.objectId != source)

        // A photo from the library, then saved: the copy is mine, with the photo on the server.
        ((photosIn(copy).getChildAt(0) as android.view.ViewGroup).getChildAt(0)).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Feeds the pick back as a successful result with an 8x8 bitmap under "data".
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
            Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)))
        // The strip reaches two children once the new photo has been added.
        waitFor("the photo in the strip") { photosIn(copy).childCount == 2 }
        val copied = copy.currentPlace.objectId
        copy.requireView().findViewById<View>(R.id.places_add_modify_save).performClick()
        // The editor's view goes away once the save has finished and the editor has closed.
        waitFor("the copy saved") { copy.view == null }
        // Reads the saved place back from the server by the id taken before saving.
        val saved = ParseQuery.getQuery(MapPlace::class.java).get(copied)
        assertEquals(me.objectId, saved.addedBy?.objectId)
        assertEquals("Louvre NY", saved.name)
        assertEquals(1, saved.customPhotosUrls.size)

        // Back on my map, the copy opens in the editor with its photo.
        findByText(screen().requireView(), activity.getString(R.string.back_to_my_map))!!.performClick()
        // The viewer's own map holds only the copy, so it shows one name and one marker.
        waitFor("my map with the copy") { shownNames() == listOf("Louvre NY") && visibleMarkers().size == 1 }
        googleMap().performMarkerClick(visibleMarkers().single())
        waitFor("the sheet on my copy") { sheet().selectedPlace?.objectId == copied }
        activity.placeSheetFragment.binding.bottomDrawerCallToActionLayout.findViewById<View>(R.id.bottom_drawer_edit_button).performClick()
        val editor = openEditor()
        assertEquals(copied, editor.currentPlace.objectId)
        // The copy's photo is back in the strip, giving the same two children as before saving.
        assertEquals(2, photosIn(editor).childCount)
    }

    /**
     * Returns the first TextView with exactly this text, searching depth-first, or null.
     */
    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    fun aSimulatedLocationOrdersTheListWithoutTheLocationPermission() {
        launch()
        // At the first place added (the last by date), simulated: the list sorted by distance starts there.
        val simulated = Location("simulated").apply { latitude = 48.8500; longitude = 2.3500 }
        // The location is set on the activity's LocationViewModel; no location permission is
        // granted in this story.
        ViewModelProvider(activity)[LocationViewModel::class.java].setVirtualLocation(activity, simulated)
        val list = screen().childFragmentManager.fragments.filterIsInstance<PlacesListFragment>().single()
        // The sort mode is switched directly on the list fragment rather than through its UI.
        list.changeSortMode(PlacesListFragment.SortMode.DISTANCE)
        val rows = list.requireView().findViewById<RecyclerView>(R.id.fragment_places_list_list)
        waitFor("the list ordered from the simulated location") {
            rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 600, 4000)
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .mapNotNull { it.findViewById<TextView>(R.id.place_list_item_name)?.text?.toString() }
                .firstOrNull() == "Sushi bar"
        }
    }

    fun aSharedGoogleMapsLinkOpensTheEditorWithThePlace() {
        // Another user's public place with a Google id: what the shared link names.
        val googleId = "g-${UUID.randomUUID()}"
        val name = "Comptoir${System.nanoTime() % 1_000_000_000}"
        ParseUser.logOut()
        val other = signUp()
        // The Google id is stored with a second save after the place already exists.
        place(name, 48.86, 2.34, owner = other).apply { put("googleId", googleId); save() }
        ParseUser.logOut()
        me = ParseUser.logIn(me.username, "secret")
        (me.get("userProfile") as MapUserProfile).fetch<MapUserProfile>()
        launch()

        // Three lines: name, address, and a link whose @48.86,2.34,17z part gives the coordinates.
        val text = "$name\n$name street\nhttps://www.google.com/maps/place/$name/@48.86,2.34,17z"
        // Delivers the share to the running activity as a new intent, not as a fresh launch.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
        var editor: PlaceEditorFragment? = null
        waitFor("the editor with the shared place") {
            editor = activity.supportFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().firstOrNull()
            editor?.view?.findViewById<EditText>(R.id.places_add_modify_name)?.text?.toString() == name
        }
        assertEquals(googleId, editor!!.currentPlace.googleId)
        assertEquals(48.86, editor!!.currentPlace.latLng.latitude, 1e-6)
        editor!!.dismiss()

        // A share of two lines (name and link) names the place by its Google id alone; it is saved where that place is.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$name\nhttps://www.google.com/maps/place/$name/@48.86,2.34,17z"))
        var twoLines: PlaceEditorFragment? = null
        waitFor("the editor with the place of the two-line share") {
            // The first editor may still be listed after its dismiss, so only a different instance
            // counts.
            twoLines = activity.supportFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().firstOrNull { it !== editor }
            // The name is compared only once the field's tag is set, that is, once the form has
            // been filled.
            twoLines?.view?.findViewById<EditText>(R.id.places_add_modify_name)?.takeIf { it.tag != null }?.text?.toString() == name
        }
        assertEquals(googleId, twoLines!!.currentPlace.googleId)
        assertEquals(48.86, twoLines!!.currentPlace.latLng.latitude, 1e-6)
        // Selects the first tag and saves; the wait below ends when the place appears on my map.
        twoLines!!.requireView().findViewById<android.view.ViewGroup>(R.id.places_add_modify_all_tags).getChildAt(0).performClick()
        twoLines!!.requireView().findViewById<View>(R.id.places_add_modify_save).performClick()
        waitFor("the shared place on my map") { name in shownNames() }

        // Text that names no place says so.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello there")
            .apply { clipData = ClipData.newPlainText("shared", "hello there") })
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_place_to_show) }
        // After the toast, the app stays on the map screen.
        assertEquals(R.id.userMapScreenFragment, activity.navController.currentDestination?.id)
    }

    fun myOwnPlaceOpensWithEditAndIsDeletedFromTheMap() {
        launch()
        waitFor("the lone marker") { visibleMarkers().any { it.position.latitude < 45 } }
        googleMap().performMarkerClick(visibleMarkers().single { it.position.latitude < 45 })
        waitFor("the sheet") { sheet().selectedPlace?.name == "Louvre NY" }
        val bar = activity.placeSheetFragment.binding.bottomDrawerCallToActionLayout
        // On the user's own place the sheet shows Edit and hides Add, the reverse of the copy
        // story.
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.bottom_drawer_edit_button).visibility)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.bottom_drawer_add_button).visibility)

        bar.findViewById<View>(R.id.bottom_drawer_edit_button).performClick()
        var editor: PlaceEditorFragment? = null
        waitFor("the editor") {
            // Here the editor is a child of the place sheet fragment, not of the nav host.
            editor = activity.placeSheetFragment.childFragmentManager.fragments.filterIsInstance<PlaceEditorFragment>().firstOrNull()
            editor?.view?.findViewById<EditText>(R.id.places_add_modify_name)?.tag != null
        }
        editor!!.requireView().findViewById<View>(R.id.places_add_modify_delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor("the place gone from the map") { shownNames() == listOf("Crepes", "Gallery", "Noodle bar", "Sushi bar") }
        waitFor("the sheet closed") { sheet().state == BottomSheetBehavior.STATE_HIDDEN }
        waitFor("its marker gone") { visibleMarkers().none { it.position.latitude < 45 } }

        // The app closed and opened again: the place stays deleted, on the server and on the map.
        // The map is read from the phone first, then what changed on the server is merged and pushed.
        val deleted = editor!!.currentPlace.objectId
        // Tears the activity down fully, then clears the view model and flushes the looper, so the
        // relaunch reads the map again instead of reusing state still in memory.
        controller.pause().stop().destroy()
        MainViewModel.reset()
        shadowOf(Looper.getMainLooper()).idle()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitFor("the map read again") { shownNames().isNotEmpty() }
        // The first read must already lack the deleted place.
        assertEquals(listOf("Crepes", "Gallery", "Noodle bar", "Sushi bar"), shownNames())
        // Gives the merge with the server time to run; after idling, the names must be unchanged,
        // so the merge does not bring the place back.
        Thread.sleep(3000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Crepes", "Gallery", "Noodle bar", "Sushi bar"), shownNames())
        // The server still returns the record, marked as deleted rather than removed, so get
        // succeeds.
        assertTrue(ParseQuery.getQuery(MapPlace::class.java).get(deleted).isDeleted)
    }
}

// Each job runs in a JVM of its own (surefire forks one per test class): the app keeps the
// signed-in user's map and its local store for the whole process.
class MyMapTest : MapJobsTest() { @Test fun run() = myMapShowsMyPlacesClusteredAndACloseTapZoomsIn() }
class OtherUsersMapTest : MapJobsTest() { @Test fun run() = anotherUsersPublicMapShowsItsPlacesWithTheCameraOnThem() }
class SimulatedLocationTest : MapJobsTest() { @Test fun run() = aSimulatedLocationOrdersTheListWithoutTheLocationPermission() }
class SharedGoogleMapsLinkTest : MapJobsTest() { @Test fun run() = aSharedGoogleMapsLinkOpensTheEditorWithThePlace() }
class OwnPlaceEditDeleteTest : MapJobsTest() { @Test fun run() = myOwnPlaceOpensWithEditAndIsDeletedFromTheMap() }
class PlaceSearchAddTest : MapJobsTest() { @Test fun run() = aPlaceFoundByNameOrAroundIsAddedAndTheAppReturnsToTheMap() }
class CopyPlaceWithPhotoTest : MapJobsTest() { @Test fun run() = anotherUsersPlaceIsCopiedWithAPhotoAndOpensAgainInTheEditor() }
class TagRenameTest : MapJobsTest() { @Test fun run() = aTagRenamedInTheDrawerShowsItsNewNameOnEveryPlace() }
