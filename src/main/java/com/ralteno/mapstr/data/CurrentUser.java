/*
 * Static helpers that read and write fields on the Parse SDK's current user, most of them
 * returning a neutral value (null, empty string, empty list, 0, 1.0, -1 or false) when nobody is
 * logged in. Some writers save right away with saveInBackground. Others only put the value on the
 * in-memory user, and it persists with a later save, such as the synchronous one at the end of
 * getUpdateUserLogsCompletable. The profile helpers resolve the MapUserProfile the user points to,
 * falling back to a query or the local database. ensureValidity checks the session against the
 * server and, when no user is in memory, tries to restore one from the last stored session token.
 */
package com.ralteno.mapstr.data;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Property;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.local.DBManager;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.log.MapLog;
import com.ralteno.mapstr.utils.helpers.DeviceUtils;
import com.ralteno.mapstr.utils.helpers.ParseServices;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * CurrentUser is a static helper to work on the User object
 * More methods can be added as needed (but keep it generalist, don't get too
 * specific)
 */

public class CurrentUser {

    /**
     * Every helper calls this again instead of caching the result, so each call sees the user the
     * SDK holds at that moment, including the new one after switchUserByLogin.
     */
    public static ParseUser parseUser () {
        return ParseUser.getCurrentUser();
    }

    /**
     * fetchIfNeededInBackground only starts a fetch, so the profile returned may still hold only
     * its pointer data. If that call throws, or the user has no profile pointer, the profile comes
     * from MapUserProfile.Companion.getCurrent() instead. The method returns null here when logged
     * out.
     */
    public static MapUserProfile getUserProfile () {
        if (parseUser() == null) {
            MapLog.log("CurrentUser::getUserProfile: parseUser is null");
            return null;
        }

        MapUserProfile myProfile = (MapUserProfile) parseUser().get(USER_PROFILE);
        try {
            if (myProfile != null) {
                myProfile.fetchIfNeededInBackground();
            }
        }
        catch (Exception e) {
            myProfile = null;
        }

        if (myProfile == null) {
            MapLog.log("CurrentUser::getUserProfile: Query userProfile");
            myProfile = MapUserProfile.Companion.getCurrent();
        }

        return myProfile;
    }


    /**
     * There are three cases. With no pointer, the profile is loaded through
     * MapUserProfile.Companion.get for this user. With a pointer whose userId is empty, so it
     * holds only pointer data, the full row is read from the local DB by object id, and the
     * pointer itself is emitted if that lookup errors. Otherwise the pointer is emitted as is.
     * When logged out, the Single errors at once.
     */
    public static Single<MapUserProfile> getUserProfileFromSingle () {
        if (parseUser() == null) {
            String message = "CurrentUser::getUserProfileFromSingle: parseUser is null";
            MapLog.log(message);
            return Single.error(new Throwable(message));
        }

        MapUserProfile localProfile = (MapUserProfile) parseUser().get(USER_PROFILE);
        if (localProfile == null) {
            return MapUserProfile.Companion.get(parseUser());
        }
        else if (localProfile.getUserId().isEmpty()) {
            // The local profile has no user id
            // Try to fetch it from the local DB
            return DBManager.INSTANCE.getUserProfileFromId(localProfile.getObjectId())
                    .onErrorReturn(error -> localProfile);
        }
        else {
            return Single.just(localProfile);
        }
    }


    /**
     * The profile the user object points to, as it is on the device: no fetch, so it may hold
     * only its pointer data. Null when logged out or when the user has no profile pointer.
     */
    public static MapUserProfile getLocalUserProfile () {
        return (parseUser() != null) ? (MapUserProfile) parseUser().get(USER_PROFILE) : null;
    }


    /**
     * A session is valid when a user is logged in with a session token; it is checked against the
     * server only by ensureValidity.
     */
    public static boolean isValidSession (Context context) {
        return parseUser() != null && parseUser().getSessionToken() != null;
    }


