/*
 * Launches the system and Facebook SDK share flows for invites, profiles and map snapshots, and
 * sends an Analytics Share event after each launch. Most flows first ask a ShareProfile from Share
 * for its text, then wait for generateShortUrl to call back before building and starting an Intent
 * or SDK dialog. The per-app snapshot flow chains two asynchronous steps: the bitmap is uploaded
 * through ParseFileServices, and only then is the short URL made. SharingApp ties an APP_NAME to
 * the real installed package name, which later restricts the share Intent to that package. The
 * InBackground variants only move the same calls onto AsyncTask's thread pool.
 */
package com.ralteno.mapstr.core.sharing;

import static com.ralteno.mapstr.core.sharing.SharableObject.ShareFeature.SHARE_FRIEND;
import static com.ralteno.mapstr.core.sharing.SharableObject.ShareFeature.SHARE_INVITE;
import static com.ralteno.mapstr.core.sharing.SharableObject.ShareFeature.SHARE_PROFILE;
import static com.ralteno.mapstr.core.sharing.SharableObject.ShareFeature.SHARE_SNAPSHOT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.system.Env;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.ParseFileServices;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.io.File;

public class SharingManager {

    /**
     * Target apps for snapshot sharing, each with the package name used both to recognise the app
     * and to target the share Intent.
     */
    public enum APP_NAME {
        DEFAULT_SMS(""),
        FACEBOOK("com.facebook.katana"),
        INSTAGRAM("com.instagram.android"),
        FB_MESSENGER("com.facebook.orca"),
        TWITTER("com.twitter.android"),
        WHATSAPP("com.whatsapp");

        private String packageName;

