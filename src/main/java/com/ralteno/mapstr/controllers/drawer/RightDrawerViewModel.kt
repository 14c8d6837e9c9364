/*
 * Builds the friend and map lists for the right drawer off the main thread and publishes them
 * through `processedFriends`. `refresh` takes the current value of `FriendsManager.friends` and
 * hands it to `processFriends`. That function runs on `Dispatchers.Default`, merges the friends
 * with purchased maps, sorts them, and splits them against the user's favorites. Because
 * `viewModelScope` resumes on the main dispatcher, the bundled `ProcessedFriends` is then assigned
 * to the LiveData there.
 */
package com.ralteno.mapstr.controllers.drawer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.inviting
import com.ralteno.mapstr.data.invited
import com.ralteno.mapstr.data.pendingCollaborations
import com.ralteno.mapstr.data.purchases
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RightDrawerViewModel : ViewModel() {
    val processedFriends = MutableLiveData<ProcessedFriends?>()
    fun refresh() {
        viewModelScope.launch {
            // When the friends LiveData has no value yet, nothing is launched further and
            // `processedFriends` keeps whatever it held before.
            FriendsManager.friends.value?.let {
                processedFriends.value = processFriends(it)
            }
        }
    }

    private suspend fun processFriends(friends: List<MapUserProfile>): ProcessedFriends {
        return withContext(Dispatchers.Default) {
            val favorites = CurrentUser.getFavorites()
            var sortedFriends: MutableList<IMapProfile> = mutableListOf()
            sortedFriends.addAll(friends)

            // adding the purchased maps too
            sortedFriends.addAll(FriendsManager.relations.purchases)

            // Sorts descending by `newPlaceCount`, and on ties descending by `mapPlaceCount`. For
            // example, new counts 2 and 5 put the 5 first, while equal new counts of 3 with place
            // counts 10 and 40 put the 40 first.
            sortedFriends.sortWith(Comparator { p1: IMapProfile?, p2: IMapProfile? ->
                val diff = p2!!.newPlaceCount - p1!!.newPlaceCount
                if (diff == 0) p2.mapPlaceCount - p1.mapPlaceCount
                else diff
            })
            // all friends without the favorites
            val mapList = sortedFriends.filter { f ->
                favorites.none { fav ->
                    fav.objectId == f.objectId
                }
            }

            // favorites that are map profiles
            val favoriteList = favorites.filterIsInstance<IMapProfile>()

            // The `inviting` field receives the concatenation of inviting relations followed by
            // pending collaborations, not inviting relations alone.
            ProcessedFriends(
                friends,
                favorites,
                sortedFriends,
                mapList,
                favoriteList,
                FriendsManager.relations.invited,
                FriendsManager.relations.inviting + FriendsManager.relations.pendingCollaborations
            )
        }
    }

    class ProcessedFriends(
        val friends: List<MapUserProfile>,
        val rawFavoriteList: List<ParseObject>,
        val rawMapList: List<IMapProfile>,
        val mapList: List<IMapProfile>,
        val favoriteList: List<IMapProfile>,
        val invited: List<MapUserProfile>,
        val inviting: List<MapUserProfile>
    )
}