    /** The premium rights the server granted; none when logged out. */
    public static PremiumRights getPremiumRights () {
        return new PremiumRights((parseUser() != null) ? parseUser().getMap(PREMIUM_RIGHTS) : null);
    }


    /** Whether the review prompt may still be shown; true until the user answers it. */
    public static boolean toAskForReview () {
        return parseUser() == null || !parseUser().has(ASK_FOR_REVIEW) || parseUser().getBoolean(ASK_FOR_REVIEW);
    }

    /**
     * Stores the answer and saves it at once; after false is saved, toAskForReview returns false
     * for this user.
     */
    public static void setAskForReview (boolean askForReview) {
        if (parseUser() != null) {
            parseUser().put(ASK_FOR_REVIEW, askForReview);
            parseUser().saveInBackground();
        }
    }

    /** When the review prompt may come back; null until set (see setRemindDate). */
    public static Date getRemindDate () {
        return (parseUser() != null) ? parseUser().getDate(REMIND_DATE) : null;
    }


    /**
     * Writes totalPlacesCount, the field getTotalPlacesCount reads back, which is distinct from
     * placesCount.
     */
    public static void updateTotalPlacesCount (int count) {
        if (parseUser() != null) {
            parseUser().put(TOTAL_PLACE_COUNT, count);
            parseUser().saveInBackground();
        }
    }


    /**
     * Writes placesCount, a separate field from totalPlacesCount, and saves it at once.
     */
    public static void updatePlacesCount (int count) {
        if (parseUser() != null) {
            parseUser().put(PLACES_COUNT, count);
            parseUser().saveInBackground();
        }
    }


    /**
     * True only for a logged-in user whose schema_version is below 7; a missing field reads as 0
     * through getInt, so a user without the field also qualifies.
     */
    public static boolean requireToTryMigration () {
        if (parseUser() == null) {
            return false;
        }

        return (parseUser().getInt("schema_version") < 7);
    }


    /**
     * Stores the device's unique id under googleAccountId and saves it; nothing is written when
     * logged out or when no id is available.
     */
    public static void setUserGoogleAccountId (Context context) {
        String uuid = DeviceUtils.INSTANCE.getUniqueID(context);

        if (parseUser() == null || uuid == null) {
            return;
        }

        parseUser().put("googleAccountId", uuid);
        parseUser().saveInBackground();
    }


    /**
     * Points the device's Parse installation at the current user, on a new thread; the observer
     * ignores every outcome, so callers get no result.
     */
    public static void setUserToInstallationAsync () {
        Completable.create(emitter -> {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            if (installation != null) {
                installation.put("user", parseUser());
                installation.saveInBackground();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new CompletableObserver() {
                    @Override public void onSubscribe (Disposable d) { }
                    @Override public void onComplete () { }
                    @Override public void onError (Throwable e) { }
                });

    }


    /**
     * Logs out, then logs in with the given credentials, then waits one second before completing;
     * if either step fails, the chain ends with that error and skips the later steps.
     */
    public static Completable switchUserByLogin (String username, String password) {
        return ParseServices.INSTANCE.logOut()
                .andThen(
                        ParseServices.INSTANCE.logIn(username, password).ignoreElement()
                )
                .andThen(Completable.timer(1000, TimeUnit.MILLISECONDS));
    }


    /**
     * Runs the log update on an io thread, which the blocking fetch and save inside it need;
     * results and errors are dropped by the empty observer.
     */
    public static void updateCurrentUserLogsInBackground (Context context) {
        getUpdateUserLogsCompletable(context)
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override public void onSubscribe (Disposable d) { }
                    @Override public void onComplete () { }
                    @Override public void onError (Throwable e) { }
                });
    }