        APP_NAME(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Tied to declaration order, so inserting or reordering constants changes the numbers
         * callers get.
         */
        public int getValue() {
            return ordinal();
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Pairs a target app with the concrete package name that the share Intent is restricted to.
     */
    public static class SharingApp {

        public SharingManager.APP_NAME appName;
        /**
         * Stays null unless set by fromPackageName or setPackageName; the constructor does not
         * fill it.
         */
        public String packageName;

        public SharingApp(SharingManager.APP_NAME appName) {
            this.appName = appName;
        }

        /**
         * Matches by substring rather than equality, so a variant package such as
         * "com.whatsapp.w4b" still maps to WHATSAPP. Checks run in order and a later match
         * overwrites an earlier one. DEFAULT_SMS is never produced here, and an unmatched name
         * gives null.
         */
        public static SharingApp fromPackageName(String packageName) {

            if (packageName == null)
                return null;
            SharingApp sharingApp = null;
            if (packageName.contains(APP_NAME.FACEBOOK.getPackageName())) {
                sharingApp = new SharingApp(APP_NAME.FACEBOOK);
            }
            if (packageName.contains(APP_NAME.FB_MESSENGER.getPackageName())) {
                sharingApp = new SharingApp(APP_NAME.FB_MESSENGER);
            }
            if (packageName.contains(APP_NAME.INSTAGRAM.getPackageName())) {
                sharingApp = new SharingApp(APP_NAME.INSTAGRAM);
            }
            if (packageName.contains(APP_NAME.TWITTER.getPackageName())) {
                sharingApp = new SharingApp(APP_NAME.TWITTER);
            }
            if (packageName.contains(APP_NAME.WHATSAPP.getPackageName())) {
                sharingApp = new SharingApp(APP_NAME.WHATSAPP);
            }

            // Keeps the full installed package name, not the enum's base name, so the later
            // setPackage call reaches the exact app found.
            if (sharingApp != null)
                sharingApp.packageName = packageName;
            return sharingApp;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void share(final Activity activity, Bitmap bitmap, final IMapProfile mapProfile, final Callback<Void> callback) {
            shareImage(activity, this, bitmap, mapProfile, callback);
        }
    }


    /**
     * Lets the user pick any app that accepts plain text, through a chooser with an empty title.
     */
    public static void shareText(final Activity activity, String text) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        activity.startActivity(Intent.createChooser(intent, ""));

    }

    /**
     * Opens the SMS composer addressed to phoneNumber with the invite text and short URL. Nothing
     * happens when there is no current user profile.
     */
    private static void shareInvite(final Activity activity, String phoneNumber) {

        // The smsto scheme plus ACTION_SENDTO puts the number in the recipient field; the message
        // body goes in the "sms_body" extra.
        final Uri uri = Uri.parse("smsto:" + phoneNumber);
        final MapUserProfile currentUser = MapUserProfile.getCurrentUserProfile();
        if (currentUser == null) return;
        final ShareProfile shareProfile = Share.getShareProfile(activity, currentUser, SHARE_INVITE);
        shareProfile.generateShortUrl(new Callback<String>() {
            @Override
            public void success(String url) {
                StringBuilder messageSb = new StringBuilder(shareProfile.getText()).append(" ").append(url);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);

                smsIntent.putExtra("sms_body", messageSb.toString());
                // NEW_TASK lets the start go through even when the call does not run on a normal
                // UI path, since this can be reached from a background task.
                smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(smsIntent);

                Analytics.INSTANCE.send(new Event(Event.Type.Share,
                        "type", "invite",
                        "method", "sms",
                        "account",  currentUser != null ? currentUser.getAccountType().toString().toLowerCase() : "",
                        "content", currentUser != null ? currentUser.getUserId() : ""));
            }
        });
    }

    /**
     * Runs shareInvite on the shared thread pool executor instead of AsyncTask's serial one, so it
     * does not queue behind other AsyncTasks.
     */
    public static void shareInviteInBackground(final Activity activity, final String phoneNumber) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                shareInvite(activity, phoneNumber);
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shares the invite text plus short URL, separated by a newline, as plain text.
     */
    public static void facebookInvite(final Activity activity) {

        final MapUserProfile currentUser = MapUserProfile.getCurrentUserProfile();
        if (currentUser == null) return;
        final ShareProfile shareProfile = Share.getShareProfile(activity, currentUser, SHARE_INVITE);
        shareProfile.generateShortUrl(new Callback<String>() {
            @Override
            public void success(String url) {
                StringBuilder messageSb = new StringBuilder(shareProfile.getText()).append("\n").append(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, messageSb.toString());
                // Targets the FB_MESSENGER package only if it is installed; otherwise the intent
                // stays implicit and the system resolves it.
                if (Env.hasAppInstalled(activity, APP_NAME.FB_MESSENGER.getPackageName()))
                    intent.setPackage(APP_NAME.FB_MESSENGER.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

                // Analytics errors are swallowed so a failing event cannot affect the share that
                // has already started.
                try {
                    Analytics.INSTANCE.send(new Event(Event.Type.Share,
                            "type", "invite",
                            "method", "facebook",
                            "account", currentUser != null ? currentUser.getAccountType().toString().toLowerCase() : "",
                            "content", currentUser != null ? currentUser.getUserId() : ""));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Background wrapper for sharing the current user's own profile.
     */
    public static void shareAliasInBackground(final Activity activity) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                shareAlias(activity);
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Background wrapper that can share any given profile, whose private shareAlias is not
     * reachable directly.
     */
    public static void shareAliasInBackground(final Activity activity, final MapUserProfile p) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                shareAlias(activity, p);
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void shareAlias(final Activity activity) {
        shareAlias(activity, MapUserProfile.getCurrentUserProfile());

    }

    /**
     * Picks the feature from whether the profile belongs to the signed-in user: SHARE_PROFILE for
     * yourself, SHARE_FRIEND for someone else. Share.profile does the actual sharing, and this
     * method only logs the event afterwards.
     */
    private static void shareAlias(final Activity activity, final MapUserProfile p) {

        if (p == null) return;

        // Compares by user id here, while the analytics type below uses the CurrentUser.is
        // overload that takes the profile itself.
        SharableObject.ShareFeature f = CurrentUser.is(p.getUserId()) ? SHARE_PROFILE : SHARE_FRIEND;
        Share.profile(activity, p, f);

        try
        {
            Analytics.INSTANCE.send(new Event(Event.Type.Share,
                    "type", CurrentUser.is(p) ? "profile" : "friend",
                    "method", "unknown",
                    "account", p.getAccountType().toString().toLowerCase(),
                    "content", p.getUserId()));
        } catch (Exception e) {}
    }

    /**
     * Shares an image file that already exists, through a generic chooser, with the snapshot text
     * and, when one was made, the short URL.
     */
    public static void shareImage(final Activity activity, final File imageFile, final IMapProfile mapProfile){
        final ShareProfile shareProfile = Share.getShareProfile(activity, mapProfile, SHARE_SNAPSHOT)
                .build();
        shareProfile.generateShortUrl(new Callback<String>() {
            @Override
            public void success(String url) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The authority is the app's package name plus ".provider"; it must match the
                // FileProvider declared by the app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".provider",
                        imageFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // A null url falls back to the text alone, so sharing still works without a short
                // link.
                intent.putExtra(Intent.EXTRA_TEXT, url != null ? shareProfile.getText() + "\n" + url : shareProfile.getText());
                activity.startActivity(Intent.createChooser(intent, "Share"));
                try
                {
                    Analytics.INSTANCE.send(new Event(Event.Type.Share,
                            "type", "snapshot",
                            "method", "others",
                            "content", mapProfile.getMapUserProfile().getObjectId(),
                            "account", mapProfile.getMapUserProfile().getAccountType().toString().toLowerCase()));
                } catch (Exception e) {}
            }
        });
    }


    /**
     * Runs three steps in order: upload the bitmap, build the snapshot profile with the uploaded
     * image's URL and size, then make the short URL and branch on the target app. Each step starts
     * from the previous callback, so the image URL is known before the share content is built.
     */
    public static void shareImage(final Activity activity, final SharingApp sharingApp, final Bitmap bitmap, final IMapProfile mapProfile, final Callback<Void> callback) {

        if (activity == null)
            return;

        ParseFileServices.updloadFile(bitmap, new Callback<String>() {
            @Override
            public void success(final String imageUrl) {

                // The upload is asynchronous, so the activity may have been closed meanwhile;
                // returning here avoids starting UI on a dead activity.
                if (activity == null || activity.isDestroyed()) return;
                if (mapProfile == null) {
                    Tools.toast(activity, activity.getString(R.string.ooooops_something_went_wrong));
                    return;
                }

                // The app name, lowercased, goes to the builder; FB_MESSENGER gives
                // "fb_messenger", the same string later sent as the analytics method.
                final ShareProfile shareProfile = Share.buildSnapshotSharing(activity, mapProfile, new ShareProfile.ImageInfos(bitmap.getWidth(), bitmap.getHeight(), imageUrl), sharingApp.appName.toString().toLowerCase());
                shareProfile.generateShortUrl(new Callback<String>() {
                    @Override
                    public void success(String url) {
                        Uri shareLinkUrl = url != null ? Uri.parse(url) : null;
                        // With text T and url U the message becomes "T\nU"; with no url it is just
                        // T.
                        String text = url != null ? shareProfile.getText() + "\n" + url : shareProfile.getText();


                        Intent intent = new Intent(Intent.ACTION_SEND);


                        // The Facebook feed dialog needs a link, so without a short URL this path
                        // reports failure and returns before the analytics event.
                        if (sharingApp.appName == APP_NAME.FACEBOOK) {

                            if (shareLinkUrl != null) {

                                ShareDialog shareDialog = new ShareDialog(activity);
                                ShareLinkContent content = new ShareLinkContent.Builder()
                                        .setContentUrl(shareLinkUrl)
                                        .setQuote(text)
                                        .build();

                                // The caller is told of success before the dialog opens, not after
                                // the user posts.
                                callback.success(null);
                                shareDialog.show(content);

                            } else
                            {
                                try {
                                    Crashlytics.logException(new Exception("error while trying to generate url :" + shareProfile.toString()));
                                } catch (Exception e) {
                                    Log.CrashlyticsLog("Sharing manager error: \n" + e);
                                }
                                callback.failure(null);
                                return;
                            }

                        } else if (sharingApp.appName == APP_NAME.FB_MESSENGER
                                && MessageDialog.canShow(ShareMessengerGenericTemplateContent.class) && url != null) {

                            ShareMessengerURLActionButton button =
                                    new ShareMessengerURLActionButton.Builder()
                                            .setTitle(activity.getString(R.string.join_me_on_mapstr))
                                            .setUrl(Uri.parse(url))
                                            .build();

                            ShareMessengerGenericTemplateElement genericTemplateElement =
                                    new ShareMessengerGenericTemplateElement.Builder()
                                            .setTitle(activity.getString(R.string.mapstr_your_places_your_world))
                                            .setSubtitle(shareProfile.getText())
                                            .setImageUrl(Uri.parse(imageUrl))
                                            .setButton(button)
                                            .build();
                            ShareMessengerGenericTemplateContent content =
                                    new ShareMessengerGenericTemplateContent.Builder()
                                            .setPageId(Integer.toString(R.string.facebook_app_id))
                                            .setGenericTemplateElement(genericTemplateElement)
                                            .build();
                            MessageDialog.show(activity, content);
                        } else {
                            // This branch needs a local file: the uploaded URL cannot be attached
                            // as a stream, so the bitmap is written out and exposed through
                            // FileProvider.
                            File file = Env.writeFile(bitmap);
                            Uri uri = FileProvider.getUriForFile(activity,
                                    activity.getApplicationContext().getPackageName() + ".provider",
                                    file);
                            intent.setType("*/*");
                            // Limits the intent to the exact package from SharingApp; when that is
                            // null the intent stays unrestricted.
                            intent.setPackage(sharingApp.getPackageName());
                            // INSTAGRAM narrows the type to images, FB_MESSENGER here gets text
                            // only, and the rest get both image and text. FACEBOOK never gets here
                            // because of the first branch.
                            switch (sharingApp.appName) {
                                case INSTAGRAM:
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.putExtra(Intent.EXTRA_TEXT, text);
                                    break;
                                case TWITTER:
                                case WHATSAPP:
                                case DEFAULT_SMS:
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.putExtra(Intent.EXTRA_TEXT, text);
                                    break;
                                case FB_MESSENGER:
                                    intent.putExtra(Intent.EXTRA_TEXT, text);
                                    break;
                            }

                            callback.success(null);
                            activity.startActivity(intent);
                        }

                        // Reached by every branch except the Facebook no-URL failure; mapProfile
                        // was checked non-null after the upload, and other errors are only
                        // printed.
                        try {
                            Analytics.INSTANCE.send(new Event(Event.Type.Share,
                                    "type", "snapshot",
                                    "method", sharingApp.appName.toString().toLowerCase(),
                                    "content", mapProfile.getMapUserProfile().getObjectId(),
                                    "account", mapProfile.getMapUserProfile().getAccountType().toString().toLowerCase()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
