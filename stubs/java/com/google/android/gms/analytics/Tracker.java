// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker, from
// play-services-analytics-impl, not served here): not the real library. The app only declares a
// field of this type and never calls it; send() keeps hits in memory and echoes them to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker() {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        synchronized (hits) {
            hits.add(hit);
        }
        Log.d("Tracker(stand-in)", "hit " + hit);
    }

    /** Read-back for tests. */
    public List<Map<String, String>> getSentHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
