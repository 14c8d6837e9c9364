/*
 * Suggests profiles to follow, ranks phone-book contacts to invite and uploads the phone book;
 * every call suspends, so it must run in a coroutine.
 */
package com.ralteno.mapstr.relation.data

import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.data.Contact
import com.ralteno.mapstr.data.MapUserProfile

interface IRelationSuggestionService {
    suspend fun getSuggestions(): List<MapUserProfile>
    suspend fun getFacebookSuggestions(): List<MapUserProfile>
    suspend fun getSuggestionsFromContactsBook(contacts: List<Contact>): List<BooksManager.ContactBookSuggestion>
    suspend fun uploadContacts(contacts: List<Contact>): Boolean
}
