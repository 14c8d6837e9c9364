// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.FirebaseUserActions): not
// the real library. start/end record the actions in memory (the ones in progress and the ones
// ended) and return an already completed Task.
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {

    private static final String TAG = "UserActions(stand-in)";
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private final List<Action> started = new ArrayList<>();
    private final List<Action> ended = new ArrayList<>();

    private FirebaseUserActions() {
    }

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public Task<Void> start(Action action) {
        if (action == null) {
            return Tasks.forException(new IllegalArgumentException("action must not be null"));
        }
        synchronized (this) {
            started.add(action);
        }
        Log.d(TAG, "start " + action);
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        if (action == null) {
            return Tasks.forException(new IllegalArgumentException("action must not be null"));
        }
        synchronized (this) {
            // Actions are values: the one started with the same type, name and url is ended.
            for (int i = 0; i < started.size(); i++) {
                Action candidate = started.get(i);
                if (same(candidate, action)) {
                    started.remove(i);
                    break;
                }
            }
            ended.add(action);
        }
        Log.d(TAG, "end " + action);
        return Tasks.forResult(null);
    }

    private static boolean same(Action a, Action b) {
        return String.valueOf(a.getType()).equals(String.valueOf(b.getType()))
                && String.valueOf(a.getName()).equals(String.valueOf(b.getName()))
                && String.valueOf(a.getUrl()).equals(String.valueOf(b.getUrl()));
    }

    /** Read-back: actions started and not yet ended. */
    public synchronized List<Action> getActionsInProgress() {
        return new ArrayList<>(started);
    }

    /** Read-back: actions ended so far. */
    public synchronized List<Action> getEndedActions() {
        return new ArrayList<>(ended);
    }
}
