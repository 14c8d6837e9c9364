/*
 * Describes an account that can be picked at sign-in, built from one raw map returned by the
 * cloud. The "connectWith" entry chooses the sign-in method and, for email sign-in, also supplies
 * the email. The "profile" entry must already be a MapUserProfile.
 */
package com.ralteno.mapstr.onboarding.model

import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.onboarding.data.LoginServices.ConnectingMethod
import com.ralteno.mapstr.utils.helpers.Tools

data class ExistingAccount(
    val connectingMethod: ConnectingMethod,
    val profile: MapUserProfile,
    val email: String,
) {
    companion object {
        fun fromRawData(map: Map<String, Any>): ExistingAccount? {
            val connectWith = map["connectWith"]
            val profile = map["profile"]

            // The profile check happens first: an entry whose "profile" value is not a
            // MapUserProfile yields null whatever connectWith holds.
            if (profile is MapUserProfile) {
                return ExistingAccount(
                    connectingMethod = when {
                        connectWith == "facebook" -> ConnectingMethod.FACEBOOK
                        connectWith == "google" -> ConnectingMethod.GOOGLE
                        // Any value other than "facebook" or "google" becomes NORMAL only if
                        // Tools.isValidEmail accepts it. Otherwise the return inside the when
                        // leaves fromRawData with null before any ExistingAccount is built.
                        Tools.isValidEmail(connectWith as String) -> ConnectingMethod.NORMAL
                        else -> return null
                    },
                    profile = profile,
                    email = when (connectWith) {
                        "facebook", "google" -> ""
                        else -> connectWith as String
                    }
                )
            }

            return null
        }
    }
}
