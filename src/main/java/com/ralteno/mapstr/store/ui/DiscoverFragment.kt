/*
 * Shows the store's discovery page. It displays discoverSections from the view model as they
 * change, and refresh() fetches them for the country of the device's first configured locale,
 * routing failures to onError(). The observer is registered before the first refresh so that the
 * initial result is shown.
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
class DiscoverFragment : StoreContentFragment() {

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    contentViewModel.discoverSections.observe(viewLifecycleOwner, Observer { display ->
      displayStoreSection(display)
    })

    refresh()
  }

  override fun refresh(){
    contentViewModel.fetchDiscover(ConfigurationCompat.getLocales(resources.configuration)[0].country) {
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
