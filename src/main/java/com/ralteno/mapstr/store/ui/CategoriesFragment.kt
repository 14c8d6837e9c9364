package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Observer
import com.ralteno.mapstr.controllers.store.StoreDestination

/**
 * A fragment representing a list of sections
 */
class CategoriesFragment : StoreSectionFragment() {

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Registered before the fetch so its result gets displayed. The observer stops with this
    // fragment's lifecycle.
    storeViewModel.categoriesSections.observe(this, Observer { display ->
      displayStoreSection(display)
    })

    // Uses the country of the first configured locale. Any failure goes to onError().
    storeViewModel.fetchCategories(ConfigurationCompat.getLocales(resources.configuration)[0].country) {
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
