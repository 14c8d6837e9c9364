/*
 * Shows store maps suggested around a given map region and lets the user open or buy each one.
 * onViewCreated takes the region from navigation arguments or, failing that, from saved state, and
 * leaves the screen if neither has one. It turns the region into a center and radius, runs
 * PodiumService.searchStoreAround, and on the main thread shows either an error layout or a list.
 * The adapter hands each MapInfoSuggestion to a view holder, whose refresh fills the row, loads
 * the author and price asynchronously, and picks the click action from the price mode. The search
 * subscription lives in searchDisposable until onDestroyView.
 */
package com.ralteno.mapstr.controllers.podium

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.VisibleRegion
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.billing.BillingViewModel
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.PodiumService
import com.ralteno.mapstr.databinding.FragmentPodiumMapSuggestionBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.parse.GetCallback

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class PodiumMapSuggestionFragment: Fragment() {

    companion object {
        /**
         * Bundle key for the region that onSaveInstanceState writes and onViewCreated reads when
         * no navigation arguments are present.
         */
        const val VISIBLE_REGION_KEY = "PodiumMapSuggestionFragment.visibleRegion"
    }

    /**
     * Wraps one raw search result; both casts throw if "mapInfo" or "count" is missing or holds
     * another type.
     */
    class MapInfoSuggestion(raw: Map<String, Any?>) {
        val mapInfo = raw["mapInfo"] as MapInfo
        val count = raw["count"] as Int
    }

    private lateinit var binding: FragmentPodiumMapSuggestionBinding

    private lateinit var visibleRegion: VisibleRegion
    /**
     * Kept so onDestroyView can cancel a search that is still pending.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Scoped to the activity rather than this fragment, and created lazily on the first price
     * lookup made by a view holder.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(BillingViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPodiumMapSuggestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation arguments take priority over saved state.
        arguments?.let {
            val arguments = PodiumMapSuggestionFragmentArgs.fromBundle(it)
            visibleRegion = arguments.visibleRegion
        }

        // Without a region there is nothing to search, so the fragment pops itself instead of
        // staying on the spinner.
        if (!this::visibleRegion.isInitialized) {
            if (savedInstanceState != null) {
                val region = savedInstanceState.getParcelable<VisibleRegion>(VISIBLE_REGION_KEY)
                if (region != null) {
                    visibleRegion = region
                } else {
                    findNavController().popBackStack()
                    return
                }
            } else {
                findNavController().popBackStack()
                return
            }
        }

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        val region = visibleRegion
        // The search takes a center and radius, not the region's corners.
        val geoSphere = PodiumViewModel.GeoSphere.create(region)

        searchDisposable = PodiumService.searchStoreAround(geoSphere.center, geoSphere.radius)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    MapLog.log("PodiumMapSuggestionFragment detailed error: " + it.localizedMessage)
                    MapLog.exception(Throwable("PodiumMapSuggestionFragment loading error"))
                    if (!isDetached && context != null) {
                        // On failure the spinner is swapped for the error layout, and the list
                        // stays hidden.
                        binding.podiumMapSuggestionLoading.visibility = View.GONE
                        binding.podiumMapSuggestionErrorLayout.visibility = View.VISIBLE
                    }
                },
                onSuccess = {
                    if (!isDetached && context != null) {
                        onDataReceived(it)
                    }
                }
            )
    }

    override fun onDestroyView() {
        // Disposing here stops the search callbacks from touching binding once the view is gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the fragment rebuild after recreation even when it has no arguments.
        outState.putParcelable(VISIBLE_REGION_KEY, visibleRegion)
    }

    /**
     * An empty list still shows the list and subtitle, just with no rows.
     */
    private fun onDataReceived(suggestions: List<MapInfoSuggestion>) {
        binding.podiumMapSuggestionLoading.visibility = View.GONE
        binding.podiumMapSuggestionList.visibility = View.VISIBLE
        binding.podiumMapSuggestionSubtitle.visibility = View.VISIBLE
        binding.podiumMapSuggestionList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.podiumMapSuggestionList.adapter = PodiumMapSuggestionAdapter(this, suggestions)
    }

    /**
     * The owner is passed through so holders can navigate and can reach viewModel and
     * lifecycleScope.
     */
    class PodiumMapSuggestionAdapter(
        private val owner: PodiumMapSuggestionFragment,
        private val items: List<MapInfoSuggestion>) : RecyclerView.Adapter<MapInfoSuggestionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapInfoSuggestionViewHolder {
            return MapInfoSuggestionViewHolder(owner,
                LayoutInflater.from(parent.context).inflate(R.layout.store_section_wide_verticlal_item, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: MapInfoSuggestionViewHolder, position: Int) {
            holder.refresh(items[position])
        }
    }

    class MapInfoSuggestionViewHolder(
        private val owner: PodiumMapSuggestionFragment, view: View) : RecyclerView.ViewHolder(view) {

        private val image = view.findViewById<ImageView>(R.id.store_map_item_image)
        private val title = view.findViewById<TextView>(R.id.store_map_item_title)
        private val addressCount = view.findViewById<TextView>(R.id.store_map_item_address_count)
        private val author = view.findViewById<TextView>(R.id.store_map_item_author)
        private val button = view.findViewById<Button>(R.id.store_map_item_buy)

        /**
         * Holders are recycled, so these ids record which item is bound now; async callbacks check
         * them and drop results meant for an earlier item.
         */
        private var currentMapInfoId = ""
        private var currentAuthorInfoId: String? = null

        fun refresh(mapInfoSuggestion: MapInfoSuggestion) {
            image.setImageFromURL(mapInfoSuggestion.mapInfo.picture)
            title.text = mapInfoSuggestion.mapInfo.name
            // The count both picks the plural form and fills its placeholder.
            addressCount.text = itemView.context.resources.getQuantityString(R.plurals.i_place_here, mapInfoSuggestion.count, mapInfoSuggestion.count)

            button.isClickable = false
            currentMapInfoId = mapInfoSuggestion.mapInfo.objectId
            currentAuthorInfoId = mapInfoSuggestion.mapInfo.author?.objectId
            // Cleared so a recycled row does not show the previous author while the fetch is
            // pending.
            author.text = ""

            // If the map has no author, nothing is fetched and the text stays empty; otherwise the
            // result is applied only when there is no error and its id still matches
            // currentAuthorInfoId.
            mapInfoSuggestion.mapInfo.author?.fetchInBackground(GetCallback<MapUserProfile> { fetchedAuthor, e ->
                if (e == null && currentAuthorInfoId == fetchedAuthor?.objectId) {
                    val name = fetchedAuthor?.name ?: ""
                    // The name is HTML-escaped before being wrapped in bold, so markup inside a
                    // name shows as text.
                    author.text = HtmlCompat.fromHtml(itemView.context.getString(R.string.by_x, "<b>${TextUtils.htmlEncode(name)}</b>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            })

            // HIDDEN and BOUGHT maps open straight away, while other modes show a price label and
            // may route through the store.
            when (mapInfoSuggestion.mapInfo.priceMode) {
                MapInfo.PriceMode.HIDDEN, MapInfo.PriceMode.BOUGHT -> {
                    button.text = itemView.context.getString(R.string.Show)
                    itemView.setOnClickListener {
                        if (mapInfoSuggestion.mapInfo.priceMode == MapInfo.PriceMode.HIDDEN) {
                            // A HIDDEN map has its purchase marked active again before it opens,
                            // and the result of that call is not awaited; the !! throws if
                            // productIdentifier is null.
                            StoreManager.setStorePurchaseActive(mapInfoSuggestion.mapInfo.productIdentifier!!, true)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy()
                        }
                        owner.findNavController().navigate(UserMapScreenFragment.showMapAction(mapInfoSuggestion.mapInfo, "podium"))
                    }
                }
                else -> {
                    // This branch covers FREE, PAID and any other mode; only FREE gets a fixed
                    // label.
                    if (mapInfoSuggestion.mapInfo.priceMode == MapInfo.PriceMode.FREE) {
                        button.text = itemView.context.getString(R.string.Free)
                    } else {
                        // Placeholder shown until the price lookup returns, and kept if it returns
                        // null or no product id exists.
                        button.text = "--.--"
                        mapInfoSuggestion.mapInfo.productIdentifier?.let { id ->
                            owner.lifecycleScope.launchWhenResumed {
                                val infos = owner.viewModel.getProductPrice(id)
                                if (infos != null && currentMapInfoId == mapInfoSuggestion.mapInfo.objectId) {
                                    button.text = infos
                                }
                            }
                        }
                    }
                    // Each tap is logged as a store launch; PAID maps open the store screen, and
                    // every other mode in this branch opens the map directly.
                    itemView.setOnClickListener {
                        Analytics.send(Event(Event.Type.StoreLaunch, "from", "podium", "objectId", mapInfoSuggestion.mapInfo.objectId, "name", mapInfoSuggestion.mapInfo.name))
                        if (mapInfoSuggestion.mapInfo.priceMode == MapInfo.PriceMode.PAID) {
                            owner.findNavController().navigate(NavGraphDirections.actionGlobalStoreMapFragment(mapInfoSuggestion.mapInfo))
                        } else {
                            owner.findNavController().navigate(UserMapScreenFragment.showMapAction(mapInfoSuggestion.mapInfo, "podium"))
                        }
                    }
                }
            }
        }
    }
}
