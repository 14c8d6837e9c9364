/*
 * Lists the maps that include a place, each shown with its name and picture. A tap sends a
 * place-action analytics event carrying the map's objectId, then picks a destination by price
 * mode. Paid maps send a second store-launch event and open the store screen. Every other map
 * opens the map screen tagged with the detail_view_officials source. The map list and place are
 * replaced together through refresh, and tap handlers read the place when the tap happens.
 */
package com.ralteno.mapstr.placesheet

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.PlaceSheetMapViewBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.graphic.Graphic

class PlaceSheetMapAdapter(private val placeSheetFragment: PlaceSheetFragment) :
    RecyclerView.Adapter<PlaceSheetMapAdapter.PlaceSheetMapViewHolder>() {

    /**
     * Read only in the tap handler, so analytics use the place from the most recent refresh, and
     * null is sent as empty strings.
     */
    var mapPlace: MapPlace? = null

    /**
     * Empty until refresh, so getItemCount returns 0 at first.
     */
    private var maps: List<MapInfo> = listOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaceSheetMapViewHolder {
        val binding = PlaceSheetMapViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaceSheetMapViewHolder(binding)
    }

    override fun getItemCount(): Int = maps.size

    override fun onBindViewHolder(holder: PlaceSheetMapViewHolder, position: Int) {
        val mapInfo = maps[position]
        holder.bind(mapInfo)

        // mapInfo is captured at bind time, so a tap acts on the map that was shown when the row
        // was last bound.
        holder.itemView.setOnClickListener {

            // The selected place source, if present, may add fields to the event before
            // Analytics.send receives it.
            Analytics.send(
                Event(
                    type = Event.Type.PlaceAction,
                    "action_name", "official_tapped",
                    "action_detail", mapInfo.objectId,
                    "place_id", mapPlace?.googleId ?: "",
                    "place_name", mapPlace?.name ?: ""
                )
                    .also { event -> placeSheetFragment.placeSheetDialog.selectedPlaceSource?.setMapAnalytics(event) }
            )

            // Any price mode other than PAID falls through to the regular map screen.
            if (mapInfo.priceMode == MapInfo.PriceMode.PAID) {
                Analytics.send(
                    Event(
                        Event.Type.StoreLaunch,
                        "from",
                        "details",
                        "objectId",
                        mapInfo.objectId,
                        "name",
                        mapInfo.name
                    )
                )
                placeSheetFragment.findNavController().navigate(
                    NavGraphDirections.actionGlobalStoreMapFragment(mapInfo)
                )
                // Returning here keeps a paid map from also opening the map screen below.
                return@setOnClickListener
            }

            placeSheetFragment.findNavController().navigate(
                UserMapScreenFragment.showMapAction(mapInfo, "detail_view_officials")
            )
        }
    }

    fun refresh(place: MapPlace?, newMaps: List<MapInfo>) {
        this.mapPlace = place
        this.maps = newMaps
        // Redraws every row, with no diffing.
        notifyDataSetChanged()
    }

    class PlaceSheetMapViewHolder(private val binding: PlaceSheetMapViewBinding) :
        ViewHolder(binding.root) {

        fun bind(mapInfo: MapInfo) {
            binding.placeSheetMapViewName.text = mapInfo.name
            // The picture view is given the whole MapInfo, not just a URL.
            binding.placeSheetMapViewProfilePicture.set(mapInfo)
        }
    }

    class ItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Converted once when the decoration is built, then reused for every row.
         */
        private val leftPx = Graphic.dpToPx(context, 16.0f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = leftPx
        }
    }
}
