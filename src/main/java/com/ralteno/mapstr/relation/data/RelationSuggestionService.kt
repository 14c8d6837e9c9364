/*
 * Implements both suggestion interfaces with Parse Cloud functions, one call per method, named in
 * each method's comment. Profile lists go through profiles(), which keeps only MapUserProfile
 * entries and turns a null reply into an empty list. Contact suggestions are read from maps field
 * by field, with defaults. The Hilt module binds both interfaces to this single class and binds
 * the contact provider to BookContactProvider.
 */
package com.ralteno.mapstr.relation.data

import com.parse.ParseException
import com.parse.coroutines.callCloudFunction
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.data.Contact
import com.ralteno.mapstr.data.MapUserProfile
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

/** Who to follow and whom to invite, and the users found through the phone books. */
class RelationSuggestionService @Inject constructor() : IRelationSuggestionService, IBookContactMatchingService {

    /** Cloud "retrieveSuggestions" {}. */
    override suspend fun getSuggestions(): List<MapUserProfile> = profiles("retrieveSuggestions")

    /** Cloud "retrieveSuggestions" {facebook: true}: the suggestions who log in with Facebook. */
    override suspend fun getFacebookSuggestions(): List<MapUserProfile> = profiles("retrieveSuggestions", mapOf("facebook" to true))

    /** Cloud "retrieveContactsBookSuggestions" {contacts}: the contacts to invite, as the server ranks them. */
    override suspend fun getSuggestionsFromContactsBook(contacts: List<Contact>): List<BooksManager.ContactBookSuggestion> =
        callCloudFunction<List<Map<String, Any?>>?>("retrieveContactsBookSuggestions", mapOf("contacts" to BooksManager.toUploadable(contacts)))
            ?.map {
                // A missing field or one of another type falls back to "" for the names and the
                // number and to 0 for the count. The count accepts any Number, so 3.0 becomes 3.
                BooksManager.ContactBookSuggestion(
                    it["firstName"] as? String ?: "", it["lastName"] as? String ?: "",
                    (it["friendCount"] as? Number)?.toInt() ?: 0, it["phoneNumber"] as? String ?: ""
                )
            } ?: emptyList()

    /** Cloud "uploadContactsBook" {contacts}; false when the server refused. */
    override suspend fun uploadContacts(contacts: List<Contact>): Boolean = try {
        // The reply is ignored; only whether the call throws matters. A ParseException gives
        // false, and any other exception reaches the caller.
        callCloudFunction<Any?>("uploadContactsBook", mapOf("contacts" to BooksManager.toUploadable(contacts)))
        true
    } catch (e: ParseException) {
        false
    }

    override suspend fun retrieveUserProfilesFromContactsBook(): List<MapUserProfile> = profiles("retrieveUserProfilesFromContactsBook")

    override suspend fun retrieveUserProfilesFromPhoneNumber(): List<MapUserProfile> = profiles("retrieveUserProfilesFromPhoneNumber")

    /**
     * Elements of any other type are dropped silently, so a reply of another shape yields fewer
     * profiles, not an error.
     */
    private suspend fun profiles(function: String, params: Map<String, Any> = emptyMap()): List<MapUserProfile> =
        callCloudFunction<List<Any?>?>(function, params)?.filterIsInstance<MapUserProfile>() ?: emptyList()
}

/**
 * Both suggestion interfaces bind to RelationSuggestionService, so asking for either one gets this
 * implementation.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RelationDataModule {
    @Binds
    abstract fun bindSuggestionService(service: RelationSuggestionService): IRelationSuggestionService

    @Binds
    abstract fun bindBookContactMatchingService(service: RelationSuggestionService): IBookContactMatchingService

    @Binds
    abstract fun bindContactProvider(provider: BookContactProvider): IContactProvider
}
