package com.ralteno.mapstr.core.books

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.sharing.ContactsManager
import com.ralteno.mapstr.data.Contact
import com.ralteno.mapstr.data.MapUserProfile
import io.reactivex.rxjava3.core.Completable

/**
 * The phone book: the user's contacts go to the server, which matches them (and the user's own
 * phone number) against other users.
 */
object BooksManager {

    /** A contact to suggest: who it is, how many friends it has on the app, and its number. */
    data class ContactBookSuggestion(
        val firstName: String,
        val lastName: String,
        val friendCount: Int,
        val phoneNumber: String = ""
    )

    /** The contacts as the server takes them: names, phone numbers and e-mails. */
    fun toUploadable(contacts: List<Contact>): List<Map<String, Any>> = contacts
        .filter { !it.phoneNumbers.isNullOrEmpty() || !it.emails.isNullOrEmpty() }
        .map { contact ->
            mapOf(
                "firstName" to (contact.givenName ?: ""),
                "lastName" to (contact.familyName ?: ""),
                "phoneNumbers" to (contact.phoneNumbers ?: emptyList<String>()),
                "emails" to (contact.emails ?: emptyList<String>())
            )
        }

    /**
     * Cloud "uploadContactsBook" {contacts}. Fails without the contacts permission; an empty book
     * completes without a call.
     */
    fun uploadBookContacts(activity: Activity): Completable = Completable.fromAction {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("READ_CONTACTS not granted")
        }
        val contacts = toUploadable(ContactsManager.getContacts(activity) ?: emptyList())
        if (contacts.isNotEmpty()) {
            ParseCloud.callFunction<Any?>("uploadContactsBook", hashMapOf("contacts" to contacts))
        }
    }

    /** Cloud "retrieveUserProfilesFromContactsBook" {}: the users found in the uploaded book. */
    fun retrieveUserProfilesFromContactsBook(callback: Callback<List<MapUserProfile>?>) =
        callForProfiles("retrieveUserProfilesFromContactsBook", callback)

    /** Cloud "retrieveUserProfilesFromPhoneNumber" {}: the users whose book holds the user's number. */
    fun retrieveUserProfilesFromPhoneNumber(callback: Callback<List<MapUserProfile>?>) =
        callForProfiles("retrieveUserProfilesFromPhoneNumber", callback)

    private fun callForProfiles(function: String, callback: Callback<List<MapUserProfile>?>) {
        ParseCloud.callFunctionInBackground<List<Any?>?>(function, HashMap<String, Any>()) { result, e ->
            if (e != null) callback.failure(e)
            else callback.success(result?.filterIsInstance<MapUserProfile>() ?: emptyList())
        }
    }

    /** Cloud "updateUserPhone" {phoneRegion (upper case), phone}: answers the updated user. */
    fun updateUserPhone(regionCode: String, phoneNumber: String, callback: Callback<ParseUser>) {
        val params = hashMapOf("phoneRegion" to regionCode.uppercase(), "phone" to phoneNumber)
        ParseCloud.callFunctionInBackground<ParseUser?>("updateUserPhone", params) { user, e ->
            if (e != null) callback.failure(e) else callback.success(user ?: ParseUser.getCurrentUser())
        }
    }
}
