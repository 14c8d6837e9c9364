/*
 * Builds the booking rows of a place sheet from MapPlace.services, one row per service in list
 * order. At construction the services with a non-empty type are indexed by type, and each matching
 * ServiceAdditionalInfo is attached to the service objects themselves, so the view holders later
 * read it straight from service.additionalInfo. The view type depends only on the item count:
 * several services use the compact cell, and a single service uses the wide unique cell. Both
 * holders hand taps back to onClickService, which dials tel-style URLs, opens other URLs through
 * LinkUtils, and sends one analytics event per tap.
 */
package com.ralteno.mapstr.placesheet

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.PlaceBookingService
import com.ralteno.mapstr.databinding.PlaceServiceCellBinding
import com.ralteno.mapstr.databinding.PlaceServiceUniqueCellBinding
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.LinkUtils

class PlaceSheetBookingAdapter(
    private val activity: FragmentActivity,
    private val mapPlace: MapPlace,
    private val source: IMapProfile?,
    private val info: List<PlaceBookingService.ServiceAdditionalInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only in init, to match info entries to services by type. When two services share a
     * type, associateBy keeps the last one, so only that service receives the info.
     */
    private var serviceByType: Map<String, PlaceBookingService.Service>

    init {
        serviceByType = mapPlace.services.filter {
            !it.type.isNullOrEmpty()
        }.associateBy { it.type!! }
        // Example: with services typed "a", "b" and null, and info for "b" and "c", only the "b"
        // service gets info. The "c" entry has no match and is dropped, and the null-typed service
        // is still shown, just without info.
        for (i in info) {
            serviceByType[i.type]?.additionalInfo = i

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == MULTIPLE_SERVICE_TYPE) {
            ServiceCellViewHolder(
                PlaceServiceCellBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) {
                onClickService(it)
            }
        } else {
            val binding = PlaceServiceUniqueCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            // The lone unique cell gets its width from the x value of Graphic.getScreenRect
            // instead of the width the layout inflated with.
            val params = binding.root.layoutParams as ViewGroup.LayoutParams
            params.width = Graphic.getScreenRect(parent.context).x
            binding.root.layoutParams = params
            ServiceUniqueCellViewHolder(
                binding
            ) {
                onClickService(it)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ServiceCellViewHolder) {
            // Rows are looked up by position in mapPlace.services, not in serviceByType, so
            // services without a type still appear.
            holder.refresh(mapPlace.services[position])
        } else if (holder is ServiceUniqueCellViewHolder) {
            holder.refresh(mapPlace.services[position])
        }
    }

    override fun getItemCount(): Int = mapPlace.services.size
    /**
     * One service selects the unique layout; with two or more, every row uses the compact cell.
     */
    override fun getItemViewType(position: Int): Int =
        if (itemCount > 1) MULTIPLE_SERVICE_TYPE else UNIQUE_SERVICE_TYPE


    /**
     * A service whose widgetUrl is null does nothing on tap and sends no event.
     */
    private fun onClickService(service: PlaceBookingService.Service) {
        service.widgetUrl?.let { url ->
            when {
                url.startsWith("telprompt://") -> {
                    activity.startActivity(Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.fromParts("tel", url.removePrefix("telprompt://"), null)
                    })
                    Analytics.send(
                        Event(
                            Event.Type.PlaceAction, "action_name", "book_tapped",
                            "action_detail", "call",
                            "place_id", mapPlace.googleId, "place_name", mapPlace.name
                        ).also { source?.setMapAnalytics(it) }
                    )
                }
                url.startsWith("tel://") -> {
                    activity.startActivity(Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.fromParts("tel", url.removePrefix("tel://"), null)
                    })
                    Analytics.send(
                        Event(
                            Event.Type.PlaceAction, "action_name", "book_tapped",
                            "action_detail", "call",
                            "place_id", mapPlace.googleId, "place_name", mapPlace.name
                        ).also { source?.setMapAnalytics(it) }
                    )
                }
                else -> {
                    // Requires the hosting activity to be a MainActivity; any other
                    // FragmentActivity makes this cast throw ClassCastException before the event
                    // is sent.
                    LinkUtils.open(activity as MainActivity, url)
                    Analytics.send(
                        Event(
                            Event.Type.PlaceAction, "action_name", "book_tapped",
                            "action_detail", service.providerName,
                            "place_id", mapPlace.googleId, "place_name", mapPlace.name
                        ).also { source?.setMapAnalytics(it) }
                    )
                }
            }
        }
    }

    /**
     * Every branch of refresh sets visibility explicitly because holders are recycled across
     * services and would otherwise keep the previous row's info badge or icon.
     */
    class ServiceCellViewHolder(
        private val binding: PlaceServiceCellBinding,
        private val onClickService: (PlaceBookingService.Service) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun refresh(service: PlaceBookingService.Service) {
            binding.placeServiceName.text = service.name
            binding.placeServiceIcon.setImageDrawable(
                Graphic.getDrawable(
                    binding.root.context,
                    service.iconName
                )
            )

            service.additionalInfo?.additionalInfo?.let { additionalInfo ->
                binding.placeServiceInfoLayout.visibility = View.VISIBLE

                binding.placeServiceInfoText.text = additionalInfo.name
                binding.placeServiceInfoText.setTextColor(
                    additionalInfo.textColor
                        ?: ContextCompat.getColor(
                            binding.root.context,
                            R.color.base_text_color
                        )
                )
                // 0xFFD8D8D8 does not fit in an Int, so the literal is a Long, and toInt() turns
                // it into the signed ARGB Int that setBackgroundColor takes.
                binding.placeServiceInfoLayout.setBackgroundColor(
                    additionalInfo.backgroundColor ?: 0xFFD8D8D8.toInt()
                )
                additionalInfo.iconName?.let { icon ->
                    binding.placeServiceInfoIcon.visibility = View.VISIBLE
                    binding.placeServiceInfoIcon.setImageDrawable(
                        Graphic.getDrawable(
                            binding.root.context,
                            icon
                        )
                    )
                } ?: run {
                    binding.placeServiceInfoIcon.visibility = View.GONE
                }
            } ?: run { binding.placeServiceInfoLayout.visibility = View.GONE }

            // The listener is set again on each bind, so a recycled row reports the service it now
            // shows.
            binding.root.setOnClickListener { onClickService(service) }
        }
    }

    /**
     * Full-width row for a single service; it falls back to the bundled ic_icon_book drawable when
     * the service has no iconName.
     */
    class ServiceUniqueCellViewHolder(
        private val binding: PlaceServiceUniqueCellBinding,
        private val onClickService: (PlaceBookingService.Service) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun refresh(service: PlaceBookingService.Service) {
            binding.placeServiceName.text = service.name

            binding.placeServiceIcon.let { imageView ->
                service.iconName?.let { iconName ->
                    imageView.setImageDrawable(
                        Graphic.getDrawable(
                            binding.root.context,
                            iconName
                        )
                    )
                } ?: run {
                    imageView.setImageResource(
                        R.drawable.ic_icon_book
                    )
                }
            }

            service.additionalInfo?.additionalInfo?.let {
                binding.placeServiceInfoText.text = it.name
                // The default text colour here is R.color.booking, while the compact cell falls
                // back to base_text_color.
                binding.placeServiceInfoText.setTextColor(
                    it.textColor ?: ContextCompat.getColor(
                        binding.root.context,
                        R.color.booking
                    )
                )
            }
            binding.placeServiceUniqueButton.setOnClickListener { onClickService(service) }
        }
    }

    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any value other than
     * MULTIPLE_SERVICE_TYPE builds the unique cell.
     */
    companion object {
        const val UNIQUE_SERVICE_TYPE = 0
        const val MULTIPLE_SERVICE_TYPE = 1
    }
}
