/*
 * Shows store search results in a list and switches between that list and a panel with a picture
 * and a message for empty or failed searches. onViewCreated must run first: it gets a
 * StoreSearchViewModel owned by the parent fragment, observes its results, builds the adapter and
 * renders an empty result once. Each result change replaces the adapter items, logs a result-count
 * event for non-blank queries and picks the visible view. The nested adapter binds maps, authors
 * and articles, and on a tap runs the click callback before asking the parent StoreFragment to
 * open the item.
 */
package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.store.ui.StoreMainFragment
import com.ralteno.mapstr.store.viewmodel.StoreSearchViewModel
import java.util.HashMap

class StoreSearchFragment : Fragment() {

    private lateinit var storeViewModel: StoreSearchViewModel
    /**
     * Created after the observer is registered; LiveData delivers values only once the view
     * lifecycle is started, by which time this is set and onQueryResultChanged can use it.
     */
    private lateinit var adapter: StoreSearchAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to the hosting store screen, so the search results and lastQuery
        // are shared with it rather than owned by this fragment.
        storeViewModel = ViewModelProvider(requireParentFragment()).get(StoreSearchViewModel::class.java)
        storeViewModel.searchResult.observe(viewLifecycleOwner, Observer {
            onQueryResultChanged(it)
        })

