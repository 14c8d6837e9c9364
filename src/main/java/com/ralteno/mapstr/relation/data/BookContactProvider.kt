/*
 * Loads device address-book contacts on the IO dispatcher and returns an empty list when
 * READ_CONTACTS is not granted. Otherwise it keeps only contacts that have at least one phone
 * number and a given or family name.
 */
package com.ralteno.mapstr.relation.data

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ralteno.mapstr.core.sharing.ContactsManager
import com.ralteno.mapstr.data.Contact
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookContactProvider @Inject constructor(
    @ApplicationContext private val context: Context
) : IContactProvider {

    override suspend fun get(): List<Contact> = withContext(Dispatchers.IO) {
        val items = mutableListOf<Contact>()

        // The permission is checked on every call, so a grant made later takes effect on the next
        // get without recreating the provider.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return@withContext items
        }

        val contacts = ContactsManager.getContacts(context)
        if (!contacts.isNullOrEmpty()) {
            for (contact: Contact in contacts) {
                if (contact.phoneNumbers.isNullOrEmpty()) continue
                // A contact is skipped only when both names are null or empty, so one with just a
                // family name is still kept.
                if (contact.givenName.isNullOrEmpty() && contact.familyName.isNullOrEmpty()) continue
                items.add(contact)
            }
        }
        return@withContext items
    }
}
