/*
 * Builds a new DualErrorLogger on each get(), taking one Tracker and one AnalyticsLogger from its
 * providers at that moment rather than when the factory is constructed.
 */
package app.logging;

import app.analytics.api.AnalyticsLogger;
import app.analytics.tracker.Tracker;
import javax.inject.Provider;

public final class DualErrorLoggerFactory implements Provider {
    public final Provider<Tracker> primaryLoggerProvider;
    public final Provider<AnalyticsLogger> secondaryLoggerProvider;

    public DualErrorLoggerFactory(Provider<Tracker> primaryLoggerProvider, Provider<AnalyticsLogger> secondaryLoggerProvider) {
        this.primaryLoggerProvider = primaryLoggerProvider;
        this.secondaryLoggerProvider = secondaryLoggerProvider;
    }

    @Override
    public Object get() {
        // The argument order matters: the tracker becomes the primary logger and the analytics
        // logger the secondary one.
        return new DualErrorLogger(primaryLoggerProvider.get(), secondaryLoggerProvider.get());
    }
}
