/*
 * Loads a single feed cell by id and reports progress through two LiveData fields: load() sets
 * state to LOADING, asks feedService for the cell inside viewModelScope, stores the result in
 * cell, then sets LOADED or ERROR.
 */
package com.ralteno.mapstr.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralteno.mapstr.feed.data.IFeedService
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.log.data.ILogService
import com.parse.ParseException
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class FeedPostViewModel @Inject constructor(
  private val feedService: IFeedService,
  private val logService: ILogService
) : ViewModel() {

  enum class State { LOADING, LOADED, ERROR }

  val state = MutableLiveData<State>()

  val cell = MutableLiveData<FeedCellData?>()

  fun load(feedCellId: String) {
    viewModelScope.launch {
      state.value = State.LOADING
      try {
        cell.value = feedService.loadCell(feedCellId)
        // A null cell is treated as a failure, so observers see ERROR rather than LOADED.
        state.value = cell.value?.let {
          State.LOADED
        } ?: State.ERROR
      } catch (e: Throwable) {
        // A ParseException ends in ERROR without being logged; any other throwable is logged
        // first.
        if (e !is ParseException) {
          logService.log("error: ${e.localizedMessage}")
          logService.exception(Throwable("load cell error"))
        }
        state.value = State.ERROR
      }
    }
  }
}