    /**
     * The steps run in order: set the Firebase user id, resolve and fetch the profile, push
     * analytics properties, then put language, country, app version and last-use date on the user.
     * The finally block saves the user synchronously and signals completion even when a step
     * threw. When the profile is null, onError is emitted first, and the later onComplete is
     * ignored by RxJava as a second terminal event.
     */
    private static Completable getUpdateUserLogsCompletable (Context context) {
        return Completable.create(emitter -> {
            // Update Firebase User Id
            try {
                // Setup user ID for firebase
                FirebaseAnalytics.getInstance(context).setUserId(parseUser().getObjectId());

                // Attempt to fetch the userProfile
                MapUserProfile localProfile = CurrentUser.getUserProfile();

                if (localProfile == null) {
                    emitter.onError(new Throwable("currentUserProfile is null"));
                    return;
                }

                // fetchIfNeeded blocks until the profile data is loaded; the account type read
                // below needs that data.
                MapUserProfile userProfile = localProfile.fetchIfNeeded();

                // Date now
                Date now = new Date();

                // Analytics failures are ignored
                try {
                    List<Property> properties = new ArrayList<>();
                    properties.add(new Property(Property.Type.LastUsedDate, now));
                    // Country is upper-cased and language lower-cased, the same as for the user
                    // fields written below; a French locale gives "FR" and "fr".
                    properties.add(new Property(Property.Type.LastCountryCode, Locale.getDefault().getCountry().toUpperCase()));
                    properties.add(new Property(Property.Type.Language, Locale.getDefault().getLanguage().toLowerCase()));
                    properties.add(new Property(Property.Type.Id, parseUser().getObjectId()));
                    properties.add(new Property(Property.Type.OfficialAccount, userProfile.getAccountType() == MapUserProfile.AccountType.OFFICIAL));
                    properties.add(new Property(Property.Type.LinkedToFacebook, UserServices.INSTANCE.isFacebookUser()));
                    properties.add(new Property(Property.Type.PlacePrivateByDefault, UserServices.INSTANCE.getPlacePrivateByDefault(parseUser())));

                    Analytics.INSTANCE.updateProperties(properties);
                }
                catch (Exception e) {}

                // Languages, code country, app version
                CurrentUser.setLanguageCode(Locale.getDefault().getLanguage().toLowerCase());
                // These setters only put values; the save in the finally block persists them
                // together with the last-use date.
                CurrentUser.setCountryCode(Locale.getDefault().getCountry().toUpperCase());
                CurrentUser.updateAppVersion();
                CurrentUser.updateLastUsedDate(now);
            }
            // Errors are ignored; the local changes are saved in any case
            catch (Exception e) {}
            finally {
                // parseUser can be null here when nobody was logged in; the Firebase call above
                // then threw, and the exception was swallowed.
                if (parseUser() != null) {
                    parseUser().save();
                }
                emitter.onComplete();
            }
        });
    }


    /**
     * Unlike setCountryCode, this stores the country under lastCountryCode without upper-casing
     * it, and saves at once.
     */
    public static void updateLastCountryCode () {
        if (parseUser() == null) {
            return;
        }
        parseUser().put("lastCountryCode", Locale.getDefault().getCountry());
        parseUser().saveInBackground();
    }


    /**
     * Reads the inboxToken map and returns its "android" entry; returns an empty string when
     * logged out, when the map is absent or when it has no such key.
     */
    public static String getInboxToken () {
        if (parseUser() == null) {
            return "";
        }

        Map<String, String> inboxTokens = (Map<String, String>) parseUser().get("inboxToken");

        if (inboxTokens != null && inboxTokens.containsKey("android")) {
            return inboxTokens.get("android");
        }

        return "";
    }


    /**
     * EmailSettings receives null both when logged out and when the user has no email_settings
     * field.
     */
    public static EmailSettings getEmailSettings () {
        if (parseUser() == null) {
            return new EmailSettings(null);
        }
        Map<String, Object> info = (Map) parseUser().get(EMAIL_SETTINGS);
        return new EmailSettings(info);
    }


