// Stand-in for Google Analytics v4's Tracker (com.google.android.gms:play-services-analytics).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps the parameters set on it and merges them into each hit, which goes to the Android log. */
public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker() {
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        Log.d("GAv4", "hit " + merged);
    }
}
