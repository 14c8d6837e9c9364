/*
 * Shows the right drawer, a sectioned list of followed maps, favourites, invitations and requests,
 * and turns taps in it into navigation or favourite edits. Data flows one way: a change in
 * FriendsManager.friends makes RightDrawerViewModel recompute processedFriends, whose observer
 * pushes the lists into the adapter sections through refresh(). Row taps come back through the
 * RightDrawerClickListener callbacks. Favourite edits are written to CurrentUser and then trigger
 * another viewModel.refresh(). onViewCreated reads mapViewModel, which only newInstance sets, so
 * the fragment has to be built through newInstance.
 */
package com.ralteno.mapstr.controllers.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.CameraPosition
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.databinding.FragmentRightDrawerBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.ui.UserMapScreenBottomSheetFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.ParseObject

class RightDrawerFragment : Fragment(), RightDrawerClickListener {

    /**
     * True until the first non-null data arrives, so that first delivery scrolls the list; after
     * that only swipe-started refreshes scroll.
     */
    private var isFirstRefresh = true
    lateinit var binding: FragmentRightDrawerBinding

    private lateinit var viewModel: RightDrawerViewModel
    private lateinit var adapter: RightDrawerAdapter
    private lateinit var mapScreenDialog: UserMapScreenBottomSheetFragment
    private lateinit var mapViewModel: MapViewModel

