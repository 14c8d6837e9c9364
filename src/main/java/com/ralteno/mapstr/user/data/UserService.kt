/*
 * Sends a phone number and the upper-cased region to the updateUserPhone Parse cloud function, and
 * returns the ParseUser it yields.
 */
package com.ralteno.mapstr.user.data

import com.parse.ParseUser
import com.parse.coroutines.callCloudFunction
import javax.inject.Inject

class UserService @Inject constructor() : IUserService {
    override suspend fun updateUserPhone(region: String, phoneNumber: String): ParseUser =
        callCloudFunction(
            "updateUserPhone",
            mapOf("phoneRegion" to region.uppercase(), "phone" to phoneNumber)
        )
}
