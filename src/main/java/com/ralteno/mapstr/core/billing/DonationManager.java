/*
 * Decides whether to ask the user for a donation and shows the pop-in. fetchConfig runs
 * FetchConfig in the background to read the two config flags, whether the profile is an
 * ambassador, and whether the user has enough runs and places. Back on the main thread it calls
 * the matching DonationHandler methods. askAtLaunch supplies a handler that opens a BillingManager
 * and, once products load, adds DonationPopup. A completed donation sets the stored donation
 * status to -1, which suppresses later prompts.
 */
package com.ralteno.mapstr.core.billing;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.billingclient.api.SkuDetails;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.DonationPopup;
import com.ralteno.mapstr.controllers.main.DonationThanksFragment;
import com.ralteno.mapstr.core.system.Preferences;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.DatabaseConfigService;
import com.ralteno.mapstr.utils.helpers.Log;

import java.util.List;

public class DonationManager {

    /**
     * True when the profile marks an ambassador. If there is still no profile after the second
     * read, it also returns true, so no prompt is shown.
     */
    public static boolean hasDonated() {
        MapUserProfile userProfile = CurrentUser.getUserProfile();
        if (userProfile != null) {
            return userProfile.isAmbassador();
        } else {
            userProfile = CurrentUser.getUserProfile();
            return userProfile == null || userProfile.isAmbassador();
        }
    }

    /**
     * Are there too few runs/places created (or no user) to be allowed to ask for a donation?
     */
    public static boolean isTooInnocent() {
        // Example: a user with 4 runs, or with 20 runs but 9 places, counts as too innocent; 5
        // runs and 10 places pass.
        return CurrentUser.parseUser() == null || CurrentUser.getRunCount() < 5 || CurrentUser.getTotalPlacesCount() < 10;
    }

    public static void fetchConfig(final int donationStatus, final DonationHandler donationHandler) {
        final FetchConfig fetchConfigTask = new FetchConfig();
        fetchConfigTask.execute(new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                // A donated user, a negative stored status (set to -1 after a donation) or a
                // too-new user hides everything and skips both prompts.
                if (result || donationStatus < 0 || fetchConfigTask.isTooInnocent) {
                    donationHandler.hideEverything();
                    return;
                }

                if (fetchConfigTask.showBanner) {
                    donationHandler.showBanner();
                }

                // Negative statuses returned above, so the pop-in shows only for status 0; a
                // status of 1 or more allows only the banner.
                if (donationStatus < 1 && fetchConfigTask.showAtStartup) {
                    donationHandler.showPopup();
                }
            }
        });
    }

    /**
     * At the app's launch (MainActivity): the donation pop-in, when the config asks for it at launch
     * (donationAtLaunchEnabled) and this user may be asked. It offers the store's tips; a tip
     * thanks the user.
     */
    public static void askAtLaunch(final Activity activity) {
        final Preferences preferences = new Preferences(activity);
        fetchConfig(preferences.getDonationStatus(), new DonationHandler() {
            @Override
            public void showPopup() {
                // A one-element array lets the callback below reach the manager it is passed to,
                // since a local variable captured by an inner class must be effectively final.
                final BillingManager[] manager = new BillingManager[1];
                manager[0] = new BillingManager(activity, new Callback<List<SkuDetails>>() {
                    @Override
                    public void success(List<SkuDetails> skuDetails) {
                        // The connection is closed when there is nothing to show; otherwise the
                        // manager is handed to DonationPopup.
                        if (activity.isFinishing() || skuDetails.isEmpty()) {
                            manager[0].closeBillingManager();
                            return;
                        }
                        AppNavigationManager.addFragment(activity, DonationPopup.newInstance(manager[0], skuDetails, new Callback<Boolean>() {
                            @Override
                            public void success(Boolean hasDonated) {
                                if (hasDonated) {
                                    // Storing -1 makes fetchConfig hide every later prompt.
                                    preferences.setDonationStatus(-1);
                                    AppNavigationManager.addFragment(activity, new DonationThanksFragment(), true);
                                }
                            }
                        }));
                    }
                });
            }

            @Override
            public void showBanner() {
                // The app's screens have no donation banner.
            }

            @Override
            public void hideEverything() {
            }
        });
    }

    public interface DonationHandler {
        void showPopup();
        void showBanner();
        void hideEverything();
    }

    /**
     * Calls in background the config service to check if donation
     * is allowed to popup at app start or as a banner.
     */
    public static class FetchConfig extends AsyncTask<Callback<Boolean>, Void, Void> {

        public boolean showAtStartup;
        public boolean showBanner;
        public boolean isTooInnocent;
        private boolean hasDonated;
        private Callback<Boolean> mCallback;

        @SafeVarargs
        @Override
        protected final Void doInBackground(Callback<Boolean>... params) {

            // Only the first callback passed to execute is used.
            mCallback = params[0];

            // These reads run off the main thread. The results are read in onPostExecute and,
            // through the public fields, by fetchConfig's callback.
            showAtStartup = DatabaseConfigService.donationAtLaunchEnabled();
            showBanner = DatabaseConfigService.donationBannerEnabled();
            hasDonated = hasDonated();
            isTooInnocent = isTooInnocent();
            Log.CrashlyticsLog("Donation config : showAtStartup=" + showAtStartup + " ; showBanner=" + showBanner + " ; hasDonated=" + hasDonated + " ; isTooInnocent=" + isTooInnocent);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after doInBackground, so the public fields are already set
            // when the callback reads them.
            mCallback.success(hasDonated);
        }
    }
}