    companion object {
        fun newInstance(
            owner: UserMapScreenBottomSheetFragment,
            inMapViewModel: MapViewModel
        ) = RightDrawerFragment().apply {
            // These fields are set on the new instance directly rather than through the arguments
            // Bundle.
            mapScreenDialog = owner
            this.mapViewModel = inMapViewModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRightDrawerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it lives only as long as the drawer
        // fragment does.
        viewModel = ViewModelProvider(this).get(RightDrawerViewModel::class.java)

        val layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rightDrawerList.layoutManager = layoutManager

        adapter = RightDrawerAdapter(mapViewModel, this)
        // The drag helper needs the adapter. It is attached only after the adapter is set on the
        // RecyclerView.
        adapter.touchHelper = ItemTouchHelper(
            DrawerAdapter.DragHelper(adapter)
        )
        binding.rightDrawerList.adapter = adapter
        adapter.touchHelper!!.attachToRecyclerView(binding.rightDrawerList)
        // Any change to the friends list, including one started by swipe-to-refresh, recomputes
        // the drawer sections.
        FriendsManager.friends.observe(viewLifecycleOwner) { viewModel.refresh() }
        viewModel.processedFriends.observe(viewLifecycleOwner) { data ->
            val wasRefreshing = binding.rightDrawerSwipeLayout.isRefreshing
            // A null value is ignored and leaves isFirstRefresh unchanged.
            refresh(data ?: return@observe)
            if (isFirstRefresh || wasRefreshing) {
                // The list lands on position 1 rather than 0, so the first row starts scrolled
                // past.
                layoutManager.scrollToPosition(1)
            }
            isFirstRefresh = false
        }
        mapViewModel.displayedMap.observe(viewLifecycleOwner) {
            // Every row is redrawn so that the highlighted row follows the newly displayed map.
            adapter.notifyDataSetChanged()
        }

        binding.rightDrawerSwipeLayout.setOnRefreshListener {
            // The spinner is stopped in refresh(), when the view model next delivers processed
            // data.
            FriendsManager.refreshRelations()
        }

        binding.addFriendButton.setOnClickListener {
            findNavController().navigate(
                NavGraphDirections.actionGlobalAddFriendFragment()
            )
        }

        // The following count only opens the relationship screen when the drawer belongs to the
        // current user's own map.
        if (mapViewModel.isCurrentUserMap()) {
            binding.rightDrawerFollowingCount.setOnClickListener {
                findNavController().navigate(
                    NavGraphDirections.actionGlobalRelationshipFragment()
                )
            }
        }
    }

    private fun refresh(data: RightDrawerViewModel.ProcessedFriends) {
        // Sections are indexed by the enum ordinal, so the adapter's sections list must be in the
        // same order as Section.Type's constants.
        adapter.sections[DrawerAdapter.Section.Type.INVITATION.ordinal].items =
            data.inviting
        adapter.sections[DrawerAdapter.Section.Type.FAVORITE.ordinal].items =
            data.favoriteList
        adapter.sections[DrawerAdapter.Section.Type.MAP.ordinal].items =
            data.mapList
        adapter.sections[DrawerAdapter.Section.Type.REQUEST.ordinal].items =
            data.invited

        // The count uses rawMapList, not the processed mapList. For example, 3 raw maps gives
        // quantity 3 and the text argument "3".
        binding.rightDrawerFollowingCount.text =
            resources.getQuantityString(R.plurals.x_following, data.rawMapList.size, data.rawMapList.size.toString())

        adapter.notifyAdapterDataSetChanged()
        // The empty state shows only when all six lists are empty. A non-empty raw list keeps it
        // hidden even if the processed lists are empty.
        if (data.rawFavoriteList.isEmpty() && data.rawMapList.isEmpty() &&
            data.mapList.isEmpty() && data.favoriteList.isEmpty() &&
            data.invited.isEmpty() && data.inviting.isEmpty()
        ) {
            binding.rightDrawerEmptyState.visibility = View.VISIBLE
        } else {
            binding.rightDrawerEmptyState.visibility = View.GONE
        }
        binding.rightDrawerSwipeLayout.isRefreshing = false
    }

    override fun onClickPodium() {
        Tools.closeKeyboard(context, view)

        // If the map is not loaded yet, the tap does nothing, and no analytics event is sent.
        mapViewModel.googleMap.value?.let { map ->
            val cameraPosition: CameraPosition = map.cameraPosition
            Analytics.send(Event(Event.Type.ButtonPodium))
            findNavController().navigate(
                NavGraphDirections.actionGlobalPodiumFragment(
                    cameraPosition.target,
                    cameraPosition.zoom
                )
            )
        }
    }

    override fun onClickInvitation() {
        Tools.closeKeyboard(context, view)
        Analytics.send(Event(Event.Type.FollowerListTapped, "method", "pending_right_drawer"))
        findNavController().navigate(
            NavGraphDirections.actionGlobalRelationshipFragment()
        )
    }

    /**
     * The tap toggles a favourite. A row from the FAVORITE section is removed, and a row from any
     * other section is added.
     */
    override fun onClickFavorite(sectionType: DrawerAdapter.Section.Type, item: ParseObject) {
        Tools.closeKeyboard(context, view)
        if (sectionType == DrawerAdapter.Section.Type.FAVORITE) {
            // remove from list
            adapter.added?.let {
                // The item must implement IMapProfile, or this cast throws.
                if (it.contains(item as IMapProfile)) {
                    adapter.added?.remove(item)
                }
            }

            // note favorite in currentUser
            val list = CurrentUser.getFavorites()

            // The search matches by objectId and removes only the first match.
            // setFilteredFavorites then drops any later duplicates.
            var index = -1
            for ((key, value) in list.withIndex()) {
                if (value.objectId == item.objectId) {
                    index = key
                    break
                }
            }

            if (index != -1) {
                // The remove event is sent only when the map was actually in the stored
                // favourites.
                sendFavoriteTappedAnalytics("remove", item as IMapProfile)
                list.removeAt(index)
            }

            setFilteredFavorites(list)
        } else {
            // add to list
            adapter.added?.add(item as IMapProfile)

            // note favorite in currentUser
            sendFavoriteTappedAnalytics("add", item as IMapProfile)
            // Adding may create a duplicate. For example, [A, B] plus A gives [A, B, A], which
            // setFilteredFavorites reduces to [A, B].
            CurrentUser.getFavorites().let {
                it.add(item)
                setFilteredFavorites(it)
            }
        }

        // The sections are recomputed so the row moves between the favourite and map sections.
        viewModel.refresh()
    }

    private fun sendFavoriteTappedAnalytics(action: String, map: IMapProfile) {
        // A map counts as "official" when its owner's profile is official; otherwise it counts as
        // "friend". The place count is sent as text.
        Analytics.send(
            Event(
                Event.Type.FavoriteTapped,
                "action", action,
                "type", if (map.mapUserProfile.isOfficial) "official" else "friend",
                "places", map.mapPlaceCount.toString()
            )
        )
    }

    override fun onSelectMap(mapProfile: IMapProfile) {
        Tools.closeKeyboard(context, view)
        val currentMap = mapViewModel.displayedMap.value
        // Picking the map that is already shown pops back to it instead of pushing another map
        // screen. The comparison uses equals against the displayed map's source.
        if (mapProfile == currentMap?.source) {
            MapLog.log("RightDrawerFragment onSelectMap: back to my map")
            findNavController().popBackStack()
        } else {
            MapLog.log("RightDrawerFragment onSelectMap: loadExternalMap")
            findNavController().navigate(UserMapScreenFragment.openMapFromRightDrawer(mapProfile))
        }
    }

    override fun onAddFriend() {
        Tools.closeKeyboard(context, view)
        Analytics.send(Event(Event.Type.BtnDrawerAddFriend))
        findNavController().navigate(NavGraphDirections.actionGlobalAddFriendFragment())
    }

    /** Closing the drawer leaves the favourites' edit mode, as the left drawer leaves its order mode. */
    fun onSliderClosed() {
        // These calls can arrive before onViewCreated has created the adapter, so they are skipped
        // until then.
        if (::adapter.isInitialized) adapter.onSliderClosed()
    }

    /** The highlighted row follows the displayed map; the older main activity asks for a redraw. */
    fun setSelection(profile: IMapProfile?) {
        // The profile argument is not used; the adapter recomputes the highlight from
        // mapViewModel.displayedMap.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    /** Back on the user's own map no row stays highlighted. */
    fun onBackToUserMap() = setSelection(null)

    // Private functions
    private fun setFilteredFavorites(list: List<ParseObject>) {
        // The first occurrence of each objectId is kept, in its original order, and later ones are
        // dropped.
        val mapObjectIds = HashSet<String>()
        val filteredFavorites = ArrayList<ParseObject>()
        for (item in list) {
            if (!mapObjectIds.contains(item.objectId)) {
                mapObjectIds.add(item.objectId)
                filteredFavorites.add(item)
            }
        }

        // The deduplicated list replaces the stored favourites in full.
        CurrentUser.setFavorites(filteredFavorites)
    }

}
