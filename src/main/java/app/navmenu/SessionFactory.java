/*
 * Resolves six injected providers on each get() call and passes their values, in field order, to a
 * new menu item provider. The field names do not describe the types they hold: settingsProvider
 * supplies a ChromePackageProvider, analyticsProvider a ConfigurationProvider and
 * apiConfigProvider a TimeSource. This class implements inject.api.Provider, so get() returns a
 * plain Object that callers must cast.
 */
package app.navmenu;

import android.content.Context;

import app.network.api.contract.CookieSessionStore;
import app.state.AppState;
import time.clock.api.TimeSource;
import app.browser.provider.ChromePackageProvider;
import app.client.android.business.platform.config.providers.ConfigurationProvider;
import inject.api.Provider;

/**
 * Creates {@link InternationalPaymentMenuItemProvider} instances from the injected providers.
 */
public final class SessionFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<ChromePackageProvider> settingsProvider;
    public final Provider<ConfigurationProvider> analyticsProvider;
    public final Provider<TimeSource> apiConfigProvider;
    public final Provider<CookieSessionStore> sessionProvider;
    public final Provider<AppState> paymentStoreProvider;

    public SessionFactory(Provider<Context> contextProvider, Provider<ChromePackageProvider> settingsProvider,
                   Provider<ConfigurationProvider> analyticsProvider, Provider<TimeSource> apiConfigProvider,
                   Provider<CookieSessionStore> sessionProvider, Provider<AppState> paymentStoreProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.sessionProvider = sessionProvider;
        this.paymentStoreProvider = paymentStoreProvider;
    }

    /**
     * Each provider is called exactly once per get(), so no instance is reused across calls unless
     * the provider itself does so.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        // The locals shadow the fields of the same name, which is why the fields are read through
        // this.
        ChromePackageProvider settingsProvider = this.settingsProvider.get();
        ConfigurationProvider analyticsProvider = this.analyticsProvider.get();
        TimeSource apiConfigProvider = this.apiConfigProvider.get();
        CookieSessionStore sessionPersistor = this.sessionProvider.get();
        AppState paymentStore = this.paymentStoreProvider.get();
        // The positional order here must match the InternationalPaymentMenuItemProvider
        // constructor.
        return new InternationalPaymentMenuItemProvider(context, settingsProvider, analyticsProvider, apiConfigProvider, sessionPersistor, paymentStore);
    }
}
