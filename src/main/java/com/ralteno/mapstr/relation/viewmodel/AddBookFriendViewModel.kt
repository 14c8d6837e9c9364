/*
 * Loads users matched from the device contacts book and from phone numbers, merges the two lists,
 * and publishes the filtered result through LiveData. init runs on viewModelScope and raises
 * isLoading before the lookups and lowers it in finally, so the flag drops only after contacts is
 * set. filterContacts does its filtering on the IO dispatcher and hands the list back before
 * contacts is assigned.
 */
package com.ralteno.mapstr.relation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getFollowees
import com.ralteno.mapstr.data.getInvited
import com.ralteno.mapstr.relation.data.IBookContactMatchingService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class AddBookFriendViewModel @Inject constructor(private val bookContactMatchingService: IBookContactMatchingService) :
    ViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val contacts = MutableLiveData<List<MapUserProfile>>()

    fun init() {
        viewModelScope.launch {
            try {
                isLoading.value = true

                val matchedProfilesFromContactBook =
                    bookContactMatchingService.retrieveUserProfilesFromContactsBook()
                val matchedProfilesFromPhone =
                    bookContactMatchingService.retrieveUserProfilesFromPhoneNumber()

                val matchedProfiles =
                    matchedProfilesFromContactBook.plus(matchedProfilesFromPhone)
                // after duplicates are filtered, we also discard those invited or connected
                // deferring this task to IO thread.
                contacts.value = filterContacts(matchedProfiles)
            } catch (e: Throwable) {
                // Any failure in either lookup or in the filter publishes an empty list, so
                // observers still get an update.
                contacts.value = emptyList()
            } finally {
                isLoading.value = false
            }
        }
    }

    private suspend fun filterContacts(baseContacts: List<MapUserProfile>): List<MapUserProfile> {
        return withContext(Dispatchers.IO) {
            // Invited users and followees together form the exclusion set, and each candidate is
            // checked against it by userId.
            val blockList = getInvited(FriendsManager.getRelations()).plus(getFollowees(FriendsManager.getRelations()))
            val userId = CurrentUser.getUserProfile()?.userId
            // distinctBy keeps the first profile for each userId, then the current user and
            // excluded ids are dropped; for A, B, A, self with B followed, the result is [A]. With
            // no current profile, userId is null and no profile with a non-null id is removed as
            // self.
            baseContacts
                .distinctBy { matchedProfile ->
                    matchedProfile.userId
                }
                .filterNot { matchedProfile -> matchedProfile.userId == userId }
                .filterNot { matchedProfile -> blockList.any { item -> item.userId == matchedProfile.userId } }
        }
    }
}
