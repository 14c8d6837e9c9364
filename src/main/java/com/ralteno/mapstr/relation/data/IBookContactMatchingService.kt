/*
 * Finds app users through the phone book or through the user's phone number.
 */
package com.ralteno.mapstr.relation.data

import com.ralteno.mapstr.data.MapUserProfile

interface IBookContactMatchingService {
    suspend fun retrieveUserProfilesFromContactsBook(): List<MapUserProfile>
    suspend fun retrieveUserProfilesFromPhoneNumber(): List<MapUserProfile>
}
