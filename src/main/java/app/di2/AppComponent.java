package app.di2;

import android.app.Application;
import android.content.Context;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.config.AnalyticsConfig;
import app.crypto.impl.EncryptorFactory;
import app.crypto.impl.RsaAesEncryptor;
import app.images.ImageLoader;
import app.logging.CrashlyticsLoggerProvider;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.navigation.ActivityClasses;
import app.network.api.contract.ApiService;
import app.network.api.contract.CookieSessionStore;
import app.payments.callbacks2.ByteCallback;
import app.payments.callbacks2.PaymentResolver;
import app.payments.events.handler.EventHandler;
import app.core.common.base.modules.services.preferences.storage.local.SharedPreferenceStore;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import device.info.ProductionDeviceInfo;
import device.info.ProductionDeviceInfoProvider;
import device.info.api.DeviceInfoApi;

/**
 * All providers are built once in the constructor. Each getter pulls a value from a provider on
 * every call.
 */
public final class AppComponent implements ComponentMarker {
    public final ProviderHolder holder;
    public o.a.a<Context> contextProvider;
    public o.a.a<Application> applicationProvider;
    public o.a.a<ProductionDeviceInfo> productionDeviceInfoProvider;
    public o.a.a<DeviceInfoApi> deviceInfoApiProvider;
    public o.a.a<SharedConfiguration> sharedConfigurationProvider;
    public o.a.a<ApiService> apiServiceProvider;
    public o.a.a<CookieSessionStore> cookieSessionStoreProvider;
    public o.a.a<AppState> appStateProvider;
    public o.a.a<EventHandler> eventHandlerProvider;
    public o.a.a<LogSink> logSinkProvider;
    public o.a.a<ActivityClasses> activityClassesProvider;
    public o.a.a<DeviceRegistrationStore> deviceRegistrationStoreProvider;
    public o.a.a<ByteCallback> byteCallbackProvider;
    public o.a.a<ErrorLogger> errorLoggerProvider;
    public o.a.a<RsaAesEncryptor> rsaAesEncryptorProvider;
    public o.a.a<PaymentResolver> paymentResolverProvider;
    public o.a.a<AnalyticsConfig> analyticsConfigProvider;
    public o.a.a<ImageLoader> imageLoaderProvider;

