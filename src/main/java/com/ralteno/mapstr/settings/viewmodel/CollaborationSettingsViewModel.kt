/*
 * Manages the collaborator list and the user search for collaboration settings. refresh loads
 * pending and accepted collaborators and publishes them as Result values. setSearchText turns the
 * typed text into either a single email invitation or a filtered user search. Only the most recent
 * search is kept running.
 */
package com.ralteno.mapstr.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.settings.data.CollaborationServices
import com.ralteno.mapstr.utils.helpers.Tools

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class CollaborationSettingsViewModel : ViewModel() {

    val contributors = MutableLiveData<List<Result>>()
    val searchResult = MutableLiveData<List<Result>>()

    private var searchDisposable: Disposable? = null

    fun refresh() {
        CollaborationServices.retrieveCollaborators()
            .map {
                // Pending collaborators come before accepted ones. A missing key counts as empty,
                // and the current user is removed from the merged list.
                val myId = CurrentUser.parseUser().objectId
                val collaborators = it["collaborators"] ?: emptyList()
                val pendingCollaborators =
                    it["pending_collaborators"] ?: emptyList()
                (pendingCollaborators + collaborators).filter { c -> c.userId != myId }
            }
            .subscribeBy(
                onSuccess = {
                    contributors.postValue(it.map { profile ->
                        Result(
                            profile
                        )
                    })
                },
                onError = {},
            )
    }

    fun setSearchText(search: String) {
        // The previous search is disposed so that a slower, stale search cannot overwrite newer
        // results.
        searchDisposable?.dispose()
        if (search.isBlank()) {
            searchResult.value = emptyList()
        } else {
            // A valid email skips the search and yields one Result that has no profile and the
            // lowercased address.
            searchDisposable = (if (Tools.isValidEmail(search.lowercase())) {
                Single.just(listOf(Result(email = search.lowercase())))
            } else {
                // Search hits are kept only when the name or alias contains the raw text, ignoring
                // case.
                FriendsManager
                    .searchUser(search)
                    .map { users ->
                        users.filter { user -> user.name.contains(search, ignoreCase = true) || user.alias?.contains(search, ignoreCase = true) == true }
                            .map { profile -> Result(profile) }
                    }
                    .subscribeOn(Schedulers.computation())
            })
                .subscribeBy(onSuccess = {
                    searchResult.postValue(it)
                }, onError = {})
        }
    }

    /**
     * A Result holds either a profile or an email address. When it wraps a profile, email stays
     * empty.
     */
    data class Result(val profile: MapUserProfile? = null, val email: String = "")
}
