/*
 * Shares a map place through a Branch link. build sets the canonical id, title, image and
 * description from the place. It then adds the user id, the place owner's profile fields and the
 * place id and icon as metadata, and finally sets link properties with a place deep link path.
 * Finding the owner fetches the place and blocks on a profile lookup, so build must not run on the
 * main thread. share passes the built object and properties to Share.share, so build has to come
 * first.
 */
package com.ralteno.mapstr.core.sharing;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapUserProfile;
import com.parse.ParseException;

import io.branch.indexing.BranchUniversalObject;

import java.lang.ref.WeakReference;

class SharePlace extends SharableObject {

    static final String PLACE_ID = "place_id";
    static final String ICON = "icon";
    private MapPlace mPlace;
    private MapUserProfile mOwner;

    /**
     * Keeps callers on the public constructor, which always sets the activity reference, the
     * Branch object and the place.
     */
    private SharePlace() {}

    public SharePlace(Activity activity, MapPlace place) {

        mActivity = new WeakReference<>(activity);
        mBranchUniversalObject = new BranchUniversalObject();
        mPlace = place;
    }

    @Override
    public SharePlace build() {

        // The overrides return SharePlace, so the chain stays typed as SharePlace, and link
        // settings are built last on top of the base properties.
        return buildBaseContent().buildMetaData().buildLinksSettings();
    }

    @Override
    public void share() {

        Share.share(mBranchUniversalObject, mProperties, mActivity.get());
    }

    @Override
    public String getFeature() {

        return ShareFeature.SHARE_PLACE.toString();
    }

    private SharePlace buildBaseContent() {

        mBranchUniversalObject.setCanonicalIdentifier(mPlace.getObjectId());
        mBranchUniversalObject.setTitle(mPlace.getName());
        mBranchUniversalObject.setContentImageUrl(mPlace.getMainPhoto());
        mBranchUniversalObject.setContentDescription(mPlace.getAddress());

        return this;
    }

    @Override
    protected SharePlace buildMetaData() {

        super.buildMetaData();

        // The owner is looked up only once per instance, and a second build reuses it without
        // fetching again.
        if (mOwner == null) {
            try {
                // Refreshes the place so getAddedBy is current; on failure the error goes to
                // Crashlytics and the lookup continues with local data.
                mPlace.fetch();
            } catch (ParseException e) {
                Crashlytics.logException(new Exception("SharePlace : Error while trying to fetch place with id "+ mPlace.getObjectId()));
                e.printStackTrace();
            }
            // The owner is the profile of the user who added the place (a blocking lookup).
            try {
                mOwner = MapUserProfile.Companion.get(mPlace.getAddedBy()).blockingGet();
            } catch (RuntimeException e) {
                // blockingGet surfaces lookup errors as runtime exceptions; they are printed and
                // leave mOwner null.
                e.printStackTrace();
            }
        }

        // Without an owner, the owner fields are left out and the missing owner is reported, but
        // the place id and icon are still added below.
        if (mOwner != null) {

            addMetadata(ACCOUNT_TYPE, mOwner.getAccountType().toString().toLowerCase())
                    .addMetadata(ALIAS, mOwner.getAlias())
                    .addMetadata(DISPLAY_NAME, mOwner.getName())
                    .addMetadata(PICTURE_URL, mOwner.getPictureUrl())
                    .addMetadata(USERPROFILE_ID, mOwner.getObjectId());
        }
        else {
            Crashlytics.logException(new Exception("No owner found while trying to share place with id "+ mPlace.getObjectId()));
        }

        addMetadata(PLACE_ID, mPlace.getObjectId()).addMetadata(ICON, mPlace.getIcon());

        return this;
    }

    @Override
    protected SharePlace buildLinksSettings() {

        super.buildLinksSettings();

        // A place with id "abc" gets the deep link path "/place/abc", and both platforms get the
        // same deepview name.
        mProperties.addControlParameter(DEEPLINK_PATH, "/place/"+ mPlace.getObjectId());
        mProperties.addControlParameter(ANDROID_DEEPVIEW, "mapstr_deepview_place_amp");
        mProperties.addControlParameter(IOS_DEEPVIEW, "mapstr_deepview_place_amp");

        return this;
    }
}