    /**
     * Order matters here. A factory that takes another provider must be built after it. For
     * example, ProductionDeviceInfoProvider needs contextProvider, and EncryptorFactory needs
     * byteCallbackProvider.
     */
    public AppComponent(ProviderHolder holder, AppComponentBuilder builder) {
        this.holder = holder;
        // Each factory is wrapped in n.a.c unless it already is one
        o.a.a contextFactory = new ContextProvider(holder);
        Object sentinel = n.a.c.c;
        contextProvider = !(contextFactory instanceof n.a.c) ? new n.a.c(contextFactory) : contextFactory;
        o.a.a applicationFactory = new ApplicationProvider(holder);
        applicationProvider = !(applicationFactory instanceof n.a.c) ? new n.a.c(applicationFactory) : applicationFactory;
        // This one is not wrapped in n.a.c. NetworkProvider gets this same unwrapped factory.
        ProductionDeviceInfoProvider deviceInfoFactory = new ProductionDeviceInfoProvider(contextProvider);
        productionDeviceInfoProvider = deviceInfoFactory;
        o.a.a deviceInfoApiFactory = new NetworkProvider(holder, deviceInfoFactory);
        deviceInfoApiProvider = !(deviceInfoApiFactory instanceof n.a.c) ? new n.a.c(deviceInfoApiFactory) : deviceInfoApiFactory;
        o.a.a configFactory = new ConfigStoreProvider(holder);
        sharedConfigurationProvider = !(configFactory instanceof n.a.c) ? new n.a.c(configFactory) : configFactory;
        // Factories pair with fields by the holder field they read, not by their class names.
        // TrackerProvider reads trackerStore, the ApiService.
        o.a.a apiServiceFactory = new TrackerProvider(holder);
        apiServiceProvider = !(apiServiceFactory instanceof n.a.c) ? new n.a.c(apiServiceFactory) : apiServiceFactory;
        o.a.a cookieSessionStoreFactory = new CardStoreProvider(holder);
        cookieSessionStoreProvider = !(cookieSessionStoreFactory instanceof n.a.c) ? new n.a.c(cookieSessionStoreFactory) : cookieSessionStoreFactory;
        o.a.a appStateFactory = new SessionStoreProvider(holder);
        appStateProvider = !(appStateFactory instanceof n.a.c) ? new n.a.c(appStateFactory) : appStateFactory;
        o.a.a eventHandlerFactory = new PaymentStoreProvider(holder);
        eventHandlerProvider = !(eventHandlerFactory instanceof n.a.c) ? new n.a.c(eventHandlerFactory) : eventHandlerFactory;
        o.a.a logSinkFactory = new TokenStoreProvider(holder);
        logSinkProvider = !(logSinkFactory instanceof n.a.c) ? new n.a.c(logSinkFactory) : logSinkFactory;
        o.a.a activityClassesFactory = new NavigationProvider(holder);
        activityClassesProvider = !(activityClassesFactory instanceof n.a.c) ? new n.a.c(activityClassesFactory) : activityClassesFactory;
        o.a.a registrationStoreFactory = new CacheProvider(holder);
        deviceRegistrationStoreProvider = !(registrationStoreFactory instanceof n.a.c) ? new n.a.c(registrationStoreFactory) : registrationStoreFactory;
        o.a.a byteCallbackFactory = new ServiceProvider(holder);
        byteCallbackProvider = !(byteCallbackFactory instanceof n.a.c) ? new n.a.c(byteCallbackFactory) : byteCallbackFactory;
        // One shared instance is used. It is passed straight to RepositoryProvider.
        CrashlyticsLoggerProvider loggerFactory = CrashlyticsLoggerProvider.InstanceHolder.INSTANCE;
        o.a.a errorLoggerFactory = new RepositoryProvider(holder, loggerFactory);
        errorLoggerProvider = !(errorLoggerFactory instanceof n.a.c) ? new n.a.c(errorLoggerFactory) : errorLoggerFactory;
        // This is stored unwrapped. CardRepositoryProvider receives this same factory, not a
        // wrapped one.
        EncryptorFactory encryptorFactory = new EncryptorFactory(byteCallbackProvider);
        rsaAesEncryptorProvider = encryptorFactory;
        o.a.a paymentResolverFactory = new CardRepositoryProvider(holder, encryptorFactory);
        paymentResolverProvider = !(paymentResolverFactory instanceof n.a.c) ? new n.a.c(paymentResolverFactory) : paymentResolverFactory;
        o.a.a analyticsConfigFactory = new BuildHelperProvider(holder);
        analyticsConfigProvider = !(analyticsConfigFactory instanceof n.a.c) ? new n.a.c(analyticsConfigFactory) : analyticsConfigFactory;
        o.a.a imageLoaderFactory = new LoggerProvider(holder);
        imageLoaderProvider = !(imageLoaderFactory instanceof n.a.c) ? new n.a.c(imageLoaderFactory) : imageLoaderFactory;
    }

    /**
     * WeakProxies logs root-cause stack traces through this sink.
     */
    public LogSink getTokenStore() {
        return logSinkProvider.get();
    }

    public AppState getNavigationStore() {
        return appStateProvider.get();
    }

    public ErrorLogger getPaymentStore() {
        return errorLoggerProvider.get();
    }

    public EventHandler getSessionStore() {
        return eventHandlerProvider.get();
    }

    public SharedConfiguration getConfigStore() {
        return sharedConfigurationProvider.get();
    }

    /**
     * This is not cached. Each call builds a new SharedPreferenceStore from the current context
     * and configuration.
     */
    public PreferenceStore getBuildHelper() {
        Context context = contextProvider.get();
        SharedConfiguration configuration = sharedConfigurationProvider.get();
        return new SharedPreferenceStore(context, configuration);
    }
}
