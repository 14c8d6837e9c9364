/*
 * Persists user settings and last-seen screen state in one private SharedPreferences file, named
 * by PREF_FILE_NAME, with a typed getter and setter for each key. Every accessor looks the file up
 * again through the stored Context, so an instance caches nothing and any two Preferences objects
 * see the same values. Setters write with apply(), which updates the in-memory values at once and
 * writes to disk in the background. Values with no primitive slot are encoded: enums as ints or
 * names, coordinates as float pairs or a "lat;lng" string, and the simulation history as Gson
 * JSON. Getters return a default per key, or null where a missing value must be told apart from a
 * stored one.
 */
package com.ralteno.mapstr.core.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.place.SimulateSearchViewModel;
import com.ralteno.mapstr.core.navigation.RouteProvider;
import com.ralteno.mapstr.maps.ui.PlacesListAdapter;
import com.ralteno.mapstr.maps.ui.PlacesListFragment;
import com.ralteno.mapstr.maps.utils.MutablePlaceFilter;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Preferences {

    /**
     * Every key below is a persisted string: changing a value orphans what is already saved under
     * the old one, while the Java constant name can be renamed freely.
     */
    private static final String START_APP_WITH_NEWSFEED = "START_APP_WITH_NEWSFEED";
    private static final String LAST_USED_SESSION_TOKEN = "LAST_SESSION_TOKEN";
    private static final String LAST_LOCATION_LAT = "LAST_LOCATION_LAT";
    private static final String LAST_LOCATION_LNG = "LAST_LOCATION_LNG";
    private static final String MAP_TYPE_KEY = "MAP_TYPE_KEY";
    private static final String LAST_RUN_VERSION = "LAST_RUN_VERSION";
    private static final String EMAIL_NOTIFICATIONS_ENABLE = "EMAIL_NOTIFICATIONS_ENABLE";
    /**
     * Public, so other code can open the same file; because every accessor here shares it, each
     * key string must be unique across the class.
     */
    public static final String PREF_FILE_NAME = "Preferences";
    private static final String LAST_FEATURED_POPIN_ID = "LAST_FEATURED_POPIN_ID";
    private static final String TAGS_SORT_KEY = "TAGS_SORT_KEY";
    private static final String TAGS_ORDER_KEY = "TAGS_ORDER_KEY";
    private static final String ANALYTICS_CREATION_DATE = "ANALYTICS_CREATION_DATE";
    private static final String LAST_SIMULATION = "LAST_SIMULATION";
    private static final String SORT_TAG_TUTORIAL_PASSED = "SORT_TAG_TUTORIAL_PASSED_KEY";
    private static final String SIMULATION_HISTORY = "SIMULATION_HISTORY";
    private static final String WAS_IN_LIST_MODE = "WAS_IN_LIST_MODE";
    private static final String LAST_CAMERA_POSITION_LAT = "LAST_CAMERA_POSITION_LAT";
    private static final String LAST_CAMERA_POSITION_LNG = "LAST_CAMERA_POSITION_LNG";
    private static final String LAST_CAMERA_FAR_RIGHT_LAT = "LAST_CAMERA_FAR_RIGHT_LAT";
    private static final String LAST_CAMERA_FAR_RIGHT_LNG = "LAST_CAMERA_FAR_RIGHT_LNG";
    private static final String LAST_CAMERA_NEAR_LEFT_LAT = "LAST_CAMERA_NEAR_LEFT_LAT";
    private static final String LAST_CAMERA_NEAR_LEFT_LNG = "LAST_CAMERA_NEAR_LEFT_LNG";
    private static final String LAST_CAMERA_ZOOM = "LAST_CAMERA_ZOOM";
    private static final String WALK_PROVIDERS_KEY = "FAV_WALK_PROVIDERS_KEY";
    private static final String DRIVE_PROVIDERS_KEY = "FAV_DRIVE_PROVIDERS_KEY";
    private static final String TRANSIT_PROVIDERS_KEY = "FAV_TRANSIT_PROVIDERS_KEY";
    /**
     * Its stored string carries a suffix that the other three provider keys lack; reads and writes
     * depend on that exact literal, not on the constant name.
     */
    private static final String TAXI_PROVIDERS_KEY = "FAV_TAXI_PROVIDERS_KEY_RESET";
    private static final String GEOFENCE_ENABLED = "GEOFENCE_ENABLED";
    private static final String LAST_CONTACT_UPDATE_HASH = "LAST_CONTACT_UPDATE_HASH";
    private static final String PHONE_SUGGESTION_VISITED = "PHONE_SUGGESTION_VISITED";
    private static final String CONTACT_UPLOAD_AGREED = "CONTACT_UPLOAD_AGREED";
    private static final String PROFILE_POPUP_DISMISSED = "PROFILE_POPUP_DISMISSED";


    /**
     * Used only to look up the preferences file by name on each call; no preference value is held
     * in this object.
     */
    private Context mContext;

    public Preferences(Context context) {
        mContext = context;
    }

    /**
     * The Boolean is unboxed when passed to putBoolean, so a null argument throws a
     * NullPointerException before anything is written.
     */
    public void setStartAppWithNewsFeed(Boolean showNewsfeed) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(START_APP_WITH_NEWSFEED, showNewsfeed).apply();
    }

    /**
     * Reads false when the key was never written.
     */
    public Boolean getStartAppWithNewsFeed() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(START_APP_WITH_NEWSFEED, false);
    }

    /**
     * Null when no token is stored; setLastSessionToken(null) gives the same result, because
     * putString with a null value removes the key.
     */
    public String getLastSessionToken() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(LAST_USED_SESSION_TOKEN, null);
    }

    /**
     * Overwrites any earlier token; the write reaches disk asynchronously through apply().
     */
    public void setLastSessionToken(String token) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_USED_SESSION_TOKEN, token);
        editor.apply();
    }

    /**
     * Both halves must be present before reading, since getFloat's default of 0 would otherwise
     * turn a missing value into the real point 0,0. Values come back at float precision: a
     * latitude near 48 is kept only to about 4e-6 degrees.
     */
    public LatLng getLastLocation() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (preferences.contains(LAST_LOCATION_LAT) && preferences.contains(LAST_LOCATION_LNG)) {
            float lat = preferences.getFloat(LAST_LOCATION_LAT, 0);
            float lng = preferences.getFloat(LAST_LOCATION_LNG, 0);
            return new LatLng(lat, lng);
        } else {
            return null;
        }
    }

    /**
     * A null argument leaves the previous location in place rather than clearing it. The doubles
     * are narrowed to float because SharedPreferences has no double slot, and both halves go
     * through one editor so they are applied together.
     */
    public void setLastLocation(LatLng latLng) {
        if (latLng != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(LAST_LOCATION_LAT, (float)latLng.latitude);
            editor.putFloat(LAST_LOCATION_LNG, (float)latLng.longitude);
            editor.apply();
        }
    }

    /**
     * Returns an empty string, not null, when nothing was saved.
     */
    public String getLastFeaturedPopInId() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(LAST_FEATURED_POPIN_ID, "");
    }

    public void setLastFeaturedPopInId(String value) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_FEATURED_POPIN_ID, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0, and MapType.withId maps 0 and any unknown id to Standard.
     */
    public MapType getMapType() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return MapType.withId(preferences.getInt(MAP_TYPE_KEY, 0));
    }

    /**
     * Saves the enum's numeric id rather than its name, so the ids declared in MapType must stay
     * stable for saved choices to survive.
     */
    public void setMapType(MapType type) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MAP_TYPE_KEY, type.id);
        editor.apply();
    }

    // Members the older screens (onboarding, viewer, launch chain, settings) read and write.
    private static final String SHOW_ONBOARDING = "SHOW_ONBOARDING";
    private static final String ONBOARDING_SHOWN = "ONBOARDING_SHOWN";
    private static final String LAST_REFERRED_LINK = "LAST_REFERRED_LINK";
    private static final String LAST_DEEP_LINK = "LAST_DEEP_LINK";
    private static final String LAST_REFERRED_MAP_USER_ID = "LAST_REFERRED_MAP_USER_ID";
    private static final String LAST_REFERRED_MAP_PICTURE_URL = "LAST_REFERRED_MAP_PICTURE_URL";
    private static final String LAST_REFERRED_MAP_DISPLAY_NAME = "LAST_REFERRED_MAP_DISPLAY_NAME";
    private static final String NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED";
    private static final String DONATION_STATUS = "DONATION_STATUS";
    private static final String NOTIFICATION_VIEWED_AT = "NOTIFICATION_VIEWED_AT";

    /**
     * Opens the same file as the inline lookups elsewhere in the class, so keys written either way
     * are visible to both.
     */
    private SharedPreferences file() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** True until onboarding has been passed (signed up, logged in or skipped). */
    public Boolean getShowOnboarding() {
        return file().getBoolean(SHOW_ONBOARDING, true);
    }

    /**
     * A null argument is stored as false, the same as an explicit false.
     */
    public void setShowOnboarding(Boolean show) {
        file().edit().putBoolean(SHOW_ONBOARDING, show != null && show).apply();
    }

    /**
     * Kept under a separate key from SHOW_ONBOARDING; this one defaults to false while that one
     * defaults to true.
     */
    public boolean getOnboardingShown() {
        return file().getBoolean(ONBOARDING_SHOWN, false);
    }

    public void setOnboardingShown(boolean shown) {
        file().edit().putBoolean(ONBOARDING_SHOWN, shown).apply();
    }

    /** The referral link the app was opened with, null when none. */
    public String getLastReferredLink() {
        return file().getString(LAST_REFERRED_LINK, null);
    }

    public void setLastReferredLink(String link) {
        file().edit().putString(LAST_REFERRED_LINK, link).apply();
    }

    /**
     * Null when nothing was stored or after clearReferral has removed it.
     */
    public String getLastDeepLink() {
        return file().getString(LAST_DEEP_LINK, null);
    }

    public void setLastDeepLink(String path) {
        file().edit().putString(LAST_DEEP_LINK, path).apply();
    }

    /** The user whose map a referral or an event pointed to, null when none. */
    public String getLastReferredMapUserId() {
        return file().getString(LAST_REFERRED_MAP_USER_ID, null);
    }

    /**
     * All three fields go through one editor and are applied together; a null argument removes
     * that key, as putString with null does.
     */
    public void setLastReferredMap(String userId, String pictureUrl, String displayName) {
        file().edit()
                .putString(LAST_REFERRED_MAP_USER_ID, userId)
                .putString(LAST_REFERRED_MAP_PICTURE_URL, pictureUrl)
                .putString(LAST_REFERRED_MAP_DISPLAY_NAME, displayName)
                .apply();
    }

    /** Forgets the referral (link, deep link and referred map) once it has been followed. */
    public void clearReferral() {
        file().edit()
                .remove(LAST_REFERRED_LINK)
                .remove(LAST_DEEP_LINK)
                .remove(LAST_REFERRED_MAP_USER_ID)
                .remove(LAST_REFERRED_MAP_PICTURE_URL)
                .remove(LAST_REFERRED_MAP_DISPLAY_NAME)
                .apply();
    }

    /** Push notifications count as enabled until they are turned off. */
    public boolean isNotificationsEnabled() {
        return file().getBoolean(NOTIFICATIONS_ENABLED, true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        file().edit().putBoolean(NOTIFICATIONS_ENABLED, enabled).apply();
    }

    /** The donation pop-up's counter; negative once the user answered it. */
    public int getDonationStatus() {
        return file().getInt(DONATION_STATUS, 0);
    }

    /**
     * Stored as given, with no range check; the getter returns 0 when never set.
     */
    public void setDonationStatus(int status) {
        file().edit().putInt(DONATION_STATUS, status).apply();
    }

    /** When the invitations were last looked at (ms), 0 when never. */
    public long getNotificationViewedAt() {
        return file().getLong(NOTIFICATION_VIEWED_AT, 0L);
    }

    /**
     * Expects a time in milliseconds; the getter reads 0 when never set.
     */
    public void setNotificationViewedAt(long time) {
        file().edit().putLong(NOTIFICATION_VIEWED_AT, time).apply();
    }

    /** -1 until a version has been stored. */
    public int getLastRunVersion() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(LAST_RUN_VERSION, -1);
    }

    /**
     * Overwrites the stored version; until the first call the getter keeps returning -1.
     */
    public void setLastRunVersion(int version) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LAST_RUN_VERSION, version);
        editor.apply();
    }

    /**
     * Stored under GEOFENCE_ENABLED and reads as true until it is set to false.
     */
    public boolean isProximityAlertEnabled() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(GEOFENCE_ENABLED, true);
    }

    public void setProximityAlertEnabled(boolean enabled) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(GEOFENCE_ENABLED, enabled);
        editor.apply();
    }

    /**
     * Writes all four favourites through one editor so they are applied together. getValue is
     * called on each argument, so none may be null. The stored ints are what the four getters
     * below map back through Provider.Companion.get.
     */
    public void updateFavouriteNavProviders(RouteProvider.Provider drive,
                                            RouteProvider.Provider taxi,
                                            RouteProvider.Provider transit,
                                            RouteProvider.Provider walk) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DRIVE_PROVIDERS_KEY, drive.getValue());
        editor.putInt(TAXI_PROVIDERS_KEY, taxi.getValue());
        editor.putInt(TRANSIT_PROVIDERS_KEY, transit.getValue());
        editor.putInt(WALK_PROVIDERS_KEY, walk.getValue());
        editor.apply();
    }

    /**
     * Stored as epoch milliseconds from Date.getTime; a null date throws before anything is
     * written.
     */
    public void setAnalyticsCreationDate(Date creationDate) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(ANALYTICS_CREATION_DATE, creationDate.getTime());
        editor.apply();
    }

    /**
     * An unset key reads as NOT_SET's int value, which Companion.get turns back into a Provider;
     * the taxi, transit and walk getters follow the same pattern.
     */
    public RouteProvider.Provider getFavouriteDriveProvider() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return RouteProvider.Provider.Companion.get(preferences.getInt(DRIVE_PROVIDERS_KEY, RouteProvider.Provider.NOT_SET.getValue()));
    }

    public RouteProvider.Provider getFavouriteTaxiProvider() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return RouteProvider.Provider.Companion.get(preferences.getInt(TAXI_PROVIDERS_KEY, RouteProvider.Provider.NOT_SET.getValue()));
    }

    public RouteProvider.Provider getFavouriteTransitProvider() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return RouteProvider.Provider.Companion.get(preferences.getInt(TRANSIT_PROVIDERS_KEY, RouteProvider.Provider.NOT_SET.getValue()));
    }

    public RouteProvider.Provider getFavouriteWalkProvider() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return RouteProvider.Provider.Companion.get(preferences.getInt(WALK_PROVIDERS_KEY, RouteProvider.Provider.NOT_SET.getValue()));
    }

    /**
     * Stored as the enum constant's name. valueOf throws IllegalArgumentException when the saved
     * string matches no constant, so renaming Additive or Inclusive stops older saved values from
     * being read. Unset defaults to Inclusive.
     */
    public TagsSort getTagsSort() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return TagsSort.valueOf(preferences.getString(TAGS_SORT_KEY, TagsSort.Inclusive.name()));
    }

    /**
     * Saves type.name(), which is what getTagsSort parses; a null type throws here.
     */
    public void setTagsSort(TagsSort type) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAGS_SORT_KEY, type.name());
        editor.apply();
    }

    /**
     * Unset defaults to Tools.SORT_COUNT_DESC; any int is stored and returned without a check.
     */
    public int getTagsOrder() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(TAGS_ORDER_KEY, Tools.SORT_COUNT_DESC);
    }

    public void setTagsOrder(int type) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TAGS_ORDER_KEY, type);
        editor.apply();
    }

    /**
     * Boxed epoch milliseconds, or -1 when setAnalyticsCreationDate has not been called, so the
     * result is never null.
     */
    public Long getAnalyticsCreationDate() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(ANALYTICS_CREATION_DATE, -1);
    }


    /**
     * Reads as true until it is turned off.
     */
    public boolean isEmailNotificationsEnabled() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(EMAIL_NOTIFICATIONS_ENABLE, true);
    }

    public void setEmailNotificationsEnabled(boolean enabled) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(EMAIL_NOTIFICATIONS_ENABLE, enabled);
        editor.apply();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds
     * SimulationHistoryEntry objects rather than untyped maps. Returns a new empty list when no
     * history was ever saved.
     */
    public List<SimulateSearchViewModel.SimulationHistoryEntry> getSimulationHistory() {

        SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        String stringHistory = settings.getString(SIMULATION_HISTORY, null);
        if (stringHistory != null) {
            Type listType = new TypeToken<List<SimulateSearchViewModel.SimulationHistoryEntry>>(){}.getType();
            return new Gson().fromJson(stringHistory, listType);
        }
        return new ArrayList<>();
    }

    /**
     * Replaces the whole stored history with the JSON form of the given list; adding one entry
     * means reading the list, changing it and writing it back whole.
     */
    public void setSimulationHistory(List<SimulateSearchViewModel.SimulationHistoryEntry> searches) {

        String json = new Gson().toJson(searches);
        SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SIMULATION_HISTORY, json);
        editor.apply();
    }

    /**
     * Saved as "lat;lng" from the doubles' default string form: for example 48.85 and 2.35 become
     * "48.85;2.35". A null position writes an empty value instead of removing the key.
     */
    public void setLastSimulation(Location position) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (position == null) {
            editor.putString(LAST_SIMULATION, "");
        } else {
            editor.putString(LAST_SIMULATION, position.getLatitude() + ";" + position.getLongitude());
        }
        editor.apply();
    }

    /**
     * Splits at ';' and parses both halves. A blank value stored for null, a missing second half
     * or unparsable text throws inside the try and yields null, so callers get either a complete
     * Location or null. The result is also null when the key was never written.
     */
    public Location getLastSimulation() {
        SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        String position = settings.getString(LAST_SIMULATION, null);
        if (position != null) {
            try {
                String[] params = position.split(";");
                Location res = new Location("");
                res.setLatitude(Double.parseDouble(params[0]));
                res.setLongitude(Double.parseDouble(params[1]));
                return res;
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * One-way flag: nothing in this class sets it back to false.
     */
    public void setSortTutorialClicked() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SORT_TAG_TUTORIAL_PASSED, true);
        editor.apply();
    }

    public boolean sortTutorialHasBeenClicked() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(SORT_TAG_TUTORIAL_PASSED, false);
    }

    /**
     * Reads false until setWasInListMode stores a value.
     */
    public boolean wasInListMode() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(WAS_IN_LIST_MODE, false);

    }

    public void setWasInListMode(boolean wasInList) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WAS_IN_LIST_MODE, wasInList);
        editor.apply();
    }

    /**
     * Null unless both centre keys exist; setLastCameraLocation with a null centre removes them.
     */
    public LatLng getLastCameraLocation() {
        return getLatLng(LAST_CAMERA_POSITION_LAT, LAST_CAMERA_POSITION_LNG);
    }

    /**
     * The corner keys are not removed when the centre is cleared, so this and getLastNearLeft can
     * still return the earlier corners after getLastCameraLocation returns null.
     */
    public LatLng getLastFarRight() {
        return getLatLng(LAST_CAMERA_FAR_RIGHT_LAT, LAST_CAMERA_FAR_RIGHT_LNG);
    }

    public LatLng getLastNearLeft() {
        return getLatLng(LAST_CAMERA_NEAR_LEFT_LAT, LAST_CAMERA_NEAR_LEFT_LNG);
    }

    /**
     * Shared by the three camera getters; requiring both keys stops a missing half from reading as
     * 0, as in getLastLocation.
     */
    private LatLng getLatLng(String latKey, String lngKey) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (preferences.contains(latKey) && preferences.contains(lngKey)) {
            float lat = preferences.getFloat(latKey, 0);
            float lng = preferences.getFloat(lngKey, 0);
            return new LatLng(lat, lng);
        } else {
            return null;
        }
    }


    /**
     * Saves the centre and the two corners through one editor. With a null centre, only the two
     * centre keys are removed and the corner arguments are not read; with a non-null centre, both
     * corners are dereferenced and must be non-null.
     */
    public void setLastCameraLocation(LatLng lastCameraPosition, LatLng farRight, LatLng nearLeft) {
        if (lastCameraPosition != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(LAST_CAMERA_POSITION_LAT, (float) lastCameraPosition.latitude);
            editor.putFloat(LAST_CAMERA_POSITION_LNG, (float) lastCameraPosition.longitude);
            editor.putFloat(LAST_CAMERA_FAR_RIGHT_LAT, (float) farRight.latitude);
            editor.putFloat(LAST_CAMERA_FAR_RIGHT_LNG, (float) farRight.longitude);
            editor.putFloat(LAST_CAMERA_NEAR_LEFT_LAT, (float) nearLeft.latitude);
            editor.putFloat(LAST_CAMERA_NEAR_LEFT_LNG, (float) nearLeft.longitude);
            editor.apply();
        } else {
            mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                    .remove(LAST_CAMERA_POSITION_LAT).remove(LAST_CAMERA_POSITION_LNG).apply();
        }
    }

    /**
     * -42 marks "never saved" and is turned into null, so a zoom stored as exactly -42 also reads
     * back as null.
     */
    public Float getLastCameraZoom() {
        float zoom = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getFloat(LAST_CAMERA_ZOOM, -42f);
        return zoom == -42f ? null : zoom;
    }

    /**
     * Stored without a range check; any float other than -42 reads back unchanged.
     */
    public void setLastCameraZoom(float zoom) {
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putFloat(LAST_CAMERA_ZOOM, zoom).apply();
    }

    /**
     * Any mode other than COLLAPSED is saved as 1, and getListDisplayMode turns every non-zero
     * value into EXTENDED.
     */
    public void setListDisplayMode(PlacesListAdapter.DisplayMode mode) {
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().
                putInt("list_display_mode", mode != PlacesListAdapter.DisplayMode.COLLAPSED ? 1 : 0).apply();
    }

    /**
     * An unset key reads as 0, so the default is COLLAPSED.
     */
    public PlacesListAdapter.DisplayMode getListDisplayMode() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).
                getInt("list_display_mode", 0) == 0 ? PlacesListAdapter.DisplayMode.COLLAPSED : PlacesListAdapter.DisplayMode.EXTENDED;
    }

    public void setListSortMode(PlacesListFragment.SortMode mode) {
        // 0 = date, 1 = distance, anything else = name
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().
                putInt("list_sort_mode", mode == PlacesListFragment.SortMode.DATE ? 0
                        : mode == PlacesListFragment.SortMode.DISTANCE ? 1 : 2).apply();
    }

    /**
     * An unset key reads as 0, so the default sort is DATE; a stored value other than 0 or 1 gives
     * NAME.
     */
    public PlacesListFragment.SortMode getListSortMode() {
        int savedSort = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).
                getInt("list_sort_mode", 0);
        switch (savedSort) {
            case (1):
                return PlacesListFragment.SortMode.DISTANCE;
            case (0):
                return PlacesListFragment.SortMode.DATE;
            default:
                return PlacesListFragment.SortMode.NAME;
        }
    }

    public void setLastContactUpdateHash(String hash) {
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(LAST_CONTACT_UPDATE_HASH, hash).apply();
    }

    /**
     * Returns an empty string when no hash has been stored.
     */
    public String getLastContactUpdateHash() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getString(LAST_CONTACT_UPDATE_HASH, "");
    }

    /**
     * One-way flag set to true; nothing in this class clears it.
     */
    public void setHasVisitedPhoneSuggestion() {
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PHONE_SUGGESTION_VISITED, true).apply();
    }

    public Boolean getHasVisitedPhoneSuggestion() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(PHONE_SUGGESTION_VISITED, false);
    }

    public void setContactUploadAgreed(boolean agree) {
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(CONTACT_UPLOAD_AGREED, agree).apply();
    }

    /**
     * Three states: null means no answer has been stored, which is distinct from an explicit
     * false. The contains check is needed because getBoolean alone cannot tell an unset key from a
     * stored false.
     */
    public Boolean hasAgreedToContactUpload() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(CONTACT_UPLOAD_AGREED)) {
            return prefs.getBoolean(CONTACT_UPLOAD_AGREED, false);
        } else {
            return null; // Value is not yet defined
        }
    }

    /**
     * One-way flag; hasDismissedProfilePopup reads false until this is called.
     */
    public void setHasDismissedProfilePopup() {
        mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PROFILE_POPUP_DISMISSED, true).apply();
    }

    public Boolean hasDismissedProfilePopup() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(PROFILE_POPUP_DISMISSED, false);
    }

    /**
     * Each constant carries an int id, and that id is what setMapType saves and withId looks up.
     */
    public enum MapType {
        Standard(0),
        Satellite(1);

        int id;
        MapType(int key) {
            this.id = key;
        }

        /**
         * Searches the constants in order; an id with no match, such as 5, falls back to Standard
         * instead of failing.
         */
        public static MapType withId(int id) {
            for (MapType value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return MapType.Standard;
        }

        /**
         * Satellite, id 1, maps to GoogleMap's hybrid type; every other id gives the normal map.
         */
        public int toGoogleMapType() {
            switch (id) {
                case 1:
                    return GoogleMap.MAP_TYPE_HYBRID;
                default:
                    return GoogleMap.MAP_TYPE_NORMAL;
            }
        }
    }

    /**
     * Persisted by constant name through getTagsSort and setTagsSort.
     */
    public enum TagsSort {
        Additive,
        Inclusive;

        /**
         * Returns a string resource id rather than text; Additive and the default branch both
         * resolve to the additive resource.
         */
        public int getString() {
            switch (this) {
                case Inclusive:
                    return R.string.Inclusive;
                case Additive:
                default:
                    return R.string.additive_default;
            }
        }

        /**
         * Maps Additive to the filter's OR mode and Inclusive to AND; the default branch makes AND
         * the fallback.
         */
        public MutablePlaceFilter.FilterMode toFilterMode() {
            switch (this) {
                case Additive:
                    return MutablePlaceFilter.FilterMode.OR;
                case Inclusive:
                default:
                    return MutablePlaceFilter.FilterMode.AND;
            }
        }
    }
}
