// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers): not the real library.
// getInstance() and the four log calls the app makes. Events go nowhere: they are echoed to
// android.util.Log and kept in memory (getLoggedEvents) so a run can read them back.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final String TAG = "Answers(stand-in)";
    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logShare(ShareEvent event) {
        record(event);
    }

    public void logSignUp(SignUpEvent event) {
        record(event);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    private void record(AnswersEvent<?> event) {
        if (event == null) {
            Log.w(TAG, "null event ignored");
            return;
        }
        synchronized (events) {
            events.add(event);
        }
        Log.d(TAG, event.toString());
    }

    // ---- read-back for tests ----

    public List<AnswersEvent<?>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void clearForTests() {
        synchronized (events) {
            events.clear();
        }
    }
}
