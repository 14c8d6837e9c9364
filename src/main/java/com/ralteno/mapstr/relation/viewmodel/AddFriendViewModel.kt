/*
 * Fetches general friend suggestions and contact-book suggestions, and can upload the device
 * contacts to refresh the contact-book list. init runs each step in order on viewModelScope:
 * suggestions first, then reading and matching contacts, then an upload and a second match only
 * when permitted. If a step throws, the later steps are skipped and values already published stay
 * in place.
 */
package com.ralteno.mapstr.relation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.relation.data.IContactProvider
import com.ralteno.mapstr.relation.data.IRelationSuggestionService
import com.parse.ParseException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AddFriendViewModel @Inject constructor(
    private val service: IRelationSuggestionService,
    private val contactProvider: IContactProvider
) : ViewModel() {

    val suggestions = MutableLiveData<List<MapUserProfile>>()
    val bookSuggestion = MutableLiveData<List<BooksManager.ContactBookSuggestion>>()

    fun init(permissionToUpload: Boolean) {
        viewModelScope.launch {
            try {
                suggestions.value = service.getSuggestions()
                val contacts = contactProvider.get()
                if (contacts.isEmpty()) {
                    // With no contacts there is nothing to match or upload, so an empty list is
                    // published and the upload is skipped.
                    bookSuggestion.value = listOf()
                } else {
                    // Published before any upload, so the list still shows when upload is not
                    // permitted or fails.
                    bookSuggestion.value = service.getSuggestionsFromContactsBook(contacts)
                    // contacts are only uploaded with permission
                    if (!permissionToUpload) {
                        return@launch
                    }
                    // user can upload contacts
                    val uploaded = service.uploadContacts(contacts)
                    // A failed upload leaves the first contact-book result in place.
                    if (!uploaded) {
                        return@launch
                    }
                    // remote upload complete, update local suggestions
                    bookSuggestion.value = service.getSuggestionsFromContactsBook(contacts)

                }
            } catch (error: Throwable) {
                // ParseException is swallowed without logging; any other error is logged with its
                // message and a fixed exception.
                if (error !is ParseException) {
                    MapLog.log("error: " + error.localizedMessage)
                    MapLog.exception(Throwable("AddFriendViewModel init failure"))
                }
            }
        }
    }
}
