/*
 * Contract for the profile screen's server work, bound by Hilt to ProfileService: alias and e-mail
 * checks, then a suspending update.
 */
package com.ralteno.mapstr.settings.data

import android.graphics.Bitmap

interface IProfileService {
    suspend fun isAliasValid(alias: String): Boolean
    suspend fun isEmailExisting(email: String): Boolean
    suspend fun update(alias: String?, firstName: String?, lastName: String?, email: String?, description: String?, website: String?, newPicture: Bitmap?)
}
