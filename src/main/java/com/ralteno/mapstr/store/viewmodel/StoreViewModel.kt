package com.ralteno.mapstr.controllers.store.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.store.StoreSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class StoreViewModel : ViewModel() {

    /**
     * Each fetch replaces its LiveData on the main thread, and errors go only to onFailure.
     */
    var discoverSections: MutableLiveData<List<StoreSection>> = MutableLiveData()
    var categoriesSections: MutableLiveData<List<StoreSection>> = MutableLiveData()
    var purchasesSections: MutableLiveData<List<MapInfo>> = MutableLiveData()
    var searchResult: MutableLiveData<List<Any>> = MutableLiveData()

    var transactionSignal: MutableLiveData<String> = MutableLiveData()

    /**
     * The latest trimmed search query longer than two characters.
     */
    var lastQuery: String = ""

    fun fetchDiscover(countryCode: String, onFailure: () -> Unit) {
        StoreManager.retrieveStoreHome(countryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { routes -> discoverSections.value = routes },
                onError = { onFailure() }
            )
    }

    fun fetchCategories(countryCode: String, onFailure: () -> Unit) {
        StoreManager.retrieveStoreCategories(countryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { routes -> categoriesSections.value = routes },
                onError = { onFailure() }
            )
    }

    fun fetchPurchases(onFailure: () -> Unit) {
        StoreManager.retrieveStorePurchases()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { routes -> purchasesSections.value = routes },
                onError = { onFailure() }
            )
    }

    fun onNewQuery(countryCode: String, rawQuery: String, onFailure: () -> Unit) {
        val query = rawQuery.trim()
        // At least 3 characters are needed after trimming. For example, " ab " trims to "ab"
        // (length 2) and clears the results instead.
        if (query.length > 2) {
            lastQuery = query
            StoreManager.searchStore(countryCode, query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { r ->
                    // Ignore results of queries that were superseded by a newer one
                    if (query == lastQuery) {
                        // Results arrive on the main thread, so value can be set directly.
                        searchResult.value = r
                    }
                },
                    onError = { onFailure() })
        } else {
            // A null result clears the search output, and postValue also works off the main
            // thread.
            searchResult.postValue(null)
        }
    }
}
