package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.store.StoreSection

/**
 * A fragment representing a list of sections
 */
class PurchasesFragment : StoreSectionFragment() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        storeViewModel.purchasesSections.observe(this, Observer { display ->
            onPurchaseUpdated(display)
        })

        // The host is cast to StoreActivity. When no activity is attached, the click does nothing.
        requireView().findViewById<Button>(R.id.store_purchase_empty_button).setOnClickListener {
            (activity as StoreActivity?)?.goToDiscover()
        }

        refresh()
    }

    override fun getDestinationType(): StoreDestination {
        return StoreDestination.PURCHASES
    }

    override fun refresh() {
        storeViewModel.fetchPurchases {
            onError()
        }
    }

    private fun onPurchaseUpdated(purchases: List<MapInfo>?) {
        // Null and empty both show the empty-state layout. Passing an empty list clears any
        // sections shown before.
        if (purchases.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.fragment_store_empty_purchase).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.store_section_list).visibility = View.GONE
            displayStoreSection(listOf())
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.fragment_store_empty_purchase).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.store_section_list).visibility = View.VISIBLE

            val sections: ArrayList<StoreSection> = arrayListOf()

            // List order is display order: this title sits above the purchases carousel.
            sections += StoreSection().apply {
                typeString = StoreSection.Type.TITLE.value
                title = "Retrouvez vos cartes ici"
            }

            sections += StoreSection().apply {
                typeString = StoreSection.Type.CAROUSEL_WIDE_VERTICAL.value
                // The whole purchases list becomes the carousel content, unfiltered.
                content = purchases
            }

            displayStoreSection(sections)
        }
    }

    override fun fromName(): String? {
        return "mapStore"
    }
}
