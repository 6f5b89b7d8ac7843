/*
 * Routes the app's error-logging calls to Firebase Crashlytics: plain strings become either
 * breadcrumb log lines or synthetic non-fatal exceptions, and real throwables are recorded as they
 * are.
 */
package app.logging;

import java.util.Objects;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.tracking.ErrorLogger;

public final class CrashlyticsLogger implements ErrorLogger {
    public final FirebaseCrashlytics crashlytics;

    public CrashlyticsLogger() {
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        FirebaseCrashlytics crashlyticsInstance = firebaseApp.get(FirebaseCrashlytics.class);
        // Fails fast with a NullPointerException if Firebase has no Crashlytics component, so a
        // logger is never built without one.
        Objects.requireNonNull(crashlyticsInstance, "FirebaseCrashlytics component is not present.");
        crashlytics = crashlyticsInstance;
    }

    @Override
    public void write(String event) {
        // Wraps the text in a new Throwable, so it is reported as a non-fatal exception whose
        // stack trace is captured here in write.
        crashlytics.recordException(new Throwable(event));
    }

    @Override
    public void logException(Throwable exception) {
        crashlytics.recordException(exception);
        exception.getMessage();
    }

    @Override
    public void log(String event) {
        // time since Crashlytics started; the entry is written on its background worker
        crashlytics.log(event);
    }
}
