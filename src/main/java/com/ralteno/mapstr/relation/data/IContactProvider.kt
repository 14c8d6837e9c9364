/*
 * Supplies the device's contacts through a suspending call.
 */
package com.ralteno.mapstr.relation.data

import com.ralteno.mapstr.data.Contact

interface IContactProvider {
    suspend fun get(): List<Contact>
}
