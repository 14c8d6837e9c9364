/*
 * Shows the store's main screen: a three-page pager linked to tabs, plus a search header. Query
 * text goes to StoreSearchViewModel. Its state, pending flag and result LiveData decide whether
 * the search container, the loading indicator, the result list or the empty/error panel is
 * visible. Launches, tab changes and picked results are sent to Analytics, and both gift buttons
 * open the referral screen.
 */
package com.ralteno.mapstr.store.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator

import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.ui.StoreSearchFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.databinding.ActivityStoreBinding
import com.ralteno.mapstr.store.viewmodel.StoreSearchViewModel

/**
 * The Explore tab: the store's pages (explore, categories, cities), its search and the referral
 * gift button.
 */
class StoreMainFragment : StoreFragment() {

    /**
     * The store page to show first; the order is the pager's.
     */
    enum class Category { MAIN, CATEGORIES, CITIES }

    /**
     * Inflated in onCreateView and used by all of the view setup that follows.
     */
    private lateinit var binding: ActivityStoreBinding
    private val searchViewModel: StoreSearchViewModel by viewModels()

    override fun fromName(): String = "mapStore"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set Up Adapter
        val adapter = StoreViewPagerAdapter(this)
        binding.storePageViewer.adapter = adapter
        // With three pages, a limit of 2 keeps every page created while tabs are switched.
        binding.storePageViewer.offscreenPageLimit = 2

        // Connect tab & adapter
        TabLayoutMediator(binding.storeTabLayout, binding.storePageViewer) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
        // The first color is for unselected tabs and the second for the selected tab.
        binding.storeTabLayout.setTabTextColors(ContextCompat.getColor(requireContext(), R.color.base_text_color), ContextCompat.getColor(requireContext(), R.color.map_primary))

        // A missing selectedCategory argument falls back to MAIN. The ordinal is the page index,
        // so CITIES opens page 2.
        val category = arguments?.getSerializable("selectedCategory") as Category? ?: Category.MAIN
        // Only on first creation, so a restored pager keeps the page the user was on.
        if (savedInstanceState == null) binding.storePageViewer.setCurrentItem(category.ordinal, false)

        // Sent each time the view is created, so coming back with a new view logs another launch.
        Analytics.send(Event(Event.Type.StoreLaunch, "from", "main_button", "objectId", "", "name", null))
        binding.storePageViewer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only tab positions 0 to 2 are logged; any other position sends nothing.
                when (position) {
                    0 -> Analytics.send(Event(Event.Type.StoreNavigationTapped, "content", "explore"))
                    1 -> Analytics.send(Event(Event.Type.StoreNavigationTapped, "content", "categories"))
                    2 -> Analytics.send(Event(Event.Type.StoreNavigationTapped, "content", "cities"))
                }
            }
        })

        // Referral: give or earn free maps
        binding.toolbarGiftButton.setOnClickListener { findNavController().navigate(NavGraphDirections.actionGlobalStoreReferralFragment()) }
        binding.giftButton.setOnClickListener { findNavController().navigate(NavGraphDirections.actionGlobalStoreReferralFragment()) }

        initSearch()
    }

    private fun initSearch() {
        // Taps on a result go through onSearchResultClicked.
        val searchAdapter = StoreSearchFragment.StoreSearchAdapter(this) { onSearchResultClicked() }
        binding.storeSearchList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.storeSearchList.adapter = searchAdapter
        // Finds the SearchView's inner text field by its framework id name to grey its text; the
        // safe call skips the color when no view is found.
        binding.storeHeaderSearch.findViewById<TextView>(resources.getIdentifier("android:id/search_src_text", null, null))
            ?.setTextColor(Color.parseColor("#808080"))

        binding.storeHeaderSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting takes the same path as typing.
            override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)

            override fun onQueryTextChange(newText: String?): Boolean {
                // The country of the first configured locale is sent with each query.
                val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
                val query = newText.orEmpty().trim()
                // The loading flag is set before the request. It is true only when the trimmed
                // query has at least QUERY_MIN_SIZE characters, so surrounding spaces never count.
                searchViewModel.pendingSearch.value = query.length >= StoreSearchViewModel.QUERY_MIN_SIZE
                searchViewModel.onNewQuery(locale.country, query) {
                    // This error callback replaces the result list with the error panel.
                    showSearchState(R.drawable.ic_store_state_error, R.string.ooooops_something_went_wrong)
                }
                // Returning true marks the query event as handled.
                return true
            }
        })

        searchViewModel.state.observe(viewLifecycleOwner) { state ->
            binding.storeSearchContainer.isVisible = state == StoreSearchViewModel.State.SEARCH
        }
        searchViewModel.pendingSearch.observe(viewLifecycleOwner) { binding.searchLoading.isVisible = it }
        // A null result is shown as an empty list, but is still checked below to pick the message.
        searchViewModel.searchResult.observe(viewLifecycleOwner) { result ->
            searchAdapter.items = result ?: listOf()
            searchAdapter.notifyDataSetChanged()
            if (searchAdapter.items.isEmpty()) {
                // An empty query means nothing has been searched yet, so the prompt is shown
                // instead of the no-results message.
                showSearchState(
                    R.drawable.store_search_empty_state,
                    if (result == null) R.string.search_for_maps_or_authors_to_find_their_place_recommendations
                    else R.string.there_are_no_results_for_your_search
                )
            } else {
                // Non-empty results hide the panel and show the list.
                binding.fragmentSearchEmptyState.isVisible = false
                binding.storeSearchList.isVisible = true
            }
        }
    }

    /**
     * Used by both the empty and error cases: hides the result list and fills the panel with the
     * given drawable and string resources.
     */
    private fun showSearchState(picture: Int, text: Int) {
        binding.storeSearchList.isVisible = false
        binding.fragmentSearchEmptyState.isVisible = true
        binding.fragmentSearchSpecialStatePicture.setImageResource(picture)
        binding.fragmentSearchSpecialStateText.setText(text)
    }

    /** Takes the focus (and keyboard) off the search field once a result is picked. */
    fun closeSearchView() {
        binding.storeHeaderSearch.clearFocus()
    }

    private fun onSearchResultClicked() {
        closeSearchView()
        // Logs the last query as it stands at the moment of the tap, which may be null.
        Analytics.send(Event(Event.Type.StoreSearched, "content", searchViewModel.lastQuery.value))
    }
}
