/*
 * Reads and writes the current user's email notification preferences. EmailSettings.get emits one
 * settings object, built from the map stored on the user or left at its defaults when no map is
 * stored. save serializes the object with Gson into a JSON object, sets it on the user and saves
 * in the background. A separate static check reports whether social email settings are switched on
 * in the database config.
 */
package com.ralteno.mapstr.core.notifications;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.services.DatabaseConfigService;
import com.parse.ParseException;
import com.parse.SaveCallback;

import io.reactivex.Observable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {

    public static boolean socialEmailSettingsEnabled() {

        return DatabaseConfigService.socialEmailSettingsEnabled();
    }

    public static class EmailSettings {

        public boolean invitation;
        public boolean new_fb_friend;
        public boolean activity_summary;
        public boolean marketing_features;
        public boolean marketing_official_maps;
        public boolean unsubscribed;

        /**
         * Defaults opt the user into every category with unsubscribed false, and get returns them
         * unchanged when the user has no stored settings map.
         */
        public EmailSettings() {

            invitation = true;
            new_fb_friend = true;
            activity_summary = true;
            marketing_features = true;
            marketing_official_maps = true;
            unsubscribed = false;
        }

        public static Observable<EmailSettings> get() {

            // The body runs on each subscription, on whatever thread the subscriber uses, and the
            // Parse fetch inside it is a blocking call.
            return Observable.create(observableEmitter -> {

                EmailSettings settings = new EmailSettings();

                try {
                    // A failed fetch is only printed, and the code carries on with whatever the
                    // local user object already holds.
                    CurrentUser.parseUser().fetchIfNeeded();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                HashMap hashMap = CurrentUser.getEmailSettings();

                // The stored map's string form is handed to Gson to build a fresh EmailSettings,
                // and the constructor defaults are kept only when no map is stored.
                settings = (hashMap != null) ? new Gson().fromJson(hashMap.toString(), EmailSettings.class) : settings;

                observableEmitter.onNext(settings);
                observableEmitter.onComplete();
            });
        }

        public void save() {

            // Gson uses the field names as JSON keys, so renaming a field changes the key stored
            // on the user.
            String json = new Gson().toJson(this);

            try {
                CurrentUser.setEmailSettings(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The save follows setEmailSettings so the new values go out with it; save returns
            // before the request finishes, and a failure only reaches Crashlytics.
            CurrentUser.saveInBackground((SaveCallback) e -> {
                if (e != null)
                    Crashlytics.logException(e);
            });
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
