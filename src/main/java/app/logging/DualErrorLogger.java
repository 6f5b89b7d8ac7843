/*
 * Sends each logging call to two analytics back ends, a Tracker and an AnalyticsLogger, with the
 * same arguments, so both record the same screens and events. Every method except logInfo maps its
 * parameters onto the four-argument trackEvent/logEvent call. Several methods fix the first
 * argument to "Error", and every event call passes null as the last argument.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.analytics.api.AnalyticsLogger;
import app.analytics.tracker.Tracker;

public class DualErrorLogger implements LogSink {
    public final AnalyticsLogger secondaryLogger;
    public final Tracker primaryLogger;

    public DualErrorLogger(@NonNull Tracker primaryLogger, @NonNull AnalyticsLogger secondaryLogger) {
        this.primaryLogger = primaryLogger;
        this.secondaryLogger = secondaryLogger;
    }

    @Override
    public void logInfo(@NonNull String screenName) {
        // Screen views go to both sides: trackScreen on the tracker and logPageView on the
        // analytics logger.
        primaryLogger.trackScreen(screenName);
        secondaryLogger.logPageView(screenName);
    }

    @Override
    public void logEvent(@Nullable String label, @Nullable String message) {
        primaryLogger.trackEvent("Error", label, message, null);
        secondaryLogger.logEvent("Error", label, message, null);
    }

    @Override
    public void logWarning(@Nullable String category, @Nullable String label) {
        // Here the caller supplies the first argument, unlike logEvent and logDebug, which fix it
        // to "Error".
        primaryLogger.trackEvent(category, label, null, null);
        secondaryLogger.logEvent(category, label, null, null);
    }

    @Override
    public void logDebug(@Nullable String label) {
        primaryLogger.trackEvent("Error", label, null, null);
        secondaryLogger.logEvent("Error", label, null, null);
    }

    @Override
    public void logError(@Nullable String label, @Nullable String action, @Nullable String detail) {
        primaryLogger.trackEvent(label, action, detail, null);
        secondaryLogger.logEvent(label, action, detail, null);
    }

    @Override
    public void logMetric(@NonNull String source, @NonNull String localizedMessage) {
        // Joins source and message with a colon under a fixed category and action; for example,
        // source "Sync" and message "timeout" give "Sync:timeout".
        primaryLogger.trackEvent("ApplicationRuntimeExceptions", "UnexpectedRuntimeException", String.format("%s:%s", source, localizedMessage), null);
        secondaryLogger.logEvent("ApplicationRuntimeExceptions", "UnexpectedRuntimeException", String.format("%s:%s", source, localizedMessage), null);
    }
}
