package com.ralteno.mapstr.core.indexing;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.Indexables;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingManager {

    public static final String TAG = "AppIndexingManager";

    public static final Boolean USE_CUSTOM_INDEXABLE = Boolean.TRUE;

    public static final String KEY = "Indexables";

    public static final String URL = "https://indexedplace.example";
    public static final String SCHEME = "https";
    public static final String HOST = "indexedplace.example";

    /**
     * Returns null when the intent is null, lacks the KEY extra or holds no string array. Each
     * array element is the JSON of one place.
     */
    public static Indexable[] indexAllPlaces(Context context, Intent intent) {

        Indexable[] indexables = null;

        if (intent != null && intent.hasExtra(AppIndexingManager.KEY)) {
            final String[] indexablesJsons = intent.getStringArrayExtra(AppIndexingManager.KEY);
            if (indexablesJsons != null) {
                // All existing index content is removed before the list is rebuilt, even if every
                // entry then fails to parse.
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
     * With the custom builder, a place that throws (for example null JSON or null keywords) is
     * dropped. The local business path has no catch, so a failure there ends indexAllPlaces.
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
        Indexable indexable = new IndexablePlaceBuilder()
                .setPlaceUrl(URL + "/" + place.id)
                .setPlaceName(place.name + "\n" + place.address)
                .setPlaceKeywords(place.keywords.toArray(new String[place.keywords.size()]))
                .build();
        return indexable;
    }

    private static Indexable indexAsLocalBusiness(IndexablePlaceSerializer place) {
        Indexable indexable = Indexables.localBusinessBuilder()
                .setUrl(URL + "/" + place.id)
                .setName(place.name)
                .setDescription(place.address)
                .put("keywords", place.keywords.toArray(new String[place.keywords.size()]))
                .build();
        return indexable;
    }

    /**
     * Builds the view {@link Action} for the indexed places URL.
     */
    public static Action getIndexApiAction() {
        return Actions.newView(TAG, AppIndexingManager.URL);
    }
}
