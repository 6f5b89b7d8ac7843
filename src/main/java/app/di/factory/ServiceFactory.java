/*
 * Builds a FingerprintProvider from four injected providers: Context, NotificationSupport, LogSink
 * and PreferenceStore. It implements the raw javax.inject.Provider type, so get returns Object and
 * callers must cast the result.
 */
package app.di.factory;

import android.content.Context;

import analytics.tracking.LogSink;
import app.notification.api.NotificationSupport;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

public final class ServiceFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<NotificationSupport> sessionProvider;
    public final javax.inject.Provider<LogSink> storeProvider;
    public final javax.inject.Provider<PreferenceStore> settingsProvider;

    public ServiceFactory(javax.inject.Provider<Context> contextProvider,
                          javax.inject.Provider<NotificationSupport> sessionProvider,
                          javax.inject.Provider<LogSink> storeProvider,
                          javax.inject.Provider<PreferenceStore> settingsProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Every call pulls fresh values from all four providers and creates a new
        // FingerprintProvider. Nothing is cached here, so any scoping depends on the injected
        // providers. sessionProvider, storeProvider and settingsProvider supply the
        // NotificationSupport, LogSink and PreferenceStore respectively.
        Context context = contextProvider.get();
        NotificationSupport NotificationSupport = sessionProvider.get();
        LogSink LogSink = storeProvider.get();
        PreferenceStore PreferenceStore = settingsProvider.get();
        return new FingerprintProvider(context, NotificationSupport, LogSink, PreferenceStore);
    }
}
