/*
 * Friend list entry wrapping a MapUserProfile. It adds the selection, visibility and pending flags
 * that the adapters read, plus text helpers for display and search.
 */
package com.ralteno.mapstr.controllers.settings.friends;

import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem;
import android.content.Context;
import android.content.res.Resources;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.data.MapUserProfile;

public class ListItem extends FriendItem {

    private static final String TAG = "LeftDrawerListItem";

    private boolean mIsSelected;
    private boolean mIsVisible = true;
    private boolean isPending = false;

    public static ListItem create(MapUserProfile mapUserProfile) {
        return new ListItem(mapUserProfile);
    }

    private ListItem(MapUserProfile mapUserProfile) {
        setMapUserProfile(mapUserProfile);

        // The pending flag is taken from the relationship tag only here; later tag changes do not
        // update it, only setPending does.
        if (mapUserProfile.getTag() == MapUserProfile.RelationshipTag.PENDING_OUTGOING) {
            isPending = true;
        }
    }

    public String getSearchable() {
        // Joins the fields with no separator: first name Ann, alias ann42, last name Lee and full
        // name Ann Lee give "Annann42LeeAnn Lee".
        return mMapUserProfile.getFirstName() + mMapUserProfile.getAlias() + mMapUserProfile.getLastName() + getProName();
    }

    public String getName() {
        return mMapUserProfile.getFirstName();
    }

    /**
     * Full profile name, shown for official accounts where other rows show only the first name.
     */
    public String getProName() { return mMapUserProfile.getName();
    }

    public boolean isProAccount() {
        return mMapUserProfile.getAccountType() == MapUserProfile.AccountType.OFFICIAL;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible){
        mIsVisible = isVisible;
    }

    public int getCount() {
        return mMapUserProfile.getPlacesCount();
    }

    public String getInfo(Context context) {

        int count = mMapUserProfile.getPlacesCount();
        Resources resources = context.getResources();

        // A count of zero gives the no-places string. Any other count picks the plural form for
        // that count and also fills it in, so 3 yields the plural form formatted with 3.
        if (count != 0)
            return resources.getQuantityString(R.plurals.i_place, count, count);
        else
            return resources.getString(R.string.no_places_yet);
    }

    public String getPictureUrl(){
        return mMapUserProfile.getPictureUrl();
    }

    public boolean isAmbassador() { return mMapUserProfile.isAmbassador(); }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }
}
