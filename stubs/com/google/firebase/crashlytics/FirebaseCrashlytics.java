// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose served
// builds exceed the project's API-29 resource ceiling. Reports stay on the device: they go to
// the Android log and nowhere else.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

/** Records log lines and non-fatal exceptions. */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    /** Used by FirebaseApp to make its component. */
    public static FirebaseCrashlytics create() {
        return new FirebaseCrashlytics();
    }

    public static FirebaseCrashlytics getInstance() {
        FirebaseCrashlytics instance = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        if (instance == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, "non-fatal", throwable);
        }
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
