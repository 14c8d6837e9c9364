/*
 * Lists the device's contacts as importable places. Once READ_CONTACTS is held or granted, an
 * AsyncTask reads the contacts off the main thread and builds one row per postal address. Back on
 * the main thread it hands the rows to a new ImportContactAdapter and to setListItems. A refused
 * permission closes the screen. The task is kept in mImportTask so onDestroy can cancel it, and
 * its result is dropped when the fragment no longer has an activity.
 */
package com.ralteno.mapstr.controllers.imports.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.core.sharing.ContactsManager;
import com.ralteno.mapstr.data.Contact;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;

public class ImportContactFragment extends ImportFragment {

    private static final String TAG = ImportContactFragment.class.getSimpleName();
    /**
     * Holds the last started contact load, and is cleared only when onDestroy cancels it.
     */
    private AsyncTask<Object, Object, List<ImportListItem>> mImportTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] permissions = new String[] {
                Manifest.permission.READ_CONTACTS
        };
        // Loads at once when the permission is already held. Otherwise it asks at runtime on
        // Android M and later, where runtime requests exist, and closes on older versions.
        boolean permit = Tools.checkPermissions(getActivity(), permissions);
        if (permit) {
            getContacts();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This request code must match the one checked in onRequestPermissionsResult.
            requestPermissions(permissions, 1339);

        } else {
            close();
        }

        setInfo(getString(R.string.import_contacts), "Import description", Tools.getColor(getActivity(), R.color.import_panel));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1339) {

            // An empty grantResults counts as a refusal and closes the screen.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getContacts();

            } else {
                close();
            }

        }

    }


    @Override
    public void onDestroy() {

        // Only a pending or running task is cancelled, with interruption, so a cancelled load
        // never reaches onPostExecute after the fragment is torn down.
        if (mImportTask != null && (mImportTask.getStatus() == AsyncTask.Status.PENDING
        || mImportTask.getStatus() == AsyncTask.Status.RUNNING)) {

            mImportTask.cancel(true);
            mImportTask = null;
        }
        super.onDestroy();
    }


    private void getContacts() {

        mImportTask = new AsyncTask<Object, Object, List<ImportListItem>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showRefresh();
            }

            @Override
            protected List<ImportListItem> doInBackground(Object[] params) {

                return getImportsListItems();

            }

            @Override
            protected void onPostExecute(List<ImportListItem> pImportListItems) {

                // Skips all UI work once the fragment has lost its activity.
                if (getActivity() != null) {

                    try {
                        super.onPostExecute(pImportListItems);

                        if (!Tools.isNullOrEmpty(pImportListItems)) {


                            ImportAdapter adapter = new ImportContactAdapter(ImportContactFragment.this, pImportListItems);

                            setAdapter(adapter);

                            setListItems(pImportListItems);

                        }

                    } catch (Throwable e) {
                        Log.e(TAG, "Could not show the contact list", e);
                        // On any failure the list is treated as absent, so checkEmpty sees null,
                        // just as it does when there are no contacts.
                        pImportListItems = null;
                    }

                    // hideRefresh and checkEmpty run on success, failure and empty results alike.
                    hideRefresh();

                    checkEmpty(pImportListItems);

                }

            }

        }.execute();

    }

    /**
     * Runs on the background thread. It returns null, not an empty list, when the fragment is
     * detached or no contacts come back. Contacts that have no non-null address add no rows, so
     * the list can also be empty.
     */
    List<ImportListItem> getImportsListItems() {


        List<ImportListItem> importListItems = null;

        if (!isDetached()) {
            List<Contact> contacts = ContactsManager.getContacts(getActivity());

            if (!Tools.isNullOrEmpty(contacts)) {

                importListItems = new ArrayList<>();

                for (Contact contact : contacts) {

                    // Adds one row per address, so a contact with two addresses appears twice with
                    // the same name and picture.
                    for (String address : contact.getPostalAddress()) {

                        if (address != null) {

                            // Contacts without a photo get the placeholder drawable, and the
                            // others get their photo rounded. Line breaks in an address become
                            // comma separators, so a two-line address 1 Main St / Springfield
                            // shows as 1 Main St, Springfield.
                            ImportListItem importListItem = ImportListItem.create(
                                    contact.getImageBitmap() == null ?
                                            Graphic.getDrawable(getActivity(), R.drawable.drawer_user_placeholder)
                                            : new BitmapDrawable(getResources(), Graphic.getRoundedBitmap(contact.getImageBitmap())),
                                    contact.getDisplayName(),
                                    address.replace("\n", ", "),
                                    false, "Contacts");
                            importListItems.add(importListItem);

                        }

                    }


                }


            }
        }
        return importListItems;

    }


}
