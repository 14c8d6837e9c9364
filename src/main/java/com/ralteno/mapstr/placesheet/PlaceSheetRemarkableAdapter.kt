/*
 * Shows remarkable-place results as cards, each sized to 80% of the screen width when it is
 * created. onCreateViewHolder inflates the item layout and fixes its width, and onBindViewHolder
 * passes the item at that position to RemarkableViewHolder.bind. bind fills the photo, the title
 * with its distance, the address, the icon and the recommendation footer. Every holder reads the
 * location from the one LocationViewModel scoped to the activity, and tapping a card asks the
 * activity's place sheet fragment to open that place.
 */
package com.ralteno.mapstr.placesheet

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.databinding.BottomSheetRemarkableItemBinding
import com.ralteno.mapstr.feed.ui.FeedViewBinder
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.utils.extensions.setImageFromURLWithPlaceHolder
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

class PlaceSheetRemarkableAdapter(
    private val activity: MainActivity,
    val items: List<PlaceServices.RemarkablePlaceResult>
) :
    RecyclerView.Adapter<PlaceSheetRemarkableAdapter.RemarkableViewHolder>() {

    class RemarkableViewHolder(
        private val activity: MainActivity,
        private val binding: BottomSheetRemarkableItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Scoping to the activity gives every holder the same model instance, so all cards measure
         * distance from the same location.
         */
        private val locationViewModel = ViewModelProvider(activity).get(
            LocationViewModel::class.java
        )

        fun bind(item: PlaceServices.RemarkablePlaceResult) {
            val name = item.place.name
            // The location is read once per bind, so a card shows the distance as of its last bind
            // and does not change when the location later updates.
            var address = "${item.place.getFormattedDistance(locationViewModel.location.value)}"
            address = " \u2022 $address"
            // Name and distance share one text view. With a 4-character name and an 8-character
            // suffix, the span runs from index 4 to 12 and shrinks only the suffix.
            val nameAndAddressSpannable = SpannableString(name + address)
            // The second argument true makes the size 9 dp, not pixels.
            nameAndAddressSpannable.setSpan(
                AbsoluteSizeSpan(9, true), name.length,
                name.length + address.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.picture.setImageFromURLWithPlaceHolder(item.place.mainPhoto)
            binding.title.text = nameAndAddressSpannable
            binding.address.text = item.place.address
            binding.pinIcon.setImageDrawable(
                Graphic.getIconDrawable(
                    binding.root.context,
                    item.place.getIconName(binding.root.context)
                )
            )
            FeedViewBinder.bindFooter(
                binding.footerRecommendation,
                binding.root.context.getString(R.string.recommended_by),
                item.followerInfo
            )

            // The listener is set again on every bind so a recycled view opens the place it now
            // shows, with "remarkable" passed as the source.
            binding.root.setOnClickListener {
                activity.placeSheetFragment.openSinglePlace(item.place, "remarkable")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemarkableViewHolder {

        val binding = BottomSheetRemarkableItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        val rootView = binding.root

        // Set the width of the itemView to 80% of the screen width
        val layoutParams = rootView.layoutParams
        // For example, a 1080-pixel-wide screen gives a card width of 864. The layout params exist
        // because inflate was given the parent.
        layoutParams.width = (Tools.getScreenWidth(activity) * 0.8f).toInt()
        rootView.layoutParams = layoutParams

        return RemarkableViewHolder(activity, binding)
    }

    override fun onBindViewHolder(holder: RemarkableViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
