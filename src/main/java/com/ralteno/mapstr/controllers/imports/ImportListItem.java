/*
 * Holds one place offered for import: an image as a drawable or a URL, name, address, coordinates,
 * external ids, contact details and the selection and privacy flags. Every static create overload
 * fills a different subset and passes null for the rest through a single private constructor. That
 * constructor takes the privacy default from the current user's setting and starts an empty tag
 * list. The equals overload matches items by name, address and coordinates only.
 */
package com.ralteno.mapstr.controllers.imports;

import android.graphics.drawable.Drawable;

import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.services.UserServices;

import java.util.ArrayList;
import java.util.List;

public class ImportListItem {

    private static final String TAG = "ImportListItem";

    private Drawable mImageDrawable;
    private String mImageUrl;
    private String mName;
    private String mAddress;
    private Double mLatitude;
    private Double mLongitude;
    private String mGoogleId;
    private String mFoursquareId;
    private String mFacebookId;
    private boolean mIsPrivate;
    private boolean mSelected;
    private String mHeaderTagIndex;
    /**
     * Starts empty; the getter returns this same list, so callers add and remove tags on it
     * directly.
     */
    private List<SelectedTag> mSelectedTags;
    private String mUserComment;
    private String mPhoneNumber;
    private String mWebsite;

    private ImportListItem() {
    }

    private ImportListItem(Drawable imageDrawable, String imageUrl, String name, String address, Double latitude, Double longitude, boolean selected, String headerTagIndex, String userComment, String phoneNumber, String website) {
        mImageDrawable = imageDrawable;
        mImageUrl = imageUrl;
        mName = name;
        mAddress = address;
        mLatitude = latitude;
        mLongitude = longitude;
        mSelected = selected;
        mHeaderTagIndex = headerTagIndex;
        mUserComment = userComment;
        mPhoneNumber = phoneNumber;
        mWebsite = website;
        // Reads the current user's default on every construction; setPrivate can override it
        // afterwards.
        mIsPrivate = UserServices.INSTANCE.getPlacePrivateByDefault(CurrentUser.parseUser());
        mSelectedTags = new ArrayList<>();
    }

    /**
     * Overloads without a comment, phone number or website leave those null; only the last
     * overload sets them. This one also has no coordinates.
     */
    public static ImportListItem create(Drawable imageDrawable, String name, String address, boolean selected, String headerTagIndex) {
        return new ImportListItem(imageDrawable, null, name, address, null, null, selected, headerTagIndex, null, null, null);
    }

    /**
     * The URL-based variant without an address leaves mAddress null, which equals then treats as a
     * compared value.
     */
    public static ImportListItem create(String imageUrl, String name, Double latitude, Double longitude, boolean selected, String headerTagIndex) {
        return new ImportListItem(null, imageUrl, name, null, latitude, longitude, selected, headerTagIndex, null, null, null);
    }

    public static ImportListItem create(String imageUrl, String name, String address, Double latitude, Double longitude, boolean selected, String headerTagIndex) {
        return new ImportListItem(null, imageUrl, name, address, latitude, longitude, selected, headerTagIndex, null, null, null);
    }

    public static ImportListItem create(Drawable imageDrawable, String name, String address, Double latitude, Double longitude, boolean selected, String headerTagIndex) {
        return new ImportListItem(imageDrawable, null, name, address, latitude, longitude, selected, headerTagIndex, null, null, null);
    }

    public static ImportListItem create(Drawable imageDrawable, String imageUrl, String name, String address, Double latitude, Double longitude, boolean selected, String headerTagIndex) {
        return new ImportListItem(imageDrawable, imageUrl, name, address, latitude, longitude, selected, headerTagIndex, null, null, null);
    }

    public static ImportListItem create(Drawable imageDrawable, String imageUrl, String name, String address, Double latitude, Double longitude, boolean selected, String headerTagIndex, String comment, String phoneNumber, String webSite) {
        return new ImportListItem(imageDrawable, imageUrl, name, address, latitude, longitude, selected, headerTagIndex, comment, phoneNumber, webSite);
    }

    /**
     * Each field counts as equal when both sides are null or both are equal. For example, name "A"
     * against a null name fails at the first check. Image, ids, flags, tags and contact details
     * are not compared. The method takes ImportListItem rather than Object, so it is an overload:
     * List.contains and hash-based collections use Object.equals instead. A null argument throws
     * NullPointerException.
     */
    public boolean equals(ImportListItem otherItem) {
        if (mName != null && !mName.equals(otherItem.getName())) {
            return false;
        }
        if (otherItem.getName() != null && !otherItem.getName().equals(mName)) {
            return false;
        }
        if (mAddress != null && !mAddress.equals(otherItem.getAddress())) {
            return false;
        }
        if (otherItem.getAddress() != null && !otherItem.getAddress().equals(mAddress)) {
            return false;
        }
        if (mLatitude != null && !mLatitude.equals(otherItem.getLatitude())) {
            return false;
        }
        if (otherItem.getLatitude() != null && !otherItem.getLatitude().equals(mLatitude)) {
            return false;
        }
        if (mLongitude != null && !mLongitude.equals(otherItem.getLongitude())) {
            return false;
        }
        // Reaching this line means any non-null local longitude already matched, so only a
        // non-null foreign longitude still has to be checked.
        return otherItem.getLongitude() == null || otherItem.getLongitude().equals(mLongitude);
    }

    /**
     * The boxed parameter is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setSelected(Boolean selected) {
        mSelected = selected;
    }

    public Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Boolean isSelected() {
        return mSelected;
    }

    public String getHeaderTagIndex() {
        return mHeaderTagIndex;
    }

    public List<SelectedTag> getSelectedTags() {
        return mSelectedTags;
    }

    public boolean isPrivate() {
        return mIsPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        mIsPrivate = isPrivate;
    }

    /**
     * External ids are not set by any factory; callers set them after creation, and they stay null
     * otherwise.
     */
    public void setGoogleId(String googleId) {
        mGoogleId = googleId;
    }

    public void setFoursquareId(String foursquareId) {
        mFoursquareId = foursquareId;
    }

    public void setFacebookId(String facebookId) {
        mFacebookId = facebookId;
    }

    public String getGoogleId() {
        return mGoogleId;
    }

    public String getFoursquareId() {
        return mFoursquareId;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public String getUserComment() {
        return mUserComment;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getWebsite() {
        return mWebsite;
    }
}
