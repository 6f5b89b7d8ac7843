package app.di.factory;

import android.content.Context;

import analytics.tracking.LogSink;
import app.notification.api.NotificationSupport;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

/**
 * Builds a FingerprintProvider from four injected providers. Each provider is matched to its
 * constructor argument by position and type, not by its field name.
 */
public final class ServiceFactory implements o.a.a {
    public final o.a.a<Context> contextProvider;
    public final o.a.a<NotificationSupport> sessionProvider;
    public final o.a.a<LogSink> storeProvider;
    public final o.a.a<PreferenceStore> settingsProvider;

    public ServiceFactory(o.a.a<Context> contextProvider,
                          o.a.a<NotificationSupport> sessionProvider,
                          o.a.a<LogSink> storeProvider,
                          o.a.a<PreferenceStore> settingsProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        NotificationSupport NotificationSupport = sessionProvider.get();
        LogSink LogSink = storeProvider.get();
        PreferenceStore PreferenceStore = settingsProvider.get();
        return new FingerprintProvider(context, NotificationSupport, LogSink, PreferenceStore);
    }
}
