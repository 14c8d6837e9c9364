/*
 * Shows store category sections. It observes categoriesSections from the view model and displays
 * them, then starts one fetch per view creation for the country of the device's first configured
 * locale, with failures routed to onError().
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Observer
import com.ralteno.mapstr.store.model.StoreDestination

/**
 * A fragment representing a list of sections
 */
class CategoriesFragment : StoreContentFragment() {

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    contentViewModel.categoriesSections.observe(viewLifecycleOwner, Observer { display ->
      displayStoreSection(display)
    })

    contentViewModel.fetchCategories(ConfigurationCompat.getLocales(resources.configuration)[0].country) {
      onError()
    }
  }

  override fun getDestinationType(): StoreDestination {
    return StoreDestination.ARTICLE
  }

  override fun fromName(): String? {
    return "mapStore"
  }
}
