package analytics.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink {

    /**
     * Metric and level must be non-null, unlike most other methods here.
     */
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

    /**
     * Both event fields are nullable, so implementations must tolerate either being absent.
     */
    void logEvent(
            final @Nullable String answer1,
            final @Nullable String blockId);

    void logInfo(
            final @NonNull String message);
}
