/*
 * Installs a fake contacts provider holding one contact, Carol, with a random number, signs a user
 * up and walks Home, add friend and contacts, agreeing to the upload dialog. Carol, the only
 * suggestion, is invited; the test captures the SENDTO intent and checks its smsto number, that
 * the body contains no "null" text, and that the first http link starts with the configured branch
 * API URL. That link is then fetched over real HTTP with redirects off, and its Location header
 * must use the mapstr scheme.
 */
package com.ralteno.mapstr.relation

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.social.SocialSupport.signUpHere
import com.ralteno.mapstr.share.SignedInApp
import com.ralteno.mapstr.social.SocialSupport.view
import com.ralteno.mapstr.social.SocialSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * Add friend -> contacts -> agree to the upload -> a contact not on the app is listed -> its
 * invite opens the SMS app on the contact's number with the invite text and a working link.
 */
@RunWith(RobolectricTestRunner::class)
class SmsInviteTest {

    /** The phone book: Carol, with one number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers by URI: the contacts table gets one row shaped to the caller's projection, the
         * phone table one number column, and the data table Carol's given and family names only
         * when exactly one selection argument is passed; any other query gets an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when {
                // The four values assume the caller projects four columns in matching order;
                // MatrixCursor.addRow throws when the counts differ.
                uri == ContactsContract.Contacts.CONTENT_URI -> MatrixCursor(projection).apply { addRow(arrayOf("1", "1", "Carol C", "carol")) }
                uri == Phone.CONTENT_URI -> MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf(number)) }
                uri == ContactsContract.Data.CONTENT_URI && args?.size == 1 ->
                    MatrixCursor(arrayOf(ContactsContract.Data.MIMETYPE, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME))
                        .apply { addRow(arrayOf(StructuredName.CONTENT_ITEM_TYPE, "Carol", "C")) }
                else -> MatrixCursor(projection ?: arrayOf("_id"))
            }
        /**
         * Writes and type lookups are inert, returning null or zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * In the companion so the provider, which Robolectric instantiates, and the test read the
         * same number, drawn once per class load.
         */
        val number = "+336" + Random.nextInt(10_000_000, 99_999_999)
    }

    @Test
    fun aContactIsInvitedBySmsWithALink() {
        signUpHere("sms")
        // Registered under the contacts authority, so ContactsContract URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = SignedInApp.launch().get()
        waitFor("the user's map") { activity.navController.currentDestination?.id == R.id.userMapScreenFragment }
        SignedInApp.tapTab(activity, activity.getString(R.string.Home))
        SignedInApp.tap(activity.view(R.id.add_friend_button))
        SignedInApp.tap(activity.view(R.id.contact_button))
        waitFor("the contacts screen") { activity.navController.currentDestination?.id == R.id.phoneSuggestionFragment }
        waitFor("the upload question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Clicking the dialog's ok button agrees to the contact upload.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ok_button).performClick()

        val list = activity.view(R.id.suggestion_list) as RecyclerView
        // Rows exist only after layout; exactly one row, Carol, is expected.
        waitFor("Carol in the list") { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount == 1 }
        SignedInApp.tap(list.getChildAt(0).findViewById(R.id.button))

        var sms: Intent? = null
        // nextStartedActivity consumes the queue, so each poll keeps the previous intent when none
        // is queued and stops once one has ACTION_SENDTO.
        waitFor("the SMS") { sms = shadowOf(activity).nextStartedActivity ?: sms; sms?.action == Intent.ACTION_SENDTO }
        assertEquals("smsto:$number", sms!!.dataString)
        val text = sms!!.getStringExtra("sms_body")!!
        // Catches a missing value rendered as the text "null" in the invite body.
        assertFalse(text, text.contains("null"))
        // The link is the first run starting with "http" up to whitespace.
        val link = Regex("http\\S+").find(text)!!.value
        assertTrue(link, link.startsWith(activity.getString(R.string.branch_api_url)))
        val page = URL(link).openConnection() as HttpURLConnection
        // Redirects are not followed, so the first response's Location header can be read.
        page.instanceFollowRedirects = false
        assertEquals("mapstr", Uri.parse(page.getHeaderField("Location")).scheme)
    }
}
