package com.ralteno.mapstr.store.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.relation.data.IContactProvider
import com.ralteno.mapstr.relation.data.IRelationSuggestionService

import javax.inject.Inject

import kotlinx.coroutines.launch

@dagger.hilt.android.lifecycle.HiltViewModel
class StoreReferralViewModel @Inject constructor(
    private val service: IRelationSuggestionService,
    private val contactProvider: IContactProvider
) :
    ViewModel() {

    val isLoading = MutableLiveData<Boolean>().apply { value =false }
    val contactSuggestions = MutableLiveData<List<BooksManager.ContactBookSuggestion>>()

    fun init() {
        viewModelScope.launch {
            // Loads only when nothing is shown yet and no load is running, so calling init again
            // does not upload the contacts a second time. A list left null or empty triggers a retry.
            if (contactSuggestions.value.isNullOrEmpty() && isLoading.value != true) {
                refreshContactsSuggestions()
            }
        }
    }

    private suspend fun refreshContactsSuggestions() {
        try {
            isLoading.value = true
            val contacts = contactProvider.get()
            // With no contacts the suggestions stay unset, so the next init tries again.
            if (contacts.isNotEmpty()) {
                // Upload the contacts book to the suggestion service
                service.uploadContacts(contacts)

                // Show suggestions from the contacts book
                val suggestions = service.getSuggestionsFromContactsBook(contacts).takeUnless { it.isNullOrEmpty() }
                    // Else show the contacts themselves
                    ?: contacts.map { BooksManager.ContactBookSuggestion(it.givenName ?: "", it.familyName ?: "", 0) }

                contactSuggestions.value = suggestions
            }
        } catch (e: Throwable) {
            // Errors are ignored; the loading state is reset below
        } finally {
            // Runs on success, error and cancellation, so the loading flag never stays true.
            isLoading.value = false
        }
    }
}
