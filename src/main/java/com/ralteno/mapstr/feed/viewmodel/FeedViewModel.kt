/*
 * Holds the feed as LiveData and fills it from IFeedService on viewModelScope. It fetches a first
 * page when the feed is empty, merges newer cells in on refresh and appends older cells on load
 * more. Every successful load goes through onFeedLoaded, which widens the feedFrom/feedTo
 * timestamps that the next refresh or load-more request sends. Starting any load cancels the
 * previous loadJob, so at most one load runs at a time.
 */
package com.ralteno.mapstr.feed.viewmodel

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.feed.data.IFeedService
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.log.MapLog
import com.parse.ParseException
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class FeedViewModel @Inject constructor(private val feedService: IFeedService): ViewModel() {

    /**
     * The current load coroutine. load and loadMore cancel it before starting another.
     */
    private var loadJob: Job? = null
    val feed = MutableLiveData<List<FeedCellData>>()

    /**
     * Newest and oldest cell timestamps seen so far, in epoch milliseconds. The sentinel values
     * mean no dated cell has been loaded yet. For example, cells dated 1000 and 3000 give feedFrom
     * 3000 and feedTo 1000.
     */
    private var feedFrom: Long = Long.MIN_VALUE
    private var feedTo: Long = Long.MAX_VALUE

    /**
     * Ids already reported as displayed. Each load clears it, so a cell shown again after a reload
     * is reported again.
     */
    private val registeredView = HashSet<String>()

    fun load(location: Location?) {
        registeredView.clear()

        loadJob?.cancel()

        // `isEmpty() != false` is true for both null and empty, so either case fetches a first
        // page. Otherwise only cells newer than feedFrom are fetched and merged.
        if (feed.value?.isEmpty() != false) {
            loadNewFeed(location)
        } else {
            refreshFeed(location)
        }
    }

    fun loadMore(location: Location?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // Asks for cells older than feedTo and appends them. Before any dated cell has
                // loaded, this sends Date(Long.MAX_VALUE).
                onFeedLoaded(feedService.loadFeedTo(location, Date(feedTo)))
            } catch (t: Throwable) {
                // Parse errors and cancellation are dropped silently. Any other error is logged
                // with the current lower bound.
                when (t) {
                    is ParseException,
                    is CancellationException-> {}
                    else -> {
                        MapLog.log("Error: ${t.localizedMessage} at $feedTo")
                        MapLog.exception(Throwable("load more feed failure"))
                    }
                }
            }
        }
    }

    fun resetFeed(location: Location?) {
        // Clearing the list and both bounds makes load take the first-page path.
        feed.value = null
        feedFrom = Long.MIN_VALUE
        feedTo = Long.MAX_VALUE
        load(location)
    }

    fun onCellDisplayed(feedCellData: FeedCellData) {
        feedCellData.id?.let {
            if (!registeredView.contains(it)) {
                viewModelScope.launch { feedService.registerCellDisplayed(it) }
                // The id is recorded right away, even before the registration coroutine finishes,
                // so repeated display callbacks don't launch duplicate requests.
                registeredView.add(it)
            }
        }
    }

    fun onCellOpened(feedCellData: FeedCellData) {
        viewModelScope.launch {
            feedCellData.id?.let {
                feedService.registerCellOpened(it)
            }
        }
    }

    fun onCellButtonTapped(feedCellData: FeedCellData) {
        viewModelScope.launch {
            feedCellData.id?.let {
                feedService.registerCellButtonTapped(it)
            }
        }
    }

    private fun loadNewFeed(location: Location?) {
        loadJob = viewModelScope.launch {
            try {
                onFeedLoaded(feedService.loadFeed(location))
            } catch (t: Throwable) {
                when (t) {
                    is ParseException,
                    is CancellationException-> {}
                    else -> {
                        MapLog.log("Error: ${t.localizedMessage}")
                        MapLog.exception(Throwable("Load feed failure"))
                    }
                }
            }
        }
    }

    private fun refreshFeed(location: Location?) {
        loadJob = viewModelScope.launch {
            try {
                onFeedLoaded(feedService.loadFeedFrom(location, Date(feedFrom)), withMerge = true)
            } catch (t: Throwable) {
                when (t) {
                    is ParseException,
                    is CancellationException-> {}
                    else -> {
                        MapLog.log("Error: ${t.localizedMessage}")
                        MapLog.exception(Throwable("Refresh feed failure"))
                    }
                }
            }
        }
    }

    private fun onFeedLoaded(newCell: List<FeedCellData>, withMerge: Boolean = false) {
        // update the loaded date range used by refresh and load more
        processNewFeedData(newCell)

        // If the list is null or empty, the new cells replace it whether or not a merge was asked
        // for.
        if (feed.value?.isEmpty() != false) {
            feed.value = newCell
        } else {
            if (withMerge) {
                feed.value = mergeCells(feed.value!!, newCell)
            } else {
                feed.value = feed.value!! + newCell
            }
        }
    }

    private fun mergeCells(from: List<FeedCellData>, update: List<FeedCellData>): List<FeedCellData> {
        // Existing cells whose id appears in update are dropped and the new copy takes their
        // place. For example, from [A, B] and update [B', C] give [B', C, A].
        val deduplicated = from.filter { u -> update.none { l -> l.id == u.id } }
        val merged = (update + deduplicated).toMutableList()
        val onboarding = merged.indexOfFirst { it.type == FeedCellData.Type.ONBOARDING }
        // The onboarding cell moves to the front only if it isn't already first.
        if (onboarding > 0) {
            val cellData = merged[onboarding]
            merged.removeAt(onboarding)
            merged.add(0, cellData)
        }
        val end = merged.indexOfFirst { it.type == FeedCellData.Type.END_OF_FEED }
        // The end-of-feed cell is moved to the last position.
        if (end >= 0 && end != merged.size - 1) {
            val cellData = merged[end]
            merged.removeAt(end)
            merged.add(cellData)
        }
        return merged
    }

    private fun processNewFeedData(data: List<FeedCellData>) {
        for (cell in data) {
            // Cells without a date leave both bounds unchanged.
            cell.date?.let { date ->
                val longVersion = date.time
                if (longVersion < feedTo) {
                    feedTo = longVersion
                }
                if (longVersion > feedFrom) {
                    feedFrom = longVersion
                }
            }
        }
    }
}
