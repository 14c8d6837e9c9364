/*
 * Loads Facebook-based friend suggestions into LiveData, with isLoadingContacts marking the
 * request as in flight. The flag is set before the coroutine starts and cleared in finally, so it
 * returns to false on success, on error or on cancellation.
 */
package com.ralteno.mapstr.relation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.relation.data.IRelationSuggestionService
import com.parse.ParseException
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FacebookSuggestionViewModel @Inject constructor(
    private val suggestionService: IRelationSuggestionService
) : ViewModel() {

    /**
     * Starts as false, so observers see no loading state before init is called.
     */
    val isLoadingContacts = MutableLiveData(false)
    val suggestions = MutableLiveData<List<MapUserProfile>>()

    fun init() {
        isLoadingContacts.value = true
        viewModelScope.launch {
            try {
                suggestions.value = suggestionService.getFacebookSuggestions()
            } catch (e: Throwable) {
                // handle errors
                if (e !is ParseException && e !is CancellationException) {
                    MapLog.log("Error: " + e.localizedMessage)
                    MapLog.exception(Throwable("PhoneSuggestion loadSuggestions failure"))
                }
            } finally {
                isLoadingContacts.value = false
            }
        }
    }
}
