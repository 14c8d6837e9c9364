/*
 * Holds one address-book entry as plain fields with getters and setters. The list setters keep the
 * caller's list itself rather than a copy, and turn a null argument into an empty list.
 */
package com.ralteno.mapstr.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the device's address book, as ContactsManager reads it. Lists are never null.
 */
public class Contact {

    private String id;
    private String lookUpKey;
    private String displayName;
    private String givenName;
    private String familyName;
    private String note;
    /**
     * Kept as a decoded Bitmap in memory; null until a picture is set.
     */
    private Bitmap imageBitmap;
    /**
     * Starts empty rather than null. The getter hands out this same list, so a caller that adds to
     * it changes the contact.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    private List<String> emails = new ArrayList<>();
    private List<String> postalAddress = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getLookUpKey() { return lookUpKey; }
    public void setLookUpKey(String lookUpKey) { this.lookUpKey = lookUpKey; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getGivenName() { return givenName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }

    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }

    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }

    public Bitmap getImageBitmap() { return imageBitmap; }
    public void setImageBitmap(Bitmap imageBitmap) { this.imageBitmap = imageBitmap; }

    public List<String> getPhoneNumbers() { return phoneNumbers; }
    /**
     * A null argument is stored as a new empty list: setPhoneNumbers(null), then
     * getPhoneNumbers().size(), gives 0.
     */
    public void setPhoneNumbers(List<String> phoneNumbers) { this.phoneNumbers = orEmpty(phoneNumbers); }

    public List<String> getEmails() { return emails; }
    public void setEmails(List<String> emails) { this.emails = orEmpty(emails); }

    public List<String> getPostalAddress() { return postalAddress; }
    public void setPostalAddress(List<String> postalAddress) { this.postalAddress = orEmpty(postalAddress); }

    /**
     * Returns a fresh ArrayList on each call, so empty lists from two calls are distinct objects.
     */
    private static List<String> orEmpty(List<String> list) {
        return list != null ? list : new ArrayList<>();
    }
}
