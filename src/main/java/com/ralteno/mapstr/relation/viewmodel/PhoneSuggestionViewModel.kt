/*
 * init reads the contacts in viewModelScope and uploads them only when the book is non-empty and
 * upload is allowed. It then requests the ranked suggestions. The loading flag goes up at the
 * start and is cleared in finally whatever happens. Any failure gives an empty list.
 */
package com.ralteno.mapstr.relation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.relation.data.IContactProvider
import com.ralteno.mapstr.relation.data.IRelationSuggestionService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The phone-book suggestions of PhoneSuggestionFragment: the contacts of the book, with the number
 * of their friends on the app; the book is uploaded first when the user agreed to it.
 */
@HiltViewModel
class PhoneSuggestionViewModel @Inject constructor(
    private val suggestionService: IRelationSuggestionService,
    private val contactProvider: IContactProvider
) : ViewModel() {

    val isLoadingContacts = MutableLiveData(false)
    val suggestions = MutableLiveData<List<BooksManager.ContactBookSuggestion>>()

    fun init(permissionToUpload: Boolean) {
        isLoadingContacts.value = true
        viewModelScope.launch {
            try {
                val contacts = contactProvider.get()
                // The upload's Boolean result is ignored; a refused upload still goes on to the
                // suggestions.
                if (contacts.isNotEmpty() && permissionToUpload) suggestionService.uploadContacts(contacts)
                // An empty book skips the server call and yields an empty list.
                suggestions.value = if (contacts.isEmpty()) listOf() else suggestionService.getSuggestionsFromContactsBook(contacts)
            } catch (error: Throwable) {
                suggestions.value = listOf()
                // A ParseException still empties the list but is not logged or reported.
                if (error !is ParseException) {
                    MapLog.log("error: " + error.localizedMessage)
                    MapLog.exception(Throwable("PhoneSuggestionViewModel init failure"))
                }
            } finally {
                // Runs on success, on failure and on cancellation.
                isLoadingContacts.value = false
            }
        }
    }
}
