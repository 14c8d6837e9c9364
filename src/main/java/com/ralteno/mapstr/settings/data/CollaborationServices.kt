package com.ralteno.mapstr.settings.data

import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.settings.model.CollaborationHistory
import com.ralteno.mapstr.utils.helpers.ParseServices
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** The collaborators of the current user's map and what they changed on it, kept by the cloud. */
object CollaborationServices {

    /** "collaborators" and "pending_collaborators" of the current user's map. */
    fun retrieveCollaborators(): Single<Map<String, List<MapUserProfile>>> =
        ParseServices.callFunction("retrieveCollaborators", hashMapOf<String, Any>())

    fun inviteCollaboratorByProfileId(profileId: String): Completable =
        ParseServices.callCompletableFunction("inviteCollaborator", hashMapOf("profileId" to profileId))

    fun inviteCollaboratorByEmail(email: String): Completable =
        ParseServices.callCompletableFunction("inviteCollaborator", hashMapOf("email" to email))

    fun removeCollaborator(profileId: String): Completable =
        ParseServices.callCompletableFunction("removeCollaborator", hashMapOf("profileId" to profileId))

    fun retrieveCollaborationHistory(): Single<List<CollaborationHistory>> =
        ParseServices.callFunction("retrieveCollaborationHistory", hashMapOf<String, Any>())

    /** Undoes the given changes of collaborators on the map. */
    fun cancelCollaborationHistory(historyIds: List<String>): Completable =
        ParseServices.callCompletableFunction("cancelCollaborationHistory", hashMapOf("historyIds" to historyIds))
}
