/*
 * Loads store content from StoreManager and publishes it through LiveData for the UI. Each request
 * is an Observable whose results are moved to the main thread before being written, since
 * LiveData.value must be set there. The fetch methods each fill their own holder and report errors
 * through a callback. The author, article and cities loads share one sections and failed pair, so
 * whichever of them emits last decides what is shown.
 */
package com.ralteno.mapstr.store.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.model.StoreSectionFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class StoreViewModel : ViewModel() {

    /**
     * Each fetch replaces its LiveData on the main thread, and errors go only to onFailure.
     */
    var discoverSections: MutableLiveData<List<StoreSection>> = MutableLiveData()
    var categoriesSections: MutableLiveData<List<StoreSection>> = MutableLiveData()
    /**
     * Holds MapInfo items rather than sections, and only fetchPurchases fills it.
     */
    var purchasesSections: MutableLiveData<List<MapInfo>> = MutableLiveData()

    var transactionSignal: MutableLiveData<String> = MutableLiveData()

    /**
     * The sections of one author, article or the cities, and whether their last load failed.
     */
    val sections: MutableLiveData<List<StoreSection>> = MutableLiveData()
    /**
     * Starts as false, so observers see no failure before the first load finishes.
     */
    val failed: MutableLiveData<Boolean> = MutableLiveData(false)

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Clearing the collected subscriptions stops later emissions from writing to LiveData once
        // the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }


    fun fetchDiscover(countryCode: String, onFailure: () -> Unit) {
        StoreManager.retrieveStoreHome(countryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { routes -> discoverSections.value = routes },
                onError = { onFailure() }
            ).addTo(disposables)
    }

    fun fetchCategories(countryCode: String, onFailure: () -> Unit) {
        StoreManager.retrieveStoreCategories(countryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { routes -> categoriesSections.value = routes },
                onError = { onFailure() }
            ).addTo(disposables)
    }

    fun fetchPurchases(onFailure: () -> Unit) {
        StoreManager.retrieveStorePurchases()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { routes -> purchasesSections.value = routes },
                onError = { onFailure() }
            ).addTo(disposables)
    }

    /**
     * On success, sections is set and failed is reset to false. On error, only failed is set to
     * true, so the last good sections stay in place alongside the failure state.
     */
    private fun load(request: io.reactivex.Observable<List<StoreSection>>) {
        request.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { sections.value = it; failed.value = false },
                onError = { failed.value = true }
            )
    }

    // The author section always comes first, then the author's maps and articles.
    fun loadAuthor(author: MapUserProfile) =
        load(StoreManager.retrieveStoreAuthorInfo(author.objectId).map { StoreSectionFactory.author(author, emptyList()) + it })

    /**
     * This result replaces whatever author or cities sections were last shown.
     */
    fun loadArticle(articleId: String) = load(StoreManager.retrieveStoreArticle(articleId))

    fun loadCities(countryCode: String) = load(StoreManager.retrieveStoreCities(countryCode))
}
