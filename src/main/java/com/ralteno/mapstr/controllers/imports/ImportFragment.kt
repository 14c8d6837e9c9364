/*
 * Serves both as the navigation destination of the import screen and as the base class of every
 * provider import screen, and isHost tells the two roles apart at run time. The host shows only an
 * empty container and, on first creation, adds the subclass that create(args) picks for the same
 * arguments. That subclass inflates the list layout, passes its rows in through setListItems and
 * setAdapter, and can call checkEmpty. importSelected runs importPlace for each selected row off
 * the main thread, then shows a toast and calls close. close climbs back to the host, so the whole
 * destination leaves together.
 */
package com.ralteno.mapstr.controllers.imports

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.imports.contacts.ImportContactFragment
import com.ralteno.mapstr.controllers.imports.facebook.ImportFacebookFragment
import com.ralteno.mapstr.controllers.imports.file.ImportFileFragment
import com.ralteno.mapstr.controllers.imports.foursquare.ImportFoursquareFragment
import com.ralteno.mapstr.controllers.imports.instagram.ImportInstagramFragment
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.databinding.FragmentImportBinding
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.utils.helpers.Tools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Import screen. As the navigation destination it reads its arguments and hosts, in
 * R.id.imports_container, the provider-specific import fragment (file, contacts, Foursquare,
 * Instagram, Facebook), which is a subclass of this one. A subclass shows the list of candidate
 * places it found; the selected ones are saved into the user's map with their tags.
 */
open class ImportFragment : Fragment() {

    /** What the import starts from: a provider and its access token, a picked file, or the contacts. */
    enum class InitMethod { PROVIDER, FILE, CONTACTS }

    /**
     * Stays null in the host, which inflates no layout, and again after onDestroyView; every UI
     * setter below uses safe calls, so a late call from a subclass does nothing.
     */
    private var binding: FragmentImportBinding? = null
    private var adapter: ImportAdapter? = null
    /**
     * Select-all and importSelected both read this list, so a subclass must hand its rows here as
     * well as to its adapter.
     */
    private var listItems: List<ImportListItem> = emptyList()
    /** Tags this import created, by lower-case name, for when no user map is loaded. */
    private val createdTags = mutableMapOf<String, MapTag>()

    /**
     * Compares exact classes, so it is true only for the host and false for every subclass.
     */
    private val isHost get() = javaClass == ImportFragment::class.java

