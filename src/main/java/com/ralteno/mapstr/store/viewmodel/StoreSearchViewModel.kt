/*
 * Drives a store search screen: each query updates a STORE/SEARCH mode, starts an RxJava store
 * search for long enough queries and publishes the results as LiveData. Responses are observed on
 * the main thread and compared with the latest query, so only the newest one is shown, and
 * subscriptions are cleared with the view model.
 */
package com.ralteno.mapstr.store.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.store.StoreManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class StoreSearchViewModel: ViewModel() {

    companion object {
        const val QUERY_MIN_SIZE = 3
    }

    enum class State {
        STORE,
        SEARCH
    }

    val state = MutableLiveData(State.STORE)
    val searchResult = MutableLiveData<List<Any>>()
    val lastQuery = MutableLiveData<String>()
    val pendingSearch = MutableLiveData(false)

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * With QUERY_MIN_SIZE 3, typing "abc" in STORE switches to SEARCH and searches; deleting back
     * to "ab" returns to STORE and clears the last query and results.
     */
    fun onNewQuery(countryCode: String, query: String, onFailure: () -> Unit) {
        if (state.value == State.STORE && query.length >= QUERY_MIN_SIZE) {
            state.value = State.SEARCH
        } else if (state.value == State.SEARCH && query.length < QUERY_MIN_SIZE) {
            state.value = State.STORE
        }

        if (query.length >= QUERY_MIN_SIZE) {

            lastQuery.postValue(query)

            disposables.add(StoreManager.searchStore(countryCode, query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        pendingSearch.postValue(false)
                        onFailure()
                    },
                    onSuccess = { results ->
                        if (query == lastQuery.value) {
                            // This runs only while the query still matches lastQuery, so a late
                            // response for an older query cannot overwrite newer results.
                            Analytics.send(Event(Event.Type.StoreSearchedResult, "content", query, "result", results.size.toString()))
                            searchResult.value = results
                            pendingSearch.postValue(false)
                        }
                    }
                ))
        } else {
            lastQuery.postValue(null)
            searchResult.postValue(null)
        }
    }
}
