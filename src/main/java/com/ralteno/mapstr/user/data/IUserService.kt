/*
 * Suspending update of a user's phone number with its region, returning the ParseUser.
 */
package com.ralteno.mapstr.user.data

import com.parse.ParseUser

interface IUserService {
    suspend fun updateUserPhone(region: String, phoneNumber: String): ParseUser
}