    protected val args get() = ImportFragmentArgs.fromBundle(requireArguments())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host's whole view is this container, which is where onViewCreated places the
        // provider fragment.
        if (isHost) return FrameLayout(inflater.context).apply { id = R.id.imports_container }
        return FragmentImportBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isHost) {
            // On recreation the child fragment manager restores the child by itself, so adding it
            // again would stack a second one.
            if (savedInstanceState == null) {
                childFragmentManager.beginTransaction().add(R.id.imports_container, create(args)).commit()
            }
            return
        }
        val binding = binding ?: return
        binding.fragmentImportList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context)
        binding.fragmentImportLeftButton.setText(R.string.Cancel)
        binding.fragmentImportLeftButton.setOnClickListener { close() }
        binding.fragmentImportRightButton.setText(R.string.Import)
        binding.fragmentImportRightButton.setOnClickListener { importSelected() }
        // Selects every shown place, or none when all of them already are.
        binding.fragmentImportButton.setOnClickListener {
            // With 3 rows and 2 selected, any finds an unselected row and all 3 become selected;
            // pressed again, all are selected, so all 3 are cleared; an empty list changes
            // nothing.
            val selectAll = listItems.any { !it.isSelected }
            listItems.forEach { it.setSelected(selectAll) }
            adapter?.notifyDataSetChanged()
        }
        binding.fragmentImportSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean {
                adapter?.filter(newText)
                return true
            }
        })
        // The loading indicator stays hidden until a subclass calls showRefresh.
        hideRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setInfo(title: String, description: String, color: Int) {
        binding?.toolbar?.title = title
        binding?.toolbar?.setBackgroundColor(color)
        binding?.fragmentImportButton?.contentDescription = description
    }

    fun showRefresh() {
        binding?.fragmentImportLoading?.visibility = View.VISIBLE
    }

    fun hideRefresh() {
        binding?.fragmentImportLoading?.visibility = View.GONE
    }

    fun setAdapter(adapter: ImportAdapter) {
        this.adapter = adapter
        binding?.fragmentImportList?.adapter = adapter
    }

    fun getAdapter(): ImportAdapter? = adapter

    fun setListItems(items: List<ImportListItem>) {
        listItems = items
    }

    fun getListItems(): List<ImportListItem> = listItems

    /** Nothing found: says so and leaves. */
    fun checkEmpty(items: List<ImportListItem>?) {
        if (items.isNullOrEmpty()) {
            activity?.let { Tools.toast(it, getString(R.string.no_place_to_show)) }
            close()
        }
    }

    /** Saves every selected place, then leaves. */
    fun importSelected() {
        val selected = listItems.filter { it.isSelected }
        // With nothing selected the button does nothing, with no toast.
        if (selected.isEmpty()) return
        showRefresh()
        // Disabling the button keeps a second tap from starting another import while this one
        // runs.
        binding?.fragmentImportRightButton?.isEnabled = false
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // Each row has its own runCatching, so a failure is logged and dropped by mapNotNull
            // while the others still import; with 3 selected and 1 failing, the toast names the
            // other 2.
            val imported = withContext(Dispatchers.IO) { selected.mapNotNull { item ->
                runCatching { importPlace(item) }.onFailure { Log.e(TAG, "Could not import ${item.name}", it) }.getOrNull()
            } }
            hideRefresh()
            // joinToString separates the names with ", "; when none succeeded the error toast
            // shows instead, and close runs in both cases.
            if (imported.isNotEmpty()) {
                Tools.toast(context, getString(R.string.the_place_x_has_been_successfully_imported_into_your_map, imported.joinToString { it.name }))
            } else {
                Tools.toast(context, getString(R.string.an_error_occurred_please_try_again_later))
            }
            close()
        }
    }

    /**
     * Creates the place on the back end from what the import knows (the back end geocodes an
     * address without coordinates), then gives it its tags, privacy and comment. Blocking.
     */
    open fun importPlace(item: ImportListItem): MapPlace {
        // Only non-null fields become keys, and "location" is added only when both coordinates are
        // known.
        val dictionary = mutableMapOf<String, Any>()
        item.name?.let { dictionary["name"] = it }
        item.address?.let { dictionary["address"] = it }
        item.phoneNumber?.let { dictionary["phone"] = it }
        item.website?.let { dictionary["website"] = it }
        item.googleId?.let { dictionary["googleId"] = it }
        item.facebookId?.let { dictionary["facebookId"] = it }
        if (item.latitude != null && item.longitude != null) {
            dictionary["location"] = mapOf("latitude" to item.latitude, "longitude" to item.longitude)
        }
        // blockingGet holds the calling thread until the back end answers, which is why
        // importSelected calls this on Dispatchers.IO.
        val place = PlaceServices.createFromDictionary(dictionary).blockingGet()
        place.tagsToDisplay = item.selectedTags.map { tagFor(it) }
        place.isPrivate = item.isPrivate
        item.userComment?.let { place.userComment = it }
        place.addedBy = CurrentUser.parseUser()
        // The place is saved to the back end first, then to the local database, and is only then
        // added to the loaded user map, if there is one.
        place.save()
        kotlinx.coroutines.runBlocking { DBManager.save(place) }
        MainViewModel.userMap.value?.mapPlaces?.add(place)
        return place
    }

    /** The user's tag of that name, else a new tag saved with the import's colour. */
    private fun tagFor(selectedTag: SelectedTag): MapTag {
        // Lookup order: the loaded map's tag of that name, then a tag this import already created
        // under the same lower-case name, else a new one; with no map loaded, "Cafe" then "cafe"
        // share one new tag.
        val map = MainViewModel.userMap.value
        map?.findTag(selectedTag.name)?.let { return it }
        return createdTags.getOrPut(selectedTag.name.lowercase()) {
            MapTag.createWithNameAndColor(selectedTag.name, selectedTag.color).also {
                it.save()
                DBManager.save(it).blockingAwait()
                map?.mapTags?.add(it)
            }
        }
    }

    /** Leaves the import: the host destination when hosted, else this fragment. */
    fun close() {
        // A provider fragment inside the host defers to the host, the host pops the back stack
        // (runCatching absorbs a missing NavController), and a subclass used on its own is removed
        // through AppNavigationManager.
        val host = parentFragment
        if (host is ImportFragment) host.close()
        else if (isHost) runCatching { findNavController().popBackStack() }
        else AppNavigationManager.removeFragment(this)
    }

    companion object {
        private const val TAG = "ImportFragment"

        /**
         * The three factories give the host's arguments to create, which turns them into the
         * matching provider fragment.
         */
        @JvmStatic
        fun create(providerName: String, token: String): ImportFragment =
            create(ImportFragmentArgs(InitMethod.PROVIDER, providerName, token, null, null))

        @JvmStatic
        fun create(fileName: String, fileUri: Uri): ImportFragment =
            create(ImportFragmentArgs(InitMethod.FILE, null, null, fileName, fileUri))

        @JvmStatic
        fun createFromContacts(): ImportFragment =
            create(ImportFragmentArgs(InitMethod.CONTACTS, null, null, null, null))

        private fun create(args: ImportFragmentArgs): ImportFragment = when (args.initMethod) {
            InitMethod.FILE -> ImportFileFragment()
            InitMethod.CONTACTS -> ImportContactFragment()
            // Any provider name other than "instagram" or "foursquare", null included, yields the
            // Facebook fragment.
            InitMethod.PROVIDER -> when (args.providerName) {
                "instagram" -> ImportInstagramFragment()
                "foursquare" -> ImportFoursquareFragment()
                else -> ImportFacebookFragment()
            }
        }.apply { arguments = args.toBundle() }
    }
}
