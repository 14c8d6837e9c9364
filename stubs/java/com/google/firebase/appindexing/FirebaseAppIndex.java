// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.FirebaseAppIndex): not the
// real library. The on-device index is a map in memory, keyed by URL: update adds or replaces
// items, remove / removeAll delete them, getIndexables reads them back. Every call returns an
// already completed Task.
package com.google.firebase.appindexing;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAppIndex {

    private static final String TAG = "AppIndex(stand-in)";
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    private FirebaseAppIndex() {
    }

    public static FirebaseAppIndex getInstance(Context context) {
        return INSTANCE;
    }

    public Task<Void> update(Indexable... indexables) {
        if (indexables == null) {
            return Tasks.forException(new IllegalArgumentException("indexables must not be null"));
        }
        synchronized (index) {
            for (Indexable indexable : indexables) {
                if (indexable == null || indexable.getUrl() == null) {
                    return Tasks.forException(new IllegalArgumentException("an indexable without url"));
                }
            }
            for (Indexable indexable : indexables) {
                index.put(indexable.getUrl(), indexable);
            }
        }
        Log.d(TAG, "update: " + indexables.length + " item(s)");
        return Tasks.forResult(null);
    }

    public Task<Void> remove(String... urls) {
        synchronized (index) {
            if (urls != null) {
                for (String url : urls) {
                    index.remove(url);
                }
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeAll() {
        synchronized (index) {
            index.clear();
        }
        Log.d(TAG, "removeAll");
        return Tasks.forResult(null);
    }

    /** Read-back: the items currently indexed, in insertion order. */
    public List<Indexable> getIndexables() {
        synchronized (index) {
            return new ArrayList<>(index.values());
        }
    }
}
