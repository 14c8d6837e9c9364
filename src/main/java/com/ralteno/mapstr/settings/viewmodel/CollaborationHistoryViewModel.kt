/*
 * Loads the collaboration history once, caches the raw records and publishes them as sections
 * grouped either by day or by contributor. init fetches the records, stores them in rawData and
 * groups them by the current sortMode. toggleSortMode flips the mode and regroups the cached
 * records without fetching again. Every result reaches the UI through history.postValue.
 */
package com.ralteno.mapstr.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralteno.mapstr.settings.data.CollaborationServices
import com.ralteno.mapstr.settings.model.CollaborationHistory
import com.ralteno.mapstr.settings.model.CollaborationHistorySection

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy

import java.util.Calendar
import java.util.Date

class CollaborationHistoryViewModel : ViewModel() {

    /**
     * Filled by init before the first grouping. Stays empty until that request succeeds, so a
     * toggle made before then posts an empty list.
     */
    private var rawData: List<CollaborationHistory> = emptyList()
    var history = MutableLiveData<List<CollaborationHistorySection>>()
    /**
     * Starts in DATE mode. The grouping code also falls back to DATE when the value is null.
     */
    var sortMode = MutableLiveData(CollaborationHistorySection.Type.DATE)
    private val disposables = CompositeDisposable()

    fun init() {
        // rawData is stored inside flatMap, before grouping, so that later toggles can regroup the
        // same records. The subscription joins disposables so that onCleared can dispose it.
        disposables.add(CollaborationServices.retrieveCollaborationHistory().flatMap { records ->
            rawData = records
            getSortedHistoryFromRawData(rawData, sortMode.value ?: CollaborationHistorySection.Type.DATE)
        }.subscribeBy(
            onSuccess = {
                history.postValue(it)
            },
            onError = {
                // A failed request leaves history unset.
            }
        ))
    }

    fun toggleSortMode() {
        // CONTRIBUTOR switches to DATE. Any other value, including DATE or null, switches to
        // CONTRIBUTOR. Because this uses a direct assignment rather than postValue, the following
        // line reads the new mode.
        sortMode.value = if (sortMode.value == CollaborationHistorySection.Type.CONTRIBUTOR) {
            CollaborationHistorySection.Type.DATE
        } else {
            CollaborationHistorySection.Type.CONTRIBUTOR
        }

        getSortedHistoryFromRawData(rawData, sortMode.value ?: CollaborationHistorySection.Type.DATE).subscribeBy(
            onSuccess = {
                history.postValue(it)
            }
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {

        /**
         * DATE chooses day grouping, and every other mode chooses contributor grouping.
         */
        private fun getSortedHistoryFromRawData(rawData: List<CollaborationHistory>, sortMode: CollaborationHistorySection.Type): Single<List<CollaborationHistorySection>> =
            if (sortMode == CollaborationHistorySection.Type.DATE) getSortedHistoryByDate(rawData) else getSortedHistoryByContributor(rawData)


        // Groups consecutive entries into one section per day
        private fun getSortedHistoryByDate(rawData: List<CollaborationHistory>): Single<List<CollaborationHistorySection>> {
            return Single.create<List<CollaborationHistorySection>> {
                val historyDays = mutableListOf<MutableList<CollaborationHistory>>()
                // Only adjacent entries are compared, so the result depends on input order. Dates
                // of day 1, day 1, day 2 and day 1 give three sections of sizes 2, 1 and 1. An
                // entry with a null date never starts a new section.
                rawData.forEachIndexed { index, history ->
                    if (index == 0 || isDifferentDay(rawData[index - 1].place?.createdAt, history.place?.createdAt)) {
                        historyDays.add(mutableListOf())
                    }

                    historyDays.last().add(history)
                }

                it.onSuccess(historyDays.map { history -> CollaborationHistorySection(CollaborationHistorySection.Type.DATE, history) })
            }
        }

        /**
         * Entries without a contributor or objectId are dropped. Sections follow HashMap iteration
         * order rather than input order.
         */
        private fun getSortedHistoryByContributor(rawData: List<CollaborationHistory>): Single<List<CollaborationHistorySection>> {
            return Single.create<List<CollaborationHistorySection>> {
                val contributors = HashMap<String, MutableList<CollaborationHistory>>()
                rawData.forEach { history ->
                    history.contributor?.objectId?.let { id ->
                        (contributors[id] ?: mutableListOf<CollaborationHistory>().apply { contributors[id] = this }).add(
                            history
                        )
                    }
                }

                it.onSuccess(contributors.values.map { history -> CollaborationHistorySection(CollaborationHistorySection.Type.CONTRIBUTOR, history) })
            }
        }

        /**
         * A null on either side counts as the same day. Otherwise the dates differ when the
         * day-of-year or the year differs, both read from a Calendar in the default time zone.
         */
        private fun isDifferentDay(d1: Date?, d2: Date?): Boolean {
            if (d1 == null || d2 == null) {
                return false
            }
            val calendar = Calendar.getInstance()
            calendar.time = d1
            val day1 = calendar.get(Calendar.DAY_OF_YEAR)
            val year1 = calendar.get(Calendar.YEAR)
            calendar.time = d2
            val day2 = calendar.get(Calendar.DAY_OF_YEAR)
            val year2 = calendar.get(Calendar.YEAR)
            return day1 != day2 || year1 != year2
        }
    }
}
