/*
 * Declares a log sink with six abstract calls, one each for a metric with a level, an error with
 * stack trace and context, a warning with details, a debug message, an event and an info message,
 * plus default aliases that forward to them. Implementers only supply the six abstract methods, so
 * changing one of them changes every alias routed to it.
 */
package analytics.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink {

    void logMetric(
            final @NonNull String metric,
            final @NonNull String level);

    void logError(
            final @Nullable String message,
            final @Nullable String stackTrace,
            final @Nullable String context);

    void logWarning(
            final @Nullable String message,
            final @Nullable String details);

    void logDebug(
            final @Nullable String message);

    void logEvent(
            final @Nullable String answer1,
            final @Nullable String blockId);

    void logInfo(
            final @NonNull String message);

    /*
     * The names the screens call, each routed to the method above that sends the same hit.
     */

    default void trackScreen(final @NonNull String screenName) {
        logInfo(screenName);
    }

    default void logScreen(final @NonNull String screenName) {
        logInfo(screenName);
    }

    default void logPageView(final @NonNull String screenName) {
        logInfo(screenName);
    }

    /**
     * The overload chosen decides the target: two arguments go to logWarning as message and
     * details, while three go to logError as message, stack trace and context.
     */
    default void trackEvent(final @Nullable String category, final @Nullable String action) {
        logWarning(category, action);
    }

    default void trackEvent(final @Nullable String category, final @Nullable String action, final @Nullable String label) {
        logError(category, action, label);
    }

    default void trackAction(final @Nullable String category, final @Nullable String action) {
        logWarning(category, action);
    }

    default void logAction(final @Nullable String category, final @Nullable String action) {
        logWarning(category, action);
    }

    /**
     * The label and message arrive in logEvent's answer1 and blockId parameters, in that order.
     */
    default void trackError(final @Nullable String label, final @Nullable String message) {
        logEvent(label, message);
    }

    default void log(final @Nullable String message) {
        logDebug(message);
    }
}
