/*
 * Reads every contact from the Android contacts provider into Contact objects, with phone numbers,
 * emails, a note, given and family name, postal addresses and photo. getContacts walks the main
 * Contacts cursor and runs separate queries for each row, keyed by the contact id, on the phone,
 * email, data, postal and photo tables. Each contact therefore costs up to six synchronous
 * provider queries, and reading them needs the contacts read permission. The result is null when
 * the main query returns no cursor; otherwise it holds the contacts collected before any error
 * that escapes the per-query handlers.
 */
package com.ralteno.mapstr.core.sharing;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.ralteno.mapstr.data.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsManager {
    public static final String TAG = "ContactsManager";

    public static List<Contact> getContacts(Context context) {
        // Stays null when the provider returns no cursor, so callers must tell null apart from an
        // empty list.
        List<Contact> contactList = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.LOOKUP_KEY
                },
                null,
                null,
                null);
        if (cursor != null) {
            try {
                // An exception not caught by an inner handler ends this loop. Contacts already
                // added are still returned, and the main cursor is closed in finally.
                contactList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    final Contact contact = new Contact();
                    final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    contact.setId(id);

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contact.setDisplayName(name);

                    final String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    contact.setLookUpKey(lookupKey);

                    // HAS_PHONE_NUMBER is read as a string and parsed, and the phone query runs
                    // only when it is positive. For a contact without phones, setPhoneNumbers is
                    // never called.
                    if (Integer.parseInt(cursor.getString(
                            cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        // Phone rows are filtered by CONTACT_ID with a bound argument, so each
                        // contact gets only its own numbers.
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id},
                                null);

                        if (pCur != null) {
                            try {
                                List<String> phones = new ArrayList<>();
                                while (pCur.moveToNext()) {
                                    String phone = pCur.getString(pCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    phones.add(phone);
                                }
                                // The list is set even when empty, for example when the flag is
                                // positive but no phone rows match.
                                contact.setPhoneNumbers(phones);
                            }
                            catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }
                            finally {
                                pCur.close();
                            }
                        }
                    }

                    // Emails are queried for every contact without any flag check; the DATA column
                    // holds each address.
                    Cursor emailCur = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
                    if (emailCur != null) {
                        try {
                            List<String> emails = new ArrayList<>();
                            while (emailCur.moveToNext()) {
                                String email = emailCur.getString(emailCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Email.DATA));
                                emails.add(email);
                            }
                            contact.setEmails(emails);
                        }
                        catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        finally {
                            emailCur.close();
                        }
                    }

                    // Notes live in the generic Data table, so the query also filters on the note
                    // MIME type. Only the first matching row is kept.
                    Cursor noteCur = cr.query(
                            ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Note.CONTACT_ID + " = ? AND "
                                    + ContactsContract.Data.MIMETYPE + " = ?",
                            new String[]{id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE},
                            null);
                    if (noteCur != null) {
                        try {
                            if (noteCur.moveToNext()) {
                                String note = noteCur.getString(noteCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Note.NOTE));
                                contact.setNote(note);
                            }
                        }
                        catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        finally {
                            noteCur.close();
                        }
                    }

                    // This query returns every Data row of the contact and keeps only
                    // StructuredName rows. If there are several, the last one sets the given and
                    // family name.
                    Cursor nameCur = cr.query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.Data.CONTACT_ID + " = ?",
                            new String[]{contact.getId()}, null);
                    if (nameCur != null) {
                        while (nameCur.moveToNext()) {
                            switch (nameCur.getString(nameCur.getColumnIndex(ContactsContract.Data.MIMETYPE))) {
                                case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                    contact.setGivenName(nameCur.getString(nameCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)));
                                    contact.setFamilyName(nameCur.getString(nameCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)));
                                    break;
                            }
                        }
                        nameCur.close();
                    }

                    // Each postal address comes from the formatted DATA column, one string per
                    // address.
                    Cursor postalCur = cr.query(
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
                    if (postalCur != null) {
                        try {
                            List<String> postalAddresses = new ArrayList<>();
                            while (postalCur.moveToNext()) {
                                String address = postalCur.getString(postalCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                                postalAddresses.add(address);
                            }
                            contact.setPostalAddress(postalAddresses);
                        }
                        catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        finally {
                            postalCur.close();
                        }
                    }

                    // The photo URI is the contact's Contacts URI with its numeric id appended,
                    // followed by the photo directory.
                    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            Integer.parseInt(contact.getId()));
                    Uri pURI = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    Cursor avatarCursor = cr.query(pURI, new String[]{ContactsContract.Contacts.Photo.PHOTO},
                            null, null, null);
                    if (avatarCursor != null) {
                        try {
                            if (avatarCursor.moveToNext()) {
                                // Column 0 is the PHOTO blob requested in the projection. It is
                                // decoded only when present, and a blob BitmapFactory cannot
                                // decode yields a null bitmap.
                                byte[] data = avatarCursor.getBlob(0);
                                if (data != null) {
                                    Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    contact.setImageBitmap(photo);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        finally {
                            avatarCursor.close();
                        }
                    }

                    // The contact is added only after all its sub-queries. An exception outside
                    // the per-query catch blocks leaves this contact out and stops the loop.
                    contactList.add(contact);

                }
            }
            catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            finally {
                cursor.close();
            }
        }
        return contactList;
    }
}
