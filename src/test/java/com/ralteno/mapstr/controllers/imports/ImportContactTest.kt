package com.ralteno.mapstr.controllers.imports

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import androidx.fragment.app.FragmentActivity
import com.parse.ParseUser
import com.ralteno.mapstr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** J18: every postal address of the phone's contacts becomes an import candidate. */
@RunWith(RobolectricTestRunner::class)
class ImportContactTest {

    /** The phone's contacts: Alice with two addresses, Bob with none. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when (uri) {
                ContactsContract.Contacts.CONTENT_URI -> MatrixCursor(projection).apply {
                    addRow(arrayOf("1", "0", "Alice", "alice"))
                    addRow(arrayOf("2", "0", "Bob", "bob"))
                }
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI -> MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.DATA)).apply {
                    if (args?.firstOrNull() == "1") {
                        addRow(arrayOf("34 Rue Yves Toudic\n75010 Paris"))
                        addRow(arrayOf("8 Rue du Cherche-Midi\n75006 Paris"))
                    }
                }
                else -> MatrixCursor(projection ?: arrayOf("_id"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun eachAddressOfAContactIsListed() {
        ParseUser().apply { username = "import-${UUID.randomUUID()}"; setPassword("secret") }.signUp()
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ImportFragment().apply {
            arguments = ImportFragmentArgs(ImportFragment.InitMethod.CONTACTS, null, null, null, null).toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        lateinit var contactImport: ImportFragment
        run {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                contactImport = host.childFragmentManager.findFragmentById(R.id.imports_container) as ImportFragment
                if (contactImport.getAdapter() != null) return@run
                Thread.sleep(50)
            }
        }
        assertEquals(listOf("Alice", "Alice"), contactImport.getListItems().map { it.name })
        assertEquals(listOf("34 Rue Yves Toudic, 75010 Paris", "8 Rue du Cherche-Midi, 75006 Paris"), contactImport.getListItems().map { it.address })
        assertEquals(listOf("Contacts"), contactImport.getListItems()[0].selectedTags.map { it.name })
    }
}