    /**
     * Changes one key of push_settings, creating the map when it is missing, then saves the whole
     * map back; the other keys keep their values.
     */
    public static void setPushSettings (String groupKey, Boolean value) {
        if (parseUser() == null) {
            return;
        }
        Map<String, Object> info = (Map) parseUser().get(PUSH_SETTINGS);
        if (info == null) { info = new HashMap<>(); }
        info.put(groupKey, value);
        parseUser().put(PUSH_SETTINGS, info);
        parseUser().saveInBackground();
    }


    /**
     * Like getEmailSettings, ABTest receives null when logged out or when testGroups is absent.
     */
    public static ABTest getABTest () {
        if (parseUser() == null) {
            return new ABTest(null);
        }
        Map<String, Object> testGroups = (Map) parseUser().get(TEST_GROUPS);
        return new ABTest(testGroups);
    }


    /**
     * Replaces the whole email_settings field with settings.getData() and saves it at once.
     */
    public static void setEmailSettings (EmailSettings settings) {
        if (parseUser() == null) {
            return;
        }
        parseUser().put(EMAIL_SETTINGS, settings.getData());
        parseUser().saveInBackground();
    }

    /** A user without premium whom the free-trial test offers it at launch. */
    public static boolean shouldTriggerSubscribe (Context context) {
        return parseUser() != null && !getPremiumRights().isPremium() && getABTest().getPremiumFreeTrial() != null;
    }

    /**
     * Returns -1 when logged out, which tells that case apart from a logged-in user with no count,
     * which getInt reads as 0.
     */
    public static int getRunCount () {
        if (parseUser() != null) {
            return parseUser().getInt(RUN_COUNT);
        }
        return -1;
    }

    /**
     * Only puts the date on the in-memory user; it persists with the next save, for example the
     * one in getUpdateUserLogsCompletable.
     */
    public static void setRemindDate (Date date) {
        if (parseUser() != null) {
            parseUser().put(REMIND_DATE, date);
        }
    }

    public static String getEmail () {
        return (parseUser() != null) ? parseUser().getEmail() : null;
    }

    /**
     * Never returns null: an empty string stands for logged out or no stored number.
     */
    public static String getPhoneNumber () {
        String phoneNumber = (parseUser() != null) ? (String) parseUser().getString("phoneNumber") : null;
        return (phoneNumber != null) ? phoneNumber : "";
    }

    /**
     * Matches by object id; false when either user is null or the current user has no object id
     * yet.
     */
    public static boolean is (ParseUser user) {
        return (parseUser() != null && user != null
                && parseUser().getObjectId() != null
                && parseUser().getObjectId().equals(user.getObjectId()));
    }

    public static boolean is (String userId) {
        return (parseUser() != null && userId != null
                && parseUser().getObjectId() != null
                && parseUser().getObjectId().equals(userId));
    }

    /**
     * Compares the profile's userId with the current user's object id, so a profile whose userId
     * is empty does not match a user that has an object id.
     */
    public static boolean is (MapUserProfile userProfile) {
        String userId = (userProfile != null) ? userProfile.getUserId() : null;
        return (userId != null && parseUser() != null && userId.equals(parseUser().getObjectId()));
    }

    /**
     * Null when logged out or when collaborativeMode is absent; otherwise the raw map is parsed by
     * CollaborationOptions.fromRawData.
     */
    public static CollaborationOptions getCollaborationSettings () {
        // CurrentUser not defined or no collaboration found
        Map<String, Object> rawData = (parseUser() != null) ? parseUser().getMap(COLLABORATIVE) : null;
        return (rawData != null) ? CollaborationOptions.Companion.fromRawData(rawData) : null;
    }

    /**
     * increment changes the value in memory only; the count persists with the next save of the
     * user.
     */
    public static void incrementRunCount () {
        if (parseUser() != null) {
            parseUser().increment(RUN_COUNT);
        }
    }


    public static void setLanguageCode (String languageCode) {
        if (parseUser() != null) {
            parseUser().put(LANGUAGE_CODE, languageCode);
        }
    }


