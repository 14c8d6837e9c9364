/*
 * Store page for cities: it tells StoreContentFragment the destination is ARTICLE and the source
 * name is "mapStore", then, once its view exists, loads cities for the country code taken from
 * resources.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.View

import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.utils.helpers.LocalizationUtils

class StoreCitiesFragment : StoreContentFragment() {

	override fun getDestinationType(): StoreDestination = StoreDestination.ARTICLE

	override fun fromName(): String = "mapStore"

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		contentViewModel.loadCities(LocalizationUtils.getCountryCode(resources))
	}
}
