package app.logging;

import java.util.Objects;

import m.e.c.FirebaseApp;
import m.e.c.l.FirebaseCrashlytics;
import m.e.c.l.f.g.r_2;
import m.e.c.l.f.g.s_2;
import m.e.c.l.f.g.y;

import analytics.tracking.ErrorLogger;

/**
 * Sends log lines and non-fatal reports to FirebaseCrashlytics.
 */
public final class CrashlyticsLogger implements ErrorLogger {
    public final FirebaseCrashlytics crashlytics;

    public CrashlyticsLogger() {
        FirebaseApp firebaseApp = FirebaseApp.c();
        firebaseApp.a();
        FirebaseCrashlytics crashlyticsInstance = firebaseApp.d.a(FirebaseCrashlytics.class);
        // Construction fails with this message if the component lookup returns null.
        Objects.requireNonNull(crashlyticsInstance, "FirebaseCrashlytics component is not present.");
        crashlytics = crashlyticsInstance;
    }

    @Override
    public void write(String event) {
        // Wraps the text in a Throwable so it is recorded as a non-fatal report. Its stack trace
        // starts in this method.
        crashlytics.a(new Throwable(event));
    }

    @Override
    public void logException(Throwable exception) {
        crashlytics.a(exception);
        exception.getMessage();
    }

    @Override
    public void log(String event) {
        y core = crashlytics.a;
        // Throws NullPointerException before logging anything if the core is absent.
        Objects.requireNonNull(core);
        // time since Crashlytics started; the entry is written on its background worker
        long elapsedMillis = System.currentTimeMillis() - core.c;
        r_2 controller = core.f;
        controller.d.b(new s_2(controller, elapsedMillis, event));
    }
}
