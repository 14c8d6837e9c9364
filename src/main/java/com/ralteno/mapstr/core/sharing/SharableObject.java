/*
 * Base for content shared through Branch links. Subclasses set the BranchUniversalObject and the
 * activity reference. Their build chain then adds metadata and link properties: the feature from
 * getFeature, campaign "android" and redirect mode "1". generateShortUrl turns the result into a
 * short URL and passes it to a callback. The keys declared here are the names subclasses use for
 * metadata and control parameters.
 */
package com.ralteno.mapstr.core.sharing;

import android.app.Activity;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.CurrentUser;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.lang.ref.WeakReference;

public abstract class SharableObject implements Share.Sharable {

    static String CHANNEL = "channel";

    static final String CAMPAIGN = "android";

    static final String OG_IMAGE_HEIGHT = "$og_image_height";
    static final String OG_IMAGE_WIDTH = "$og_image_width";
    static final String URI_REDIRECT_MODE = "$uri_redirect_mode";
    static final String DEEPLINK_PATH = "$deeplink_path";
    static final String IOS_DEEPVIEW = "$ios_deepview";
    static final String ANDROID_DEEPVIEW = "$android_deepview";
    static final String DESKTOP_URL = "$desktop_url";

    static final String USERPROFILE_ID = "userprofile_id";
    static final String DISPLAY_NAME = "display_name";
    static final String PICTURE_URL = "picture_url";
    static final String ACCOUNT_TYPE = "account_type";
    static final String ALIAS = "alias";
    static final String USER_ID = "user_id";

    BranchUniversalObject mBranchUniversalObject;
    LinkProperties mProperties;
    WeakReference<Activity> mActivity;

    SharableObject() {

        mBranchUniversalObject = null;
        mProperties = null;
        mActivity = null;
    }

    /**
     * Relies on mBranchUniversalObject being set, which the base constructor leaves null, so a
     * subclass must assign it before any build step; returns this for chaining.
     */
    SharableObject addMetadata(String key, String value) {

        mBranchUniversalObject.addContentMetadata(key, value);
        return this;
    }

    protected SharableObject buildMetaData() {

        // The user id is added only when there is a current Parse user.
        if (CurrentUser.parseUser() != null) {
            addMetadata(USER_ID, CurrentUser.parseUser().getObjectId());
        }
        return this;
    }

    protected SharableObject buildLinksSettings() {

        // Each call creates new LinkProperties and replaces any earlier ones, so subclasses call
        // super first and then add their own parameters.
        mProperties = new LinkProperties();

        mProperties.addTag("1.9.7");
        mProperties.setFeature(getFeature());
        mProperties.setCampaign(CAMPAIGN);
        mProperties.addControlParameter(URI_REDIRECT_MODE, "1");

        return this;
    }

    void generateShortUrl(Callback<String> callback) {

        if (mBranchUniversalObject != null) {

            // The activity comes from a weak reference and can be null once the activity is
            // collected; mActivity must already be set by the subclass.
            mBranchUniversalObject.generateShortUrl(mActivity.get(), mProperties, (url, error) -> {

                if (error != null) {
                    // The Branch error details are dropped, and callers receive a bare Throwable
                    // here as well as when no object is set.
                    callback.failure(new Throwable());
                }
                else {
                    callback.success(url);
                }
            });
        }
        else {
            callback.failure(new Throwable());
        }
    }

    /**
     * toString gives the lowercase feature name used in the link, e.g. SHARE_PLACE gives
     * "share_place".
     */
    public enum ShareFeature
    {
        SHARE_PROFILE("share_profile"),
        SHARE_SNAPSHOT("share_snapshot"),
        SHARE_FRIEND("share_friend"),
        SHARE_INVITE("share_invite"),
        SHARE_PLACE("share_place"),
        PROLINK("prolink"),
        MARKETING("marketing")
        ;

        private String mValue;

        ShareFeature(String s) {
            mValue = s ;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }
}
