/*
 * Wraps a LogSink so rate screens can share one analytics reference.
 */
package app.fxrates.ui;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;

public class FxRateAnalyticsHolder {
    public final LogSink analytics;

    public FxRateAnalyticsHolder(@NonNull final LogSink analytics) {
        this.analytics = analytics;
    }
}