        // Picking a result closes the search view and logs the query
        adapter = StoreSearchAdapter(requireParentFragment() as StoreFragment) {
            (parentFragment as StoreMainFragment?)?.closeSearchView()
            Analytics.send(
                Event(
                    Event.Type.StoreSearched,
                    "content",
                    storeViewModel.lastQuery.value
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.store_search_list).apply {
            layoutManager = LinearLayoutManager(this@StoreSearchFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@StoreSearchFragment.adapter
        }
        // Renders the empty state straight away, before the ViewModel delivers a value. If
        // lastQuery already holds a non-blank query, this also logs a result count of 0.
        onQueryResultChanged(listOf())
    }

    /**
     * Called for every searchResult change and once from onViewCreated. It replaces the items,
     * logs analytics, then either shows the list or fills the special-state panel.
     */
    private fun onQueryResultChanged(result: List<Any>?) {
        // A null result is treated like an empty list, so the special-state panel is shown.
        adapter.items = result ?: listOf()
        val query = storeViewModel.lastQuery.value.orEmpty()
        if (query.isNotBlank()) {
            Analytics.send(Event(Event.Type.StoreSearchedResult, "content", query, "result", adapter.items.size.toString()))
        }
        if (adapter.items.isEmpty()) {
            // When the fragment has no context, the view is left as it was.
            context?.let { context ->
                requireView().findViewById<ConstraintLayout>(R.id.fragment_search_special_state).visibility =
                    VISIBLE
                requireView().findViewById<RecyclerView>(R.id.store_search_list).visibility =
                    GONE
                requireView().findViewById<ImageView>(R.id.fragment_search_special_state_picture)
                    .setImageResource(R.drawable.store_search_empty_state)
                // An empty or null query means no search has run yet, so the panel prompts the
                // user to search instead of reporting no results.
                if (storeViewModel.lastQuery.value.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.fragment_search_special_state_text).text =
                        context.getString(R.string.search_for_maps_or_authors_to_find_their_place_recommendations)
                } else {
                    requireView().findViewById<TextView>(R.id.fragment_search_special_state_text).text =
                        context.getString(R.string.there_are_no_results_for_your_search)
                }

            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.fragment_search_special_state).visibility =
                GONE
            requireView().findViewById<RecyclerView>(R.id.store_search_list).visibility = VISIBLE
            // Only this branch notifies the adapter. In the empty branch the list is hidden, and
            // the next non-empty result notifies it again.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Public entry point that hides the list and reuses the special-state panel with an error
     * picture and message. It does nothing when the fragment has no context.
     */
    fun onError() {
        context?.let { context ->
            requireView().findViewById<RecyclerView>(R.id.store_search_list).visibility = GONE
            requireView().findViewById<ConstraintLayout>(R.id.fragment_search_special_state).visibility =
                VISIBLE
            requireView().findViewById<ImageView>(R.id.fragment_search_special_state_picture)
                .setImageResource(R.drawable.ic_store_state_error)
            requireView().findViewById<TextView>(R.id.fragment_search_special_state_text).text =
                context.getString(R.string.ooooops_something_went_wrong)
        }
    }

    /**
     * Items are untyped. MapInfo, MapUserProfile and HashMap entries each get their own label,
     * icon and tap target, and every tap calls back through the parent StoreFragment.
     */
    class StoreSearchAdapter(
        private val storeFragment: StoreFragment,
        private val onItemClicked: () -> Unit
    ) :
        RecyclerView.Adapter<StoreSearchAdapter.StoreSearchResultView>() {

        /**
         * Replaced as a whole list with no notification here; the owner must call
         * notifyDataSetChanged after setting it.
         */
        var items: List<Any> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreSearchResultView {
            return StoreSearchResultView(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.store_search_result_item, parent, false)
            )
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(viewHolder: StoreSearchResultView, position: Int) {
            val item = items[position]
            // Holders are recycled, so the sublabel is hidden first. Only a map with a named
            // author turns it back on.
            viewHolder.sublabel.visibility = GONE
            when (item) {
                is MapInfo -> {
                    viewHolder.label.text = item.name
                    item.author?.let { author ->
                        author.name?.let { username ->
                            viewHolder.sublabel.visibility = VISIBLE
                            // The username is HTML-escaped before it is wrapped in bold tags. A
                            // name like "A<b" becomes "A&lt;b" and shows as literal text, not
                            // markup.
                            viewHolder.sublabel.text = HtmlCompat.fromHtml(
                                storeFragment
                                    .getString(R.string.by_x, "<b>${TextUtils.htmlEncode(username)}</b>"),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        }
                    }
                    viewHolder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            storeFragment.requireContext(),
                            R.drawable.search_result_map
                        )
                    )
                    // The callback runs before navigation, so the search view is closed and the
                    // query logged before the map opens.
                    viewHolder.itemView.setOnClickListener {
                        onItemClicked.invoke()
                        storeFragment.openMap(
                            StoreDestination.SEARCH,
                            null,
                            StoreSection.Type.SEARCH,
                            item
                        )
                    }
                }
                is MapUserProfile -> {
                    viewHolder.label.text = item.name
                    viewHolder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            storeFragment.requireContext(),
                            R.drawable.search_result_author
                        )
                    )
                    viewHolder.itemView.setOnClickListener {
                        onItemClicked.invoke()
                        storeFragment.openAuthor(
                            StoreDestination.SEARCH,
                            "search",
                            StoreSection.Type.SEARCH,
                            item
                        )
                    }
                }
                is HashMap<*, *> -> {
                    // A missing title gives an empty label instead of null text.
                    viewHolder.label.text = item["title"] as String? ?: ""
                    viewHolder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            storeFragment.requireContext(),
                            R.drawable.search_result_article
                        )
                    )
                    // The listener is always set, but a tap does nothing unless the entry has a
                    // "name" key.
                    viewHolder.itemView.setOnClickListener {
                        if (item["name"] != null) {
                            onItemClicked.invoke()
                            storeFragment.openArticle(
                                StoreDestination.SEARCH,
                                "search",
                                StoreSection.Type.SEARCH,
                                item["name"] as String? ?: "",
                                item["name"] as String
                            )
                        }
                    }
                }
            }
            // The separator is hidden only on the last row. With 3 items, position 2 satisfies 2
            // >= 2 and its separator goes INVISIBLE, which keeps its space in the layout.
            viewHolder.separator.visibility =
                if (position >= items.size - 1) View.INVISIBLE else View.VISIBLE
        }

        /**
         * Looks up the four child views once per inflated row so onBindViewHolder doesn't search
         * the hierarchy on each bind.
         */
        class StoreSearchResultView(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.store_search_result_icon)
            val label: TextView = view.findViewById(R.id.store_search_result_label)
            val sublabel: TextView = view.findViewById(R.id.store_search_result_sublabel)
            val separator: View = view.findViewById(R.id.store_search_result_separator)
        }
    }
}
