/*
 * Shows the user's purchased maps as store sections. It observes the view model's purchases data,
 * asks the view model to fetch purchases, and rebuilds the list each time the data changes. A null
 * or empty result swaps the section list for an empty-state layout, whose button navigates to the
 * store's main page. Otherwise it displays a title section followed by one wide vertical carousel
 * holding every purchased map.
 */
package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.store.model.StoreSection

/**
 * A fragment representing a list of sections
 */
class PurchasesFragment : StoreContentFragment() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before refresh() so the fetched result reaches onPurchaseUpdated, and tied to
        // the view lifecycle so updates stop once the view is destroyed.
        contentViewModel.purchasesSections.observe(viewLifecycleOwner, Observer { display ->
            onPurchaseUpdated(display)
        })

        // Back to the store's Explore page.
        requireView().findViewById<Button>(R.id.store_purchase_empty_button).setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalStoreMainFragment())
        }

        refresh()
    }

    override fun getDestinationType(): StoreDestination {
        return StoreDestination.PURCHASES
    }

    override fun refresh() {
        // Failures are reported to onError() through this lambda; successful data arrives only
        // through purchasesSections.
        contentViewModel.fetchPurchases {
            onError()
        }
    }

    private fun onPurchaseUpdated(purchases: List<MapInfo>?) {
        if (purchases.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.fragment_store_empty_purchase).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.store_section_list).visibility = View.GONE
            // Pushes an empty list so that sections from an earlier non-empty result do not stay
            // in the list.
            displayStoreSection(listOf())
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.fragment_store_empty_purchase).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.store_section_list).visibility = View.VISIBLE

            val sections: ArrayList<StoreSection> = arrayListOf()

            sections += StoreSection().apply {
                typeString = StoreSection.Type.TITLE.value
                title = "Retrouvez vos cartes ici"
            }

            sections += StoreSection().apply {
                typeString = StoreSection.Type.CAROUSEL_WIDE_VERTICAL.value
                content = purchases
            }

            displayStoreSection(sections)
        }
    }

    override fun fromName(): String? {
        return "mapStore"
    }
}
