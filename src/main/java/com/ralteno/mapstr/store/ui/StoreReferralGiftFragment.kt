/*
 * Lists the maps the user can claim with referral credits and claims one on tap. refresh loads the
 * list from StoreManager and builds a new adapter. Get confirms a transaction with no payment or
 * coupon data, then refreshes relations, refetches the map and opens it through openMap. A failure
 * re-enables the button and shows a toast whose message depends on the Parse error code.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseException
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.databinding.FragmentStoreReferralGiftBinding
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.utils.helpers.Tools
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The maps a referral earns: each one the user picks is granted by the server against one of the
 * user's referral credits.
 */
class StoreReferralGiftFragment : StoreFragment() {

    private lateinit var binding: FragmentStoreReferralGiftBinding

    /**
     * Passed as the from name when a claimed map is opened.
     */
    override fun fromName(): String = StoreDestination.GIFT_REFERRAL.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStoreReferralGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A back tap is logged with the gift screen as its origin.
        binding.backButton.setOnClickListener { pressBack(StoreDestination.GIFT_REFERRAL.value) }
        // Opens the referral screen, where the user can share a code and invite contacts.
        binding.inviteButton.setOnClickListener { findNavController().navigate(NavGraphDirections.actionGlobalStoreReferralFragment()) }
        binding.mapList.layoutManager = LinearLayoutManager(requireContext())
        // The list is reloaded each time the view is created.
        refresh()
    }

    /**
     * Shows the loader, then sets a new adapter on success; on error only the loader is hidden,
     * and any list already shown stays.
     */
    fun refresh() {
        binding.loading.isVisible = true
        StoreManager.retrieveReferralFreeMaps()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { maps ->
                    binding.loading.isVisible = false
                    binding.mapList.adapter = GiftAdapter(maps)
                },
                onError = { binding.loading.isVisible = false }
            )
    }

    /**
     * Adapter over a fixed list; refresh builds a new one rather than updating this one.
     */
    private inner class GiftAdapter(val maps: List<MapInfo>) : RecyclerView.Adapter<GiftView>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GiftView(LayoutInflater.from(parent.context).inflate(R.layout.store_map_item_small_view, parent, false))

        override fun getItemCount() = maps.size

        override fun onBindViewHolder(holder: GiftView, position: Int) {
            val mapInfo = maps[position]
            holder.title.text = mapInfo.name
            holder.image.setImageFromURL(mapInfo.picture)
            // placesCount both selects the plural form and fills its argument.
            holder.count.text = resources.getQuantityString(R.plurals.x_place, mapInfo.placesCount, mapInfo.placesCount)
            // A missing author shows as empty text.
            holder.author.text = mapInfo.author?.name.orEmpty()
            holder.button.text = getString(R.string.Get)
            // Each bind sets a listener for this row's map. After a successful claim, the map
            // opens only if the view still exists when the refetch ends, whatever the fetch
            // result. On error, the Parse code is read from the error or from its cause:
            // OPERATION_FORBIDDEN selects the no-credit message and any other error the generic
            // one. No toast is shown once the fragment is detached.
            holder.button.setOnClickListener {
                // Disabled while the claim runs, so a second tap cannot send another transaction.
                holder.button.isEnabled = false
                // No payment and no coupon: the server grants it only against a referral credit.
                StoreManager.confirmTransaction(mapInfo.productIdentifier ?: return@setOnClickListener, null, null, "inapp", null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onSuccess = {
                            FriendsManager.refreshRelations()
                            // The map as the user now has it (bought), not as it was listed.
                            mapInfo.fetchInBackground<MapInfo> { _, _ ->
                                if (view != null) openMap(StoreDestination.GIFT_REFERRAL, fromName(), com.ralteno.mapstr.store.model.StoreSection.Type.UNKNOWN, mapInfo)
                            }
                        },
                        onError = { error ->
                            holder.button.isEnabled = true
                            // The server refuses a map when no referral credit is left.
                            val refused = (error as? ParseException ?: error.cause as? ParseException)?.code == ParseException.OPERATION_FORBIDDEN
                            if (isAdded) Tools.toast(requireContext(), getString(if (refused) R.string.store_referral_no_credit else R.string.ooooops_something_went_wrong))
                        }
                    )
            }
        }
    }

    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    private class GiftView(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.store_map_item_image)
        val title: TextView = view.findViewById(R.id.store_map_item_title)
        val count: TextView = view.findViewById(R.id.store_map_item_address_count)
        val author: TextView = view.findViewById(R.id.store_map_item_author)
        val button: Button = view.findViewById(R.id.store_map_item_buy)
    }
}
