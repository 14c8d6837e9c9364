/*
 * Wraps relationship actions as RxJava types on top of ParseServices. Each method builds a
 * one-entry parameter map keyed by a user id or a profile id and passes it with a function name.
 * Reads and the observe toggle return a Single of the decoded result. Follow, unfollow and the
 * accept or decline of a request return a Completable, which reports only success or failure.
 */
package com.ralteno.mapstr.data.services

import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.utils.helpers.ParseServices
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

object RelationshipServices {
    /**
     * The "newPlaces" flag is always sent as true, and callers cannot change it.
     */
    fun getRelation(): Single<Map<String, List<IMapProfile>>> =
            ParseServices.callFunction("retrieveRelations", mapOf("newPlaces" to true))

    fun observeUser(userId: String, observe: Boolean): Single<Any> {
        val params = mapOf("userId" to userId)
        // One entry point serves both directions with the same parameters: true calls
        // "observeUser" and false calls "unobserveUser".
        return if (observe) {
            ParseServices.callFunction("observeUser", params)
        } else {
            ParseServices.callFunction("unobserveUser", params)
        }
    }

    fun isObservingUser(userId: String): Single<Boolean> {
        val params = mapOf("userId" to userId)
        return ParseServices.callFunction("isObservingUser", params)
    }

    fun follow(mapUserProfileId: String): Completable {
        return ParseServices.callCompletableFunction("followProfile", mapOf("profileId" to mapUserProfileId))
    }

    fun unfollow(mapUserProfileId: String): Completable {
        return ParseServices.callCompletableFunction("unfollowProfile", mapOf("profileId" to mapUserProfileId))
    }

    fun acceptRequest(mapUserProfileId: String): Completable {
        return ParseServices.callCompletableFunction("acceptRequest", mapOf("profileId" to mapUserProfileId))
    }

    fun declineRequest(mapUserProfileId: String): Completable {
        return ParseServices.callCompletableFunction("declineRequest", mapOf("profileId" to mapUserProfileId))
    }
}
