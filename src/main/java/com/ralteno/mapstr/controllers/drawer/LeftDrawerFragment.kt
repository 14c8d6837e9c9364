/*
 * Shows the map's tag drawer: a place-count header and a list with a LIVE section of built-in
 * filters above a TAG section of the user's tags. Data comes from MapViewModel: each tagsListItem
 * emission goes through onTagsRefreshed, which rebuilds both sections, and displayedMap emissions
 * update the header. Clicks arrive through LeftDrawerClickListener, toggle filters on the view
 * model, then re-post tagsListItem so the list redraws with fresh selection flags. mapViewModel is
 * lateinit and read in onViewCreated, so newInstance must set it before the view is created.
 */
package com.ralteno.mapstr.controllers.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.tags.DialogModify
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.places.PlaceBookingService.ServiceTag
import com.ralteno.mapstr.databinding.FragmentLeftDrawerBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.ui.UserMapScreenBottomSheetFragment
import com.ralteno.mapstr.maps.utils.MutablePlaceFilter
import com.ralteno.mapstr.maps.utils.PlaceFilter
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class LeftDrawerFragment : Fragment(), MutablePlaceFilter.MarkerUpdateObserver, LeftDrawerClickListener {

    /**
     * Starting value only; onViewCreated replaces it with the saved preference, and the tags
     * observer may replace it again when switching between maps.
     */
    override var sortMode = Tools.SORT_COUNT_DESC
    private lateinit var binding: FragmentLeftDrawerBinding
    private lateinit var mapViewModel: MapViewModel
    internal lateinit var adapter: LeftDrawerAdapter
    private var mapScreenDialog: UserMapScreenBottomSheetFragment? = null
    /**
     * Starts true, so the first emission for the user's own map keeps the preference order from
     * onViewCreated. A first emission for another user's map takes that map's order instead.
     */
    private var wasMyMap: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLeftDrawerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sortMode = Preferences(context).tagsOrder

        binding.leftDrawerTagList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = LeftDrawerAdapter(mapViewModel, this)
        // The touch helper is stored on the adapter so the adapter can reach it; it is attached
        // only after the adapter is set on the list.
        adapter.touchHelper = ItemTouchHelper(DrawerAdapter.DragHelper(adapter))
        binding.leftDrawerTagList.adapter = adapter
        adapter.touchHelper!!.attachToRecyclerView(binding.leftDrawerTagList)

        mapViewModel.tagsListItem.observe(viewLifecycleOwner) { mapTags: List<LeftDrawerListItem<MapTag>>? ->
            mapTags?.let { originalTags ->
                mapViewModel.let {
                    val isCurrentUserMap = it.isCurrentUserMap
                    // Sort mode is recomputed only when the map ownership flips. Example: own map,
                    // then a friend's map with a non-empty customTagOrder gives SORT_CUSTOM; with
                    // an empty one it gives SORT_COUNT_DESC.
                    if (wasMyMap != isCurrentUserMap) {
                        sortMode = if (isCurrentUserMap) Preferences(context).tagsOrder
                        else {
                            if (it.displayedMap.value?.customTagOrder.isNullOrEmpty()) Tools.SORT_COUNT_DESC
                            else Tools.SORT_CUSTOM
                        }
                    }
                    wasMyMap = isCurrentUserMap

                    // On the user's own map, a tutorial item sits at index 0 until Preferences
                    // records that the sort tutorial was clicked; the list is copied so the view
                    // model's list is left as it was.
                    val tags = if (isCurrentUserMap && !Preferences(context).sortTutorialHasBeenClicked())
                        originalTags.toMutableList().apply { add(0, LeftDrawerListItemTuto()) }
                    else originalTags

                    onTagsRefreshed(tags)
                }
            }
        }

        // Pull-to-refresh stops the spinner at once, clears every filter and reloads tags with the
        // current sort mode.
        binding.leftDrawerSwipeRefreshTags.setOnRefreshListener { resetSelection() }

        mapViewModel.displayedMap.observe(viewLifecycleOwner) { mapData ->
            mapData?.let { updateHeaderPlaceCount(it) }
        }
    }

    override fun onMarkerUpdated() {
        adapter.notifyAdapterDataSetChanged()
    }

    override fun onItemClicked(sectionType: DrawerAdapter.Section.Type, item: LeftDrawerListItem<MapTag>) {
        MapLog.log("LeftDrawerFragment onItemClicked")
        // Assigning the current value back makes the LiveData notify again, which reruns the
        // observer in onViewCreated and rebuilds the list.
        if (item is LeftDrawerListItemTuto) mapViewModel.tagsListItem.value = mapViewModel.tagsListItem.value
        else {
            // LIVE items carry no type, so they are told apart by comparing their display name
            // with localized strings. Any name not listed, such as the currently-open item,
            // toggles the open filter.
            if (sectionType == DrawerAdapter.Section.Type.LIVE) {
                if (context != null) {
                    val tagName = item.getObject().name
                    when (tagName) {
                        getString(R.string.new_places) -> onClickNewFilter()
                        getString(R.string.Deliverable) -> onClickServiceFilter(ServiceTag.DELIVERABLE)
                        getString(R.string.Pickable) -> onClickServiceFilter(ServiceTag.PICKABLE)
                        getString(R.string.Reservable) -> onClickServiceFilter(ServiceTag.RESERVABLE)
                        getString(R.string.to_try_tag_name) -> mapViewModel.toggleToTryFilter()
                        getString(R.string.tried_tag_name) -> mapViewModel.toggleAlreadyTriedFilter()
                        else -> onClickOpenFilter()
                    }
                }
            } else {
                onClickUserTag(item)
            }
        }
        // Re-posting the same list after any click redraws the sections with the new filter and
        // selection state.
        mapViewModel.tagsListItem.value = mapViewModel.tagsListItem.value
    }

    private fun onClickNewFilter() {
        mapViewModel.toggleNewFilter()
    }

    private fun onClickOpenFilter() {
        mapViewModel.toggleOpenedFilter()
    }

    private fun onClickServiceFilter(serviceTag: ServiceTag) {
        mapViewModel.toggleFilterTag(serviceTag)
    }

    private fun onClickUserTag(item: LeftDrawerListItem<MapTag>) {
        // With no tag filter active, the tapped tag becomes the only selected item; the identity
        // check clears isSelected on every other item.
        if (mapViewModel.placeFilter.isTagFilterEmpty) {
            sendPartnerAnalytics(item)
            val tagName = item.getName()
            mapViewModel.setTagFilterActive(tagName, true)
            mapViewModel.tagsListItem.value?.forEach { list -> list.isSelected = item === list }
        } else {
            if (item.isSelected) { // remove this one
                item.isSelected = false
                val tagName = item.getName()
                mapViewModel.setTagFilterActive(tagName, false)
                // Removing the last active tag leaves the filter empty, so the adapter marks all
                // items as selected again.
                if (mapViewModel.placeFilter.isTagFilterEmpty) adapter.selectAll()
            } else { // add filter
                sendPartnerAnalytics(item)
                item.isSelected = true
                val tagName = item.getName()
                mapViewModel.setTagFilterActive(tagName, true)
            }
        }
    }

    private fun sendPartnerAnalytics(item : LeftDrawerListItem<MapTag>) {
        val source = mapViewModel.displayedMap.value?.source
        val owner = mapViewModel.displayedMap.value?.owner
        // Analytics are sent only for maps whose owner is official and whose source is a MapInfo,
        // since the event needs the source's objectId.
        if(owner != null  && owner.isOfficial && source is MapInfo) {
            Analytics.send(Event(
                Event.Type.PartnerTagTapped,
                "name",
                item.getObject().name,
                "id",
                mapViewModel.displayedMap.value?.owner?.userId,
                "map_id",
                source.objectId
            )
            )
        }
    }

    override fun onItemLongClicked(item: LeftDrawerListItem<MapTag>) {
        // Tags can be edited only on the user's own map.
        if (!mapViewModel.isCurrentUserMap) return

        Analytics.record(Event.Type.TagEdited, "source", MapBundle("drawer"))
        val dialog = DialogModify(
            requireContext(),
            mapViewModel,
            item.getObject(),
            object : Callback<Void?>() {
                override fun success(result: Void?) {
                    // The edited tag is saved on the io scheduler. A failure is only logged, and
                    // the adapter refreshes right away without waiting for the save.
                    ParseServices.save(item.getObject()).subscribeOn(Schedulers.io()).subscribeBy(onError = {
                        MapLog.log("error: ${it.localizedMessage}")
                        MapLog.exception(Throwable("Edit tag fail from left drawer"))
                    })
                    if (adapter != null) {
                        adapter.notifyAdapterDataSetChanged()
                    }
                }
            })
        dialog.show()
        // The width is set after show() so the dialog's window attributes exist and the dialog
        // fills the screen width.
        dialog.window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    override fun onSortModeChange(newSortMode: Int) {
        sortMode = newSortMode
        mapViewModel.changeSortMode(requireContext(), newSortMode)
    }

    override fun onFilteringModeChange(newFilteringMode: MutablePlaceFilter.FilterMode) {
        // AND is stored as Inclusive and every other mode as Additive; the preference is saved
        // before the view model's filter mode changes.
        ViewModelProvider(requireActivity()).get(UserViewModel::class.java).setTagSort(
            requireContext(),
            when (newFilteringMode) {
                MutablePlaceFilter.FilterMode.AND -> Preferences.TagsSort.Inclusive
                else -> Preferences.TagsSort.Additive
            }
        )
        mapViewModel.changeFilteringMode(newFilteringMode)
    }

    fun onSliderClosed() {
        adapter.onSliderClosed()
    }

    /** The header holds the displayed map's place count; the older main activity refreshes it. */
    fun refreshHeaderLabels() {
        // Returns early when the view is gone or newInstance has not yet supplied the view model,
        // so calls from outside cannot touch an unset binding or model.
        if (view == null || !::mapViewModel.isInitialized) return
        mapViewModel.displayedMap.value?.let { updateHeaderPlaceCount(it) }
    }

    /** This header shows no profile, only the place count of the map displayed for it. */
    fun setupHeader(profile: IMapProfile?) = refreshHeaderLabels()

    /** The icons placed on the displayed map, most used first (the older drawer's icon list). */
    fun getIconsListItems(): List<LeftDrawerListItem<String>> {
        // Deleted places are skipped and icon names are counted. Example: icons a, a, b give items
        // (a, 2) then (b, 1), highest count first, none selected.
        val places = if (::mapViewModel.isInitialized) mapViewModel.displayedMap.value?.mapPlaces.orEmpty() else emptyList()
        return places.filter { !it.isDeleted }.map { it.getIconName(requireContext()) }
            .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }
            .map { LeftDrawerListItem.create(it.key, it.value, false, it.key) }
    }

    private fun updateHeaderPlaceCount(map: MapData) {
        val placesCount = map.placesCount
        // A count above zero fills the label using the K/M formatted number; zero clears it and
        // shows the empty state.
        if (placesCount>0) {
            binding.leftDrawerPlaceCount.text= resources.getQuantityString(R.plurals.x_place, placesCount, StringUtils.formatNumberToKM(placesCount))
            binding.leftDrawerEmptyState.visibility = View.GONE
        } else {
            binding.leftDrawerPlaceCount.text = ""
            binding.leftDrawerEmptyState.visibility = View.VISIBLE
        }
    }

    private fun resetSelection() {
        binding.leftDrawerSwipeRefreshTags.isRefreshing = false
        mapViewModel.resetFilters()
        mapViewModel.refreshTags(sortMode)
    }

    private fun onTagsRefreshed(tags: List<LeftDrawerListItem<MapTag>>) {
        // An empty list only hides the list view; the adapter sections keep their previous
        // contents.
        if (tags.isNotEmpty()) {
            binding.leftDrawerTagList.visibility = View.VISIBLE
            setLiveTags()
            adapter.setSection(DrawerAdapter.Section.Type.TAG, tags)
            adapter.notifyAdapterDataSetChanged()
        } else {
            binding.leftDrawerTagList.visibility = View.GONE
        }
    }

    /**
     * LIVE items are added in a fixed order: to-try and tried (only when both counts are above
     * zero), currently open, new, then reservable. The capacity of 2 is just an initial size.
     * Without a context the LIVE section is set empty.
     */
    private fun setLiveTags() {
        val list = ArrayList<LeftDrawerListItem<MapTag>>(2)
        context?.let {
            if (mapViewModel.toTryPlaceCount > 0 && mapViewModel.alreadyTriedPlaceCount > 0) {
                val toTryName = getString(R.string.to_try_tag_name)
                val toTryTag = MapTag.createWithNameAndColor(toTryName, ContextCompat.getColor(it, R.color.map_primary))
                // An item shows as selected when its own filter is on or when no filter at all is
                // active, so with no filters every LIVE item looks selected.
                val toTrySelected = mapViewModel.placeFilter.tryMode == PlaceFilter.FilterTryMode.TO_TRY || noTagSelected()
                list.add(with(mapViewModel) { LeftDrawerListItem.create(toTryName, toTryPlaceCount, toTrySelected, toTryTag) })

                val triedName = getString(R.string.tried_tag_name)
                val triedTag = MapTag.createWithNameAndColor(triedName, ContextCompat.getColor(it, R.color.map_primary))
                val triedSelected = mapViewModel.placeFilter.tryMode == PlaceFilter.FilterTryMode.TRIED || noTagSelected()
                list.add(with(mapViewModel) { LeftDrawerListItem.create(triedName, alreadyTriedPlaceCount, triedSelected, triedTag) })
            }
            if (mapViewModel.currentlyOpenPlaceCount > 0) {
                val name = getString(R.string.currently_open)
                val tag = MapTag.createWithNameAndColor(name, ContextCompat.getColor(it, R.color.open))
                list.add(with(mapViewModel) { LeftDrawerListItem.create(name, currentlyOpenPlaceCount, placeFilter.onlyOpened || noTagSelected(), tag) })
            }
            if (mapViewModel.unseenPlaceCount > 0) {
                val name = getString(R.string.new_places)
                val tag = MapTag.createWithNameAndColor(name, ContextCompat.getColor(it, R.color.map_primary))
                list.add(with(mapViewModel) { LeftDrawerListItem.create(name, unseenPlaceCount, placeFilter.onlyNew || noTagSelected(), tag) })
            }
            // The reservable item appears whenever the map has a RESERVABLE key, even if its count
            // is zero.
            mapViewModel.placeByServiceCount[ServiceTag.RESERVABLE]?.let { count ->
                val name = getServiceTagName(ServiceTag.RESERVABLE)
                val tag = MapTag.createWithNameAndColor(name, ContextCompat.getColor(requireContext(), R.color.booking))
                list.add(with(mapViewModel) { LeftDrawerListItem.create(name, count, noTagSelected() || placeFilter.contains(ServiceTag.RESERVABLE), tag) })
            }
        }

        adapter.setSection(DrawerAdapter.Section.Type.LIVE, list)
    }

    /**
     * True only when the open, new, tag, service and try filters are all off.
     */
    private fun noTagSelected() = !mapViewModel.placeFilter.onlyOpened
            && !mapViewModel.placeFilter.onlyNew
            && mapViewModel.placeFilter.isTagFilterEmpty
            && !mapViewModel.placeFilter.hasServiceTag
            && mapViewModel.placeFilter.tryMode == PlaceFilter.FilterTryMode.NO_FILTER

    companion object {
        /**
         * The parent screen and view model are assigned straight to fields rather than passed
         * through arguments, so they exist only on this instance.
         */
        fun newInstance(parentScreenFragment: UserMapScreenBottomSheetFragment, viewModel: MapViewModel) =
            LeftDrawerFragment()
                .apply {
                    mapScreenDialog = parentScreenFragment
                    mapViewModel = viewModel
                }
    }

    /**
     * Maps each of the three service tags to its localized label, the same strings onItemClicked
     * matches against.
     */
    private fun getServiceTagName(serviceTag: ServiceTag)= when (serviceTag) {
        ServiceTag.RESERVABLE -> getString(R.string.Reservable)
        ServiceTag.PICKABLE -> getString(R.string.Pickable)
        ServiceTag.DELIVERABLE -> getString(R.string.Deliverable)
    }
}
