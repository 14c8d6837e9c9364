/*
 * Publishes the signed-in user's map places to the Firebase App Indexing on-device index, and
 * records a view when an indexed link opens the app. handleAppIndexingJob loads the user's map
 * from DBManager and serializes each live place to JSON through IndexablePlaceSerializer. It packs
 * the strings into an Intent extra under KEY and passes that Intent to indexAllPlaces, which
 * clears the index and rebuilds one Indexable per place. The resulting array is then pushed with
 * update. Every indexed URL is URL plus the place id, and handleAppIndexingPlace matches incoming
 * links on HOST to record the view.
 */
package com.ralteno.mapstr.core.indexing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.Indexables;
import com.parse.ParseUser;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.local.DBManager;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingManager {

    public static final String TAG = "AppIndexingManager";

    /**
     * Always true here, so indexPlace takes the IndexablePlaceBuilder branch and the
     * local-business branch is not reached.
     */
    public static final Boolean USE_CUSTOM_INDEXABLE = Boolean.TRUE;

    public static final String KEY = "Indexables";

    /**
     * Base of every indexed place URL; HOST must equal its host for handleAppIndexingPlace to
     * accept links built from it.
     */
    public static final String URL = "https://indexedplace.example";
    public static final String SCHEME = "https";
    public static final String HOST = "indexedplace.example";

    /**
     * Returns null when the intent is missing or holds no string array under KEY. Otherwise it
     * removes everything indexed before and then builds the new array, so even an empty input
     * array clears the index.
     */
    public static Indexable[] indexAllPlaces(Context context, Intent intent) {

        Indexable[] indexables = null;

        if (intent != null && intent.hasExtra(AppIndexingManager.KEY)) {
            final String[] indexablesJsons = intent.getStringArrayExtra(AppIndexingManager.KEY);
            if (indexablesJsons != null) {
                FirebaseAppIndex.getInstance(context).removeAll();
                final List<Indexable> indexableList = new ArrayList<>();
                for (String indexablesJson : indexablesJsons) {
                    indexPlace(indexableList, indexablesJson);
                }
                indexables = indexableList.toArray(new Indexable[indexableList.size()]);
            }
        }

        return indexables;
    }

    /**
     * A place that throws in the custom branch is dropped without notice, so the returned array
     * can be shorter than the JSON input.
     */
    private static void indexPlace(List<Indexable> places, String indexablesJson) {
        IndexablePlaceSerializer place =
                IndexablePlaceSerializer.fromJson(indexablesJson);

        if (places == null) {
            places = new ArrayList<>();
        }

        if (AppIndexingManager.USE_CUSTOM_INDEXABLE) {
            try {
                places.add(indexAsIndexablePlace(place));
            }
            catch (Exception ee) {
                // A place that cannot be indexed is skipped.
            }
        }
        else {
            places.add(indexAsLocalBusiness(place));
        }
    }

    private static Indexable indexAsIndexablePlace(IndexablePlaceSerializer place) {
        // The shown name is the place name, a newline, then the address. Keywords become a String
        // array, so a null keyword list throws here and the caller skips the place.
        Indexable indexable = new IndexablePlaceBuilder()
                .setPlaceUrl(URL + "/" + place.id)
                .setPlaceName(place.name + "\n" + place.address)
                .setPlaceKeywords(place.keywords.toArray(new String[place.keywords.size()]))
                .build();
        return indexable;
    }

    private static Indexable indexAsLocalBusiness(IndexablePlaceSerializer place) {
        // Uses the same URL form as the custom branch, but puts the address in the description and
        // the keywords in a "keywords" property.
        Indexable indexable = Indexables.localBusinessBuilder()
                .setUrl(URL + "/" + place.id)
                .setName(place.name)
                .setDescription(place.address)
                .put("keywords", place.keywords.toArray(new String[place.keywords.size()]))
                .build();
        return indexable;
    }

    /**
     * Indexes the signed-in user's places (from the local map) in the background, replacing what
     * was indexed before.
     */
    public static void handleAppIndexingJob(final Activity activity) {
        // Nothing happens without an activity and a signed-in user with a known object id, because
        // that id selects the local map.
        final ParseUser user = ParseUser.getCurrentUser();
        if (activity == null || user == null || user.getObjectId() == null) {
            return;
        }
        // The subscription callback captures only the application context, not the activity.
        final Context context = activity.getApplicationContext();
        DBManager.INSTANCE.getMap(user.getObjectId()).subscribe(map -> {
            List<String> jsons = new ArrayList<>();
            for (MapPlace place : map.getMapPlaces()) {
                // Deleted places and places without an object id are left out, since the id forms
                // the indexed URL.
                if (!place.isDeleted() && place.getObjectId() != null) {
                    jsons.add(IndexablePlaceSerializer.toJson(place.getObjectId(), place.getName(),
                            place.getAddress(), place.getMainPhoto(), place.getTagsNames()));
                }
            }
            // Wrapping the JSON strings in an Intent lets this path reuse indexAllPlaces, which
            // reads the same KEY extra.
            Intent intent = new Intent().putExtra(KEY, jsons.toArray(new String[0]));
            Indexable[] indexables = indexAllPlaces(context, intent);
            // update runs only when at least one place was built. The removeAll inside
            // indexAllPlaces has already cleared the index either way, so a map with no indexable
            // places empties it.
            if (indexables != null && indexables.length > 0) {
                FirebaseAppIndex.getInstance(context).update(indexables);
            }
        }, error -> Log.w(TAG, "places not indexed", error));
    }

    /**
     * When the activity was opened from an indexed place's link (URL/placeId), records that the
     * place was viewed.
     */
    public static void handleAppIndexingPlace(Activity activity) {
        // Only links whose host equals HOST and that have a last path segment are handled. For a
        // path ending in abc123, the view is recorded under the name abc123 together with the full
        // URI.
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data == null || !HOST.equals(data.getHost()) || data.getLastPathSegment() == null) {
            return;
        }
        FirebaseUserActions.getInstance().end(Actions.newView(data.getLastPathSegment(), data.toString()));
    }

    /**
     * Builds the view {@link Action} for the indexed places URL.
     */
    public static Action getIndexApiAction() {
        // The action is named with TAG and points at the base URL, not at a single place.
        return Actions.newView(TAG, AppIndexingManager.URL);
    }
}
