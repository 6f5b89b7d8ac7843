/*
 * Supplies a new Firebase-backed logger on each get call, built from whatever Context the injected
 * provider returns at that moment.
 */
package app.analytics.firebase;

import android.content.Context;

import javax.inject.Provider;

public final class AnalyticsLoggerFactory implements Provider {
    public final Provider<Context> contextProvider;

    public AnalyticsLoggerFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The Context is fetched on each call rather than in the constructor, so the provider is
        // consulted once per logger.
        final Context context = this.contextProvider.get();
        return new FirebaseAnalyticsLogger(context);
    }
}
