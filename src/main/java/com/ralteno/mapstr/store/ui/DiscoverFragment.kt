package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Observer
import com.ralteno.mapstr.controllers.store.StoreDestination

/**
 * A fragment representing a list of sections
 */
class DiscoverFragment : StoreSectionFragment() {

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Observed before refresh(), so the first fetched result reaches displayStoreSection.
    storeViewModel.discoverSections.observe(this, Observer { display ->
      displayStoreSection(display)
    })

    refresh()
  }

  override fun refresh(){
    // The locale is read again on each refresh, so a changed country is used by the next call.
    storeViewModel.fetchDiscover(ConfigurationCompat.getLocales(resources.configuration)[0].country) {
      onError()
    }
  }

  override fun getDestinationType(): StoreDestination {
    return StoreDestination.HOME
  }

  override fun fromName(): String? {
    return "mapStore"
  }
}
