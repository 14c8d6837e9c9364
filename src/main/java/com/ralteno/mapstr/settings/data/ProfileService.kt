package com.ralteno.mapstr.settings.data

import android.graphics.Bitmap
import com.parse.ParseException
import com.parse.coroutines.callCloudFunction
import com.parse.coroutines.suspendGet
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.ParseFileServices
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The signed-in user's profile on the server: alias and e-mail checks, then the edit itself. */
class ProfileService @Inject constructor() : IProfileService {

    /** Cloud "validateAlias" {alias}: the server refuses a malformed or taken alias. */
    override suspend fun isAliasValid(alias: String): Boolean = try {
        callCloudFunction<Any?>("validateAlias", mapOf("alias" to alias))
        true
    } catch (e: ParseException) {
        false
    }

    /** Cloud "isExistingUser" {email}. */
    override suspend fun isEmailExisting(email: String): Boolean =
        callCloudFunction<Any?>("isExistingUser", mapOf("email" to email.trim().lowercase())) == true

    /**
     * A changed alias goes first (cloud "askForNewAlias"), then cloud "updateProfile" with the
     * other fields and the uploaded picture; the local profile is fetched again afterwards.
     */
    override suspend fun update(alias: String?, firstName: String?, lastName: String?, email: String?, description: String?, website: String?, newPicture: Bitmap?) {
        val profile = CurrentUser.getUserProfile()?.fetchIfNeededInBackground<MapUserProfile>()?.suspendGet()
        if (!alias.isNullOrEmpty() && alias != profile?.alias) {
            callCloudFunction<Any?>("askForNewAlias", mapOf("alias" to alias))
        }
        val params = mutableMapOf<String, Any?>("firstName" to firstName, "lastName" to lastName, "description" to description, "website" to website)
        if (!email.isNullOrEmpty() && email != CurrentUser.parseUser()?.email) params["email"] = email
        if (newPicture != null) params["picture"] = withContext(Dispatchers.IO) { ParseFileServices.upload(newPicture) }
        callCloudFunction<Any?>("updateProfile", params.filterValues { it != null })
        profile?.fetchInBackground<MapUserProfile>()?.suspendGet()
        CurrentUser.parseUser()?.fetchInBackground<com.parse.ParseUser>()?.suspendGet()
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class ProfileServiceModule {
    @Binds
    abstract fun bindProfileService(service: ProfileService): IProfileService
}
