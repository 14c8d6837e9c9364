/*
 * Shows a horizontal carousel of places, each card with an optional booking action and a distance.
 * StoreSmallPlaceActionCarouselView configures the list once, refresh gives it a new Adapter over
 * the section's places, and Adapter creates ViewHolders that bind each MapPlace. A card tap goes
 * to StoreFragment.viewPlace. The action tap sends an analytics event and then opens the service
 * URL through MainActivity. The distance uses the location currently held by the activity-scoped
 * LocationViewModel.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.StoreCarouselViewBinding
import com.ralteno.mapstr.databinding.StorePlaceSmallActionViewBinding
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.LinkUtils

class StoreSmallPlaceActionCarouselView(
    private val parentFragment: StoreFragment,
    private val binding: StoreCarouselViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The setup runs once per holder, in init rather than in refresh, because addItemDecoration
     * adds another decoration on each call and the margins would pile up.
     */
    init {
        binding.list.addItemDecoration(
            HorizontalMarginItemDecoration(
                Graphic.dpToPx(
                    parentFragment.requireContext(),
                    16f
                )
            )
        )
        // The list height is fixed at 194dp, converted to pixels for the current screen density.
        binding.list.updateLayoutParams<ViewGroup.LayoutParams> {
            height = Graphic.dpToPx(binding.root.context, 194f)
        }
        binding.list.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Each refresh builds a new Adapter over the section's places, so the carousel always shows
     * the list from the latest section.
     */
    fun refresh(storeSection: StoreSection) {
        binding.list.adapter = Adapter(parentFragment, storeSection.contentAsPlace)
    }

    private class Adapter(
        private val parentFragment: StoreFragment,
        private val items: List<MapPlace>
    ) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = StorePlaceSmallActionViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(parentFragment, binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class ViewHolder(
        private val parentFragment: StoreFragment,
        private val binding: StorePlaceSmallActionViewBinding
    )
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MapPlace) {
            // Only the first service of the place drives the action button, and any further
            // services are not shown.
            item.services.firstOrNull()?.let { service ->
                binding.actionLabel.text = service.name
                binding.action.setOnClickListener {
                    // The URL is read when the user taps, so a service without a widgetUrl leaves
                    // the tap doing nothing and sends no event.
                    service.widgetUrl?.let { url ->
                        Analytics.send(
                            Event(
                                Event.Type.PlaceAction,
                                "action_name", "book_tapped",
                                "action_detail", service.providerName,
                                "place_id", item.googleId,
                                "place_name", item.name,
                                "from", "explore"
                            )
                        )
                        // The cast assumes the fragment is hosted in MainActivity, and the link
                        // opens only after the event has been sent.
                        LinkUtils.open(
                            parentFragment.requireActivity() as MainActivity,
                            url
                        )
                    }
                }
            } ?: run {
                binding.actionLabel.text = ""
                binding.action.setOnClickListener(null)
            }

            // Scoping the view model to the activity means every card reads the same shared
            // location. The value is read once at bind time and is not observed.
            val locationViewModel =
                ViewModelProvider(parentFragment.requireActivity()).get(LocationViewModel::class.java)
            val location = locationViewModel.location.value
            val distance = location?.let { item.getFormattedDistance(it) }
            // The text is blank when there is no location yet or when the place cannot format a
            // distance from it.
            binding.distance.text = if (location != null && distance != null) distance else ""

            binding.name.text = item.name
            binding.picture.setImageFromURL(item.mainPhoto)

            // The card tap reports CAROUSEL_SMALL_PLACES_ACTION, whatever section type the data
            // came from.
            binding.root.setOnClickListener {
                parentFragment.viewPlace(item, StoreSection.Type.CAROUSEL_SMALL_PLACES_ACTION.value)
            }
        }
    }
}
