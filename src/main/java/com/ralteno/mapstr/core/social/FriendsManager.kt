package com.ralteno.mapstr.core.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.parse.ParseCloud
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.friends
import com.ralteno.mapstr.data.services.RelationshipInviteServices
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.log.MapLog
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The signed-in user's relations, as the server lists them (followers, followees, invitations
 * both ways, purchases, collaborations), and the friends among them: the profiles that follow
 * the user and that the user follows back. Screens observe friends; every reload replaces both.
 */
object FriendsManager {

    /** The relations map (see data/RelationMap.kt), empty until the first load. */
    @JvmField
    @Volatile
    var relations: Map<String, List<IMapProfile>> = emptyMap()

    /** Null until the first load; then the friends of the last relations loaded. */
    @JvmField
    val friends = MutableLiveData<List<MapUserProfile>>()

    private var loading: Disposable? = null

    fun getFriends(): LiveData<List<MapUserProfile>> = friends

    fun getRelations(): Map<String, List<IMapProfile>> = relations

    /** Loads the relations of the user who just signed in. */
    fun init() {
        loadFriendsIfNeeded()
    }

    /** Forgets the relations of the previous user (account switch, sign-out). */
    fun reset() {
        loading?.dispose()
        loading = null
        relations = emptyMap()
        friends.postValue(null)
    }

    fun loadFriendsIfNeeded() {
        if (friends.value == null && loading == null) refreshRelations()
    }

    /** Cloud "retrieveRelations" {newPlaces: true}; a failure keeps what was loaded before. */
    fun refreshRelations() {
        loading?.dispose()
        loading = RelationshipServices.getRelation().subscribeBy(
            onSuccess = {
                loading = null
                setRelations(it)
            },
            onError = {
                loading = null
                MapLog.log("FriendsManager: relations not loaded: ${it.message}")
            }
        )
    }

    /** Replaces the relations and publishes their friends. */
    fun setRelations(newRelations: Map<String, List<IMapProfile>>) {
        relations = newRelations
        friends.postValue(newRelations.friends)
    }

    /** Cloud "retrieveUsersContaining" {text}: the users whose alias or name holds the text. */
    fun searchUser(text: String): Single<List<MapUserProfile>> = Single.fromCallable {
        ParseCloud.callFunction<List<Any?>?>("retrieveUsersContaining", hashMapOf("text" to text))
            ?.filterIsInstance<MapUserProfile>() ?: emptyList()
    }

    fun searchForUsers(text: String, callback: Callback<List<MapUserProfile>>) {
        ParseCloud.callFunctionInBackground<List<Any?>?>("retrieveUsersContaining", hashMapOf("text" to text)) { result, e ->
            if (e != null) callback.failure(e)
            else callback.success(result?.filterIsInstance<MapUserProfile>() ?: emptyList())
        }
    }

    /** Stops following the profile (cloud "unfollowProfile" {profileId}), then reloads. */
    fun cancelFriend(profile: MapUserProfile, callback: Callback<Void>) {
        val profileId = profile.objectId ?: return callback.failure(IllegalArgumentException("Profile without id"))
        RelationshipServices.unfollow(profileId).subscribeBy(
            onComplete = {
                refreshRelations()
                callback.success(null)
            },
            onError = { callback.failure(it) }
        )
    }

    /** Withdraws the invitation (cloud "declineInvite" {userProfileId}), then reloads. */
    fun cancelInvite(profile: MapUserProfile, callback: Callback<Void>) {
        RelationshipInviteServices.declineInvite(profile, object : Callback<Any>() {
            override fun success(result: Any?) {
                refreshRelations()
                callback.success(null)
            }

            override fun failure(error: Throwable?) {
                callback.failure(error)
            }
        })
    }
}
