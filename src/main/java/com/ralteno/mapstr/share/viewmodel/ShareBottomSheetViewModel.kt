/*
 * Backs a share sheet for one feed cell. The host must call init first, because shareTo and
 * externalShare read the cell and source string it stores. Contacts from refreshFriends are
 * filtered by the text from setFilterText, and each change republishes shareContacts. shareTo
 * sends the cell to one user in chat and then posts that user to sharedTo. externalShare logs an
 * event, calls shareService.newsfeed with the cell id and sets externalShared; both analytics
 * events carry the source string given to init.
 */
package com.ralteno.mapstr.share.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.chat.data.IMessagingService
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.share.data.IShareService
import com.ralteno.mapstr.utils.extensions.normalize
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ShareBottomSheetViewModel @Inject constructor(
    private val shareService: IShareService,
    private val messagingService: IMessagingService
) : ViewModel() {

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    private lateinit var cellData: FeedCellData

    /**
     * Elements are nullable so the unfiltered list can hold its leading null; filtered lists hold
     * no null.
     */
    val shareContacts = MutableLiveData<List<MapUserProfile?>>()
    val sharedTo = MutableLiveData<MapUserProfile>()
    val externalShared = MutableLiveData<Boolean>()

    // contacts & filter
    private var contacts = listOf<MapUserProfile>()
    /**
     * Stored already trimmed, lowercased and normalized, so computeFilter can match it against
     * names prepared the same way.
     */
    private var query = ""

    // analytics
    private var contentSharedFrom = ""

    fun init(cell: FeedCellData, from: String) {
        contentSharedFrom = from
        cellData = cell
    }

    fun refreshFriends(friends: List<MapUserProfile>) {
        contacts = friends
        applyFilter()
    }

    fun setFilterText(filterText: String) {
        query = filterText.trim().lowercase().normalize()
        applyFilter()
    }

    fun shareTo(mapUserProfile: MapUserProfile) {
        viewModelScope.launch {
            Analytics.send(
                Event(
                    Event.Type.ShareToChat,
                    "type",
                    "post_newsfeed",
                    "content",
                    cellData.id,
                    "account",
                    CurrentUser.getUserProfile()?.accountType.toString().lowercase(),
                    "from",
                    contentSharedFrom
                )
            )

            // sharedTo is set only once sendFeedCell has returned, so if it throws, observers
            // never see this user.
            messagingService.sendFeedCell(mapUserProfile.objectId, cellData)
            sharedTo.value = mapUserProfile
        }
    }

    fun externalShare() {
        viewModelScope.launch {
            // A cell without an id sends no event and makes no share call, yet externalShared
            // still becomes true below.
            cellData.id?.let {
                // analytics
                Analytics.send(
                    Event(
                        Event.Type.Share,
                        "sender",
                        CurrentUser.getUserProfile()?.objectId,
                        "type",
                        "post_newsfeed",
                        "method",
                        "unknown",
                        "account",
                        CurrentUser.getUserProfile()?.accountType.toString().lowercase(),
                        "content",
                        it,
                        "from",
                        contentSharedFrom
                    )
                )

                shareService.newsfeed(it)
            }
            externalShared.value = true
        }
    }

    private fun applyFilter() {
        // viewModelScope runs on the main dispatcher, so shareContacts can be set with value
        // directly; only the filtering moves off that thread.
        viewModelScope.launch {
            // without a filter the list starts with a null entry ahead of the contacts
            val applied = if (query.isEmpty()) {
                listOf(null) + contacts
            } else {
                computeFilter()
            }
            shareContacts.value = applied
        }
    }

    private suspend fun computeFilter(): List<MapUserProfile> =
        withContext(Dispatchers.Default) {
            // Matching uses the normalized name, but sorting uses only the lowercased name; for
            // example, query "an" keeps "Dan" and "Ann", ordered "Ann", "Dan".
            contacts.filter { it.name.lowercase().normalize().contains(query) }.sortedBy { it.name.lowercase() }
        }
}