    public static void setCountryCode (String countryCode) {
        if (parseUser() != null) {
            parseUser().put(COUNTRY_CODE, countryCode);
        }
    }


    /**
     * Writes a fixed string literal from this class, not a value read at runtime; like the other
     * setters here, it persists only with a later save.
     */
    public static void updateAppVersion () {
        if (parseUser() != null) {
            parseUser().put(APP_VERSION, "Android v3.1.6");
        }
    }


    public static int getTotalPlacesCount () {
        return (parseUser() != null) ? parseUser().getInt(CurrentUser.TOTAL_PLACE_COUNT) : 0;
    }

    /**
     * A null date is ignored, so the stored last-use date stays as it was.
     */
    public static void updateLastUsedDate (Date lastUseDate) {
        if (parseUser() == null || lastUseDate == null) {
            return;
        }
        parseUser().put(LAST_USE_DATE, lastUseDate);
    }


    /**
     * Saves at once, unlike updateLastUsedDate, which waits for a later save.
     */
    public static void updateLastInviteSeenDate (Date lastInviteSeenDate) {
        if (parseUser() != null) {
            parseUser().put(LAST_INVITE_SEEN_DATE, lastInviteSeenDate);
            parseUser().saveInBackground();
        }
    }


    /**
     * A null point is ignored; otherwise the location is stored and saved at once.
     */
    public static void updateLastKnownLocation (ParseGeoPoint geoPoint) {
        if (parseUser() == null || geoPoint == null) {
            return;
        }
        parseUser().put(LAST_KNOWN_LOCATION, geoPoint);
        parseUser().saveInBackground();
    }


    /**
     * Never returns null; when the field is absent, a fresh empty list is returned, and adding to
     * it changes nothing stored until setFavorites is called.
     */
    public static List<ParseObject> getFavorites () {
        if (parseUser() == null) {
            return new ArrayList<>();
        }

        List<ParseObject> favorites = parseUser().getList(FAVORITES);
        return (favorites != null) ? favorites : new ArrayList<ParseObject>();
    }

    public static void setFavorites (List<ParseObject> favorites) {
        if (parseUser() == null) {
            return;
        }

        parseUser().put(FAVORITES, favorites);
        parseUser().saveInBackground();
    }


    /**
     * Same fallback as getFavorites: a fresh empty list when logged out or when the order was
     * never set.
     */
    public static List<MapTag> getCustomTagsOrder () {
        if (parseUser() == null) {
            return new ArrayList<>();
        }
        List<MapTag> tagsOrdered = parseUser().getList(CUSTOM_TAG_ORDER);
        return (tagsOrdered != null) ? tagsOrdered : new ArrayList<>();
    }


    public static void setCustomTagsOrder (List<MapTag> tags) {
        if (parseUser() == null) {
            return;
        }

        parseUser().put(CUSTOM_TAG_ORDER, tags);
        parseUser().saveInBackground();
    }


    /**
     * Only puts the flag in memory; it persists with the next save of the user.
     */
    public static void setCustomTagsSelected (boolean isSelected) {
        if (parseUser() == null) {
            return;
        }

        parseUser().put(CUSTOM_TAG_ORDER_SELECTED, isSelected);
    }


    /**
     * Only puts the size; getPinSize replaces values below 0.1 with 1.0 when reading.
     */
    public static void setPinSize (Double pinSize) {
        if (parseUser() == null) {
            return;
        }

        parseUser().put(PIN_SIZE, pinSize);
    }


    /**
     * Values below 0.1 become the default 1.0, including a missing field, which getDouble reads as
     * 0; a stored 0.05 gives 1.0, and a stored 1.5 gives 1.5.
     */
    public static Double getPinSize () {
        if (parseUser() == null) {
            return 1.0;
        }

        double tempPinSize = parseUser().getDouble(PIN_SIZE);
        return (tempPinSize < 0.1) ? 1.0 : tempPinSize;
    }

