package com.ralteno.mapstr.core.billing;

import android.os.AsyncTask;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.DatabaseConfigService;
import com.ralteno.mapstr.utils.helpers.Log;

public class DonationManager {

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
        return CurrentUser.parseUser() == null || CurrentUser.getRunCount() < 5 || CurrentUser.getTotalPlacesCount() < 10;
    }

    public static void fetchConfig(final int donationStatus, final DonationHandler donationHandler) {
        final FetchConfig fetchConfigTask = new FetchConfig();
        fetchConfigTask.execute(new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                if (result || donationStatus < 0 || fetchConfigTask.isTooInnocent) {
                    donationHandler.hideEverything();
                    return;
                }

                if (fetchConfigTask.showBanner) {
                    donationHandler.showBanner();
                }

                if (donationStatus < 1 && fetchConfigTask.showAtStartup) {
                    donationHandler.showPopup();
                }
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

            mCallback = params[0];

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

            mCallback.success(hasDonated);
        }
    }
}