    /**
     * Reads the premiumStatus flag, which is separate from the premiumRights map behind
     * getPremiumRights.
     */
    public static boolean getPremiumStatus () {
        if (parseUser() == null) {
            return false;
        }

        return parseUser().getBoolean("premiumStatus");
    }


    public static String getReferralCode () {
        if (parseUser() == null) {
            return "";
        }
        String myCode = parseUser().getString("referralCode");
        return (myCode != null) ? myCode : "";
    }


    public static int getReferralCredit () {
        return (parseUser() != null) ? parseUser().getInt("referralCredit") : 0;
    }


    /**
     * An authenticated user who is online is fetched with a 3 s timeout, where a timeout counts as
     * success and other errors fail. The profile is then resolved and fetched with a 2 s timeout,
     * and any error there falls back to the local copy. An authenticated user who is offline
     * completes at once. With no authenticated user, the last session token from Preferences is
     * used with become, and the restored user is then validated by calling this method again.
     */
    public static Completable ensureValidity (Context context) {
        ParseUser user = parseUser();
        if (user != null && user.isAuthenticated()) {
            if (Tools.isNetworkConnected(context)) {
                return ParseServices.INSTANCE.fetch(user)
                        .timeout(3000, TimeUnit.MILLISECONDS)
                        .onErrorResumeNext(e -> {
                            if (e instanceof TimeoutException) {
                                return Single.just(user);
                            }
                            return Single.error(e);
                        })
                        .flatMap(ref -> {
                            MapUserProfile userProfile = CurrentUser.getUserProfile();
                            if (userProfile == null) {
                                // A missing profile fails the whole check even after the user
                                // fetch succeeded.
                                return Single.error(new Throwable());
                            }
                            return ParseServices.INSTANCE.fetch(userProfile)
                                    .timeout(2000, TimeUnit.MILLISECONDS)
                                    .onErrorResumeNext(e -> Single.just(userProfile));
                        })
                        .ignoreElement();
            }
            return Completable.complete();
        }

        // CurrentUser nil
        // Let's try to auto login
        String sessionToken = new Preferences(context).getLastSessionToken();
        // With no stored token there is no way to restore a session, so the Completable errors.
        if (sessionToken != null) {
            return ParseServices.INSTANCE.become(sessionToken)
                    .flatMapCompletable(user1 -> ensureValidity(context));
        }

        // Nothing will work for sure
        return Completable.error(new Throwable("CurrentUser::ensureValidity : No session detected"));
    }


    /** Private keys **/

    private static final String CUSTOM_TAG_ORDER = "orderedTags";


    private static final String CUSTOM_TAG_ORDER_SELECTED = "orderedTags_selected";


    private static final String PIN_SIZE = "pinSize";


    private static final String LAST_KNOWN_LOCATION = "last_location";


    private static final String RUN_COUNT = "RunCount";


    /**
     * Field pointing to the user's MapUserProfile, read by every profile helper above.
     */
    private static final String USER_PROFILE = "userProfile";


    private static final String FAVORITES = "favorites";


    private static final String COLLABORATIVE = "collaborativeMode";


    private static final String PUSH_SETTINGS = "push_settings";


    private static final String EMAIL_SETTINGS = "email_settings";


    private static final String TEST_GROUPS = "testGroups";


    private static final String LANGUAGE_CODE = "languageCode";


    private static final String COUNTRY_CODE = "countryCode";


    private static final String LAST_USE_DATE = "lastUseDate";


    private static final String LAST_INVITE_SEEN_DATE = "lastInviteSeenDate";


    private static final String REMIND_DATE = "remindDate";


    private static final String APP_VERSION = "appVersion";

    private static final String TOTAL_PLACE_COUNT = "totalPlacesCount";

    private static final String PLACES_COUNT = "placesCount";

    private static final String PREMIUM_RIGHTS = "premiumRights";

    /**
     * Key read by toAskForReview and written by setAskForReview.
     */
    private static final String ASK_FOR_REVIEW = "askForReview";
}
