/*
 * Wires the app's objects by hand. The constructor wraps objects held by the module, which is a
 * ProviderHolder, in small Provider classes. It wraps most of them in Dagger's DoubleCheck, so the
 * first get is cached and shared, then builds further providers on top of those. Many fields are
 * just other names for the same provider, or lambdas forwarding to it, so they share its cached
 * instance. Field initializers run before the constructor body, so the ones needing
 * constructor-set providers read them inside lambdas at get time. Methods either forward to a
 * cached provider or build a new presenter on every call.
 */
package app.di2;

import dagger.internal.DoubleCheck;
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
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import app.di.factory2.LogonStarterFactory;
import app.di.factory2.Module;
import app.di.factory2.WorkManagerFactory;
import app.di.factory2.WorkerFactoryProvider;
import app.mobileauth.logon.LogonStarter;
import app.timer.control.Stopwatch;
import lib.mobile.shared.core.app.domain.di.ModuleDependencies;
import app.di.factory2.LogonSessionDataFactory;
import app.di.factory2.ProvidesFactory_ProvidePingTaskFactory;
import app.di.factory2.ProvidesFactory_ProvideTimeoutPoolFactory;
import app.scheduler.impl.HandlerScheduler;
import app.session.timeout.pool.PingTaskImplFactory;
import app.session.timeout.pool.TimeoutPool;
import app.session.timeout.pool.TimeoutPoolImplFactory;
import time.clock.DefaultTimeSource;
import app.di.factory2.SolleRaErrorRepositoryFactory;
import app.scheduler.api.DelayedScheduler;
import app.logon.LogonInputMachine;
import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.auth.presenter.AuthenticationPresenterFactory;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.di.factory.FingerprintProvider;
import app.di.factory2.ProvidesFactory_ProvideFingerprintProviderFactory;
import app.notification.impl.NotificationChecker;
import app.di.factory2.ProvidesFactory_ProvideCodePollingPresenterFactory;
import sollera.errors.SolleRaErrorLookup;
import time.clock.api.TimeSource;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

/**
 * Everything is public so screens and helpers read providers straight off the component; the
 * non-final provider fields stay null until the constructor has assigned them.
 */
public final class AppComponent implements ComponentMarker {
    /**
     * The module passed to the constructor, kept as the ProviderHolder whose public fields the
     * provider classes read on get; once a DoubleCheck has cached a value, changing that holder
     * field no longer affects it.
     */
    public final ProviderHolder holder;
    /** The same module under the name the screens read it by. */
    public final Module appModule;
    /**
     * Backed by ContextProvider, which reads the application's static instance. DoubleCheck stores
     * nothing when get throws, so a get made before that instance exists throws
     * NullPointerException and a later get tries again.
     */
    public javax.inject.Provider<Context> contextProvider;
    public javax.inject.Provider<Application> applicationProvider;
    public javax.inject.Provider<ProductionDeviceInfo> productionDeviceInfoProvider;
    /**
     * Cached first result of NetworkProvider, which returns what the unwrapped device info factory
     * builds; getEncryption and the accountSummaryProvider field are this same provider.
     */
    public javax.inject.Provider<DeviceInfoApi> deviceInfoApiProvider;
    public javax.inject.Provider<SharedConfiguration> sharedConfigurationProvider;
    /**
     * The holder's trackerStore, cached. downloadViewProvider casts this instance to
     * ServerQueryGateway to reach its HTTP client, so document downloads need the held ApiService
     * to be one.
     */
    public javax.inject.Provider<ApiService> apiServiceProvider;
    /**
     * The holder's cardStore, cached; the nav menu, the REST requests, the FX rates chain and
     * document downloads all read this one instance.
     */
    public javax.inject.Provider<CookieSessionStore> cookieSessionStoreProvider;
    /**
     * The holder's sessionStore, cached. encryptionProvider casts this same object to SessionState
     * on every get, so it must implement that interface too or those gets throw
     * ClassCastException.
     */
    public javax.inject.Provider<AppState> appStateProvider;
    /**
     * The holder's paymentStore, cached and shared as the session event bus under many other
     * names; sessionProvider and eventBusProvider cast it to EventBusApi on every get.
     */
    public javax.inject.Provider<EventHandler> eventHandlerProvider;
    /**
     * The holder's tokenStore, cached; getTokenStore returns it, and WeakProxies logs unexpected
     * runtime exceptions through that method.
     */
    public javax.inject.Provider<LogSink> logSinkProvider;
    /**
     * Holds the holder's navigationStore as it was at the first get; see the note where the
     * constructor builds its NavigationProvider.
     */
    public javax.inject.Provider<ActivityClasses> activityClassesProvider;
    /**
     * The holder's repositoryStore, cached; several presenters below each get a new
     * CodePollingPresenter built over this one store.
     */
    public javax.inject.Provider<DeviceRegistrationStore> deviceRegistrationStoreProvider;
    /**
     * The holder's cacheStore, cached; EncryptorFactory receives this provider object, so it must
     * be assigned before the encryptor factory is built.
     */
    public javax.inject.Provider<ByteCallback> byteCallbackProvider;
    /**
     * Not read from the holder: RepositoryProvider returns what the Crashlytics logger provider's
     * shared instance yields, and DoubleCheck keeps the first such logger.
     */
    public javax.inject.Provider<ErrorLogger> errorLoggerProvider;
    /**
     * Left unwrapped, so this component caches nothing for it; paymentResolverProvider caches its
     * own first result from this same factory.
     */
    public javax.inject.Provider<RsaAesEncryptor> rsaAesEncryptorProvider;
    /**
     * The first encryptor built by EncryptorFactory, cached and handed out as a PaymentResolver;
     * assigning a get to PaymentResolver throws ClassCastException unless that encryptor
     * implements it.
     */
    public javax.inject.Provider<PaymentResolver> paymentResolverProvider;
    /**
     * The holder's buildHelper, an AnalyticsConfig, cached; getAnalyticsConfig, both image loader
     * builders and the transactions presenter read it.
     */
    public javax.inject.Provider<AnalyticsConfig> analyticsConfigProvider;
    /**
     * The holder's loggerStore, an ImageLoader, cached; each BitmapLoader built below wraps this
     * one loader.
     */
    public javax.inject.Provider<ImageLoader> imageLoaderProvider;
    public final ModuleDependencies moduleDependencies = new ModuleDependencies();
    /** The logon starter the application starts once it is created. */
    public javax.inject.Provider<LogonStarter> cardRepositoryProvider;
    /**
     * Cached WorkerFactory built from the module's workers, which are read at the first get rather
     * than at construction.
     */
    public javax.inject.Provider<WorkerFactory> workerFactoryProvider;
    public javax.inject.Provider<WorkManager> workManagerProvider;
    /** The session timer. */
    public javax.inject.Provider<Stopwatch> logonSessionData;
    /**
     * Cached session data built over the event bus; the PIN banner, the inline PIN setup, the
     * logon state machine and the activation code presenter all read this instance.
     */
    public javax.inject.Provider<ILogonSessionData> logonSessionDataStore;
    /**
     * The logon state mapper. It is built from LogonStateMapperFactory over the state machine once
     * the mapper and the logon screens it names are in the build; until then it is not set.
     */
    public javax.inject.Provider<LogonInputMachine> getFeatureStore;
    /** The interaction timeout pool of the logon screens. */
    public javax.inject.Provider<TimeoutPool> cardApiProvider;
    /** The names the screens read the event bus, device info and log sink under. */
    public javax.inject.Provider<EventHandler> sessionStoreProvider;
    /**
     * The fields from here are aliases assigned in the constructor. Each holds the very Provider
     * object it was set from, so it returns that provider's cached instance, but it is null if
     * read before its assignment.
     */
    public javax.inject.Provider<DeviceInfoApi> getEncryption;
    public javax.inject.Provider<LogSink> getPasswordStore;
    public javax.inject.Provider<SharedConfiguration> getPushToken;
    public javax.inject.Provider<AppState> getBiometric;
    /**
     * Constructor reference: every get builds a new HandlerScheduler, so callers that need one
     * scheduler must keep the instance they received.
     */
    public javax.inject.Provider<DelayedScheduler> delayedCallbackProvider;
    /**
     * Also a constructor reference, so every get returns a new DefaultTimeSource;
     * getPaymentTextProvider, for one, ends up with two separate ones.
     */
    public javax.inject.Provider<TimeSource> timeSourceProvider;
    /** The server's error texts by error id. */
    public javax.inject.Provider<SolleRaErrorLookup> solleRaErrorProvider;
    /** Further names the screens read the same providers under. */
    public javax.inject.Provider<LogSink> passwordStoreProvider;
    public javax.inject.Provider<LogSink> passwordStore;
    public javax.inject.Provider<LogSink> getAnalytics;
    public javax.inject.Provider<EventHandler> provideEventBusProvider;
    public javax.inject.Provider<EventHandler> sessionDataStoreProvider;
    public javax.inject.Provider<TimeoutPool> provideTimeoutPoolProvider;
    public javax.inject.Provider<ILogonSessionData> logonSessionDataStoreProvider;
    public javax.inject.Provider<Stopwatch> timerProvider;
    /**
     * Holds timeSourceProvider, so each get returns a new DefaultTimeSource.
     */
    public javax.inject.Provider<TimeSource> getDeviceInfo;
    public javax.inject.Provider<ApiService> apiService;
    /** The session store as a SessionState. */
    public javax.inject.Provider<SessionState> encryptionProvider;
    /**
     * The same lambda object as encryptionProvider, so the cast to SessionState runs on each get
     * over the one cached AppState.
     */
    public javax.inject.Provider<SessionState> sessionStateProvider;
    /** Builds a new authentication presenter (PIN and fingerprint maintenance, logout) on every get. */
    public javax.inject.Provider<AuthenticationContract> authenticationProvider;
    /** The fingerprint prompt's callbacks and crypto objects and the hardware check; one per app. */
    public javax.inject.Provider<BiometricView> biometricProvider;

    /**
     * Order matters here: most providers are passed as objects to the next factory, so each must
     * be assigned before the line that passes it, or that factory keeps a null. Field initializers
     * have already run when this body starts, so viewModelCreators and the final providers already
     * exist.
     */
    public AppComponent(Module holder, AppComponentBuilder builder) {
        this.holder = holder;
        this.appModule = holder;
        // Each factory is wrapped in DoubleCheck unless it already is one
        javax.inject.Provider contextFactory = new ContextProvider(holder);
        contextProvider = DoubleCheck.provider(contextFactory);
        // ApplicationProvider reads the same static instance as ContextProvider, so
        // contextProvider and applicationProvider hand out one object under two types.
        javax.inject.Provider applicationFactory = new ApplicationProvider(holder);
        applicationProvider = DoubleCheck.provider(applicationFactory);
        // This one is not wrapped in DoubleCheck. NetworkProvider gets this same unwrapped factory.
        ProductionDeviceInfoProvider deviceInfoFactory = new ProductionDeviceInfoProvider(contextProvider);
        productionDeviceInfoProvider = deviceInfoFactory;
        // NetworkProvider returns the device info factory's result as the DeviceInfoApi, so the
        // cached DeviceInfoApi is a ProductionDeviceInfo.
        javax.inject.Provider deviceInfoApiFactory = new NetworkProvider(holder, deviceInfoFactory);
        deviceInfoApiProvider = DoubleCheck.provider(deviceInfoApiFactory);
        javax.inject.Provider configFactory = new ConfigStoreProvider(holder);
        sharedConfigurationProvider = DoubleCheck.provider(configFactory);
        javax.inject.Provider apiServiceFactory = new TrackerProvider(holder);
        apiServiceProvider = DoubleCheck.provider(apiServiceFactory);
        javax.inject.Provider cookieSessionStoreFactory = new CardStoreProvider(holder);
        cookieSessionStoreProvider = DoubleCheck.provider(cookieSessionStoreFactory);
        javax.inject.Provider appStateFactory = new SessionStoreProvider(holder);
        appStateProvider = DoubleCheck.provider(appStateFactory);
        javax.inject.Provider eventHandlerFactory = new PaymentStoreProvider(holder);
        eventHandlerProvider = DoubleCheck.provider(eventHandlerFactory);
        javax.inject.Provider logSinkFactory = new TokenStoreProvider(holder);
        logSinkProvider = DoubleCheck.provider(logSinkFactory);
        // NavigationProvider reads holder.navigationStore, which this constructor assigns further
        // down from ActivityNavigatorFactory. DoubleCheck keeps whatever the first get finds, so a
        // get on activityClassesProvider before that assignment would keep the holder's earlier
        // value, or throw if that was null.
        javax.inject.Provider activityClassesFactory = new NavigationProvider(holder);
        activityClassesProvider = DoubleCheck.provider(activityClassesFactory);
        javax.inject.Provider registrationStoreFactory = new CacheProvider(holder);
        deviceRegistrationStoreProvider = DoubleCheck.provider(registrationStoreFactory);
        javax.inject.Provider byteCallbackFactory = new ServiceProvider(holder);
        byteCallbackProvider = DoubleCheck.provider(byteCallbackFactory);
        // The logger provider's shared INSTANCE, passed unwrapped; RepositoryProvider returns what
        // this yields.
        CrashlyticsLoggerProvider loggerFactory = CrashlyticsLoggerProvider.InstanceHolder.INSTANCE;
        javax.inject.Provider errorLoggerFactory = new RepositoryProvider(holder, loggerFactory);
        errorLoggerProvider = DoubleCheck.provider(errorLoggerFactory);
        // Built over byteCallbackProvider, which is why that provider is assigned above; the same
        // factory object also backs paymentResolverProvider.
        EncryptorFactory encryptorFactory = new EncryptorFactory(byteCallbackProvider);
        rsaAesEncryptorProvider = encryptorFactory;
        // CardRepositoryProvider returns the encryptor itself, so paymentResolverProvider and
        // rsaAesEncryptorProvider share one factory but only the former caches.
        javax.inject.Provider paymentResolverFactory = new CardRepositoryProvider(holder, encryptorFactory);
        paymentResolverProvider = DoubleCheck.provider(paymentResolverFactory);
        javax.inject.Provider analyticsConfigFactory = new BuildHelperProvider(holder);
        analyticsConfigProvider = DoubleCheck.provider(analyticsConfigFactory);
        javax.inject.Provider imageLoaderFactory = new LoggerProvider(holder);
        imageLoaderProvider = DoubleCheck.provider(imageLoaderFactory);
        // Fully qualified to tell it apart from the imported LogonStarterFactory of the same
        // simple name, which wraps it on the next line; the pair is cached as
        // cardRepositoryProvider.
        javax.inject.Provider logonStarterFactory = new app.mobileauth.logon.LogonStarterFactory(appStateProvider);
        javax.inject.Provider startFactory = new LogonStarterFactory(holder, logonStarterFactory);
        cardRepositoryProvider = DoubleCheck.provider(startFactory);
        // The lambda defers reading the module's workers until the first get, so a value set on
        // the module after construction but before that get is the one used.
        javax.inject.Provider workerFactory = new WorkerFactoryProvider(() -> holder.workers);
        workerFactoryProvider = DoubleCheck.provider(workerFactory);
        // WorkManagerFactory receives applicationProvider and workerFactoryProvider as objects, so
        // both must be assigned on the lines above.
        workManagerProvider = DoubleCheck.provider(new WorkManagerFactory(holder, applicationProvider, workerFactoryProvider));
        // one session timer: the module's, which the session store and the timeout worker read
        logonSessionData = () -> holder.sessionTimer;
        // The inner session data factory over the event bus provider, wrapped by the imported
        // LogonSessionDataFactory and then cached as logonSessionDataStore.
        javax.inject.Provider sessionDataFactory = new d.a.a.a.m.a.logonsession.LogonSessionDataFactory(eventHandlerProvider);
        javax.inject.Provider sessionData = new LogonSessionDataFactory(holder, sessionDataFactory);
        logonSessionDataStore = DoubleCheck.provider(sessionData);
        // Ping task factory over the PingTaskImplFactory shared instance; only the timeout pool
        // below receives it.
        javax.inject.Provider pingTask = new ProvidesFactory_ProvidePingTaskFactory(holder, PingTaskImplFactory.Holder.INSTANCE);
        delayedCallbackProvider = HandlerScheduler::new;
        timeSourceProvider = DefaultTimeSource::new;
        // The pool's factory gets the scheduler and time source providers themselves, and their
        // gets each build a new instance; the imported factory wraps it, and DoubleCheck then
        // keeps one pool for the app.
        javax.inject.Provider timeoutPool = new TimeoutPoolImplFactory(eventHandlerProvider, delayedCallbackProvider, timeSourceProvider, pingTask);
        javax.inject.Provider timeoutPoolFactory = new ProvidesFactory_ProvideTimeoutPoolFactory(holder, timeoutPool);
        cardApiProvider = DoubleCheck.provider(timeoutPoolFactory);
        // Plain reassignments: each alias is the same Provider object as its original, so both
        // return one cached instance. Each alias must come after its original is assigned, or it
        // would copy null.
        sessionStoreProvider = eventHandlerProvider;
        getEncryption = deviceInfoApiProvider;
        getPasswordStore = logSinkProvider;
        getPushToken = sharedConfigurationProvider;
        getBiometric = appStateProvider;
        passwordStoreProvider = logSinkProvider;
        passwordStore = logSinkProvider;
        getAnalytics = logSinkProvider;
        provideEventBusProvider = eventHandlerProvider;
        sessionDataStoreProvider = eventHandlerProvider;
        provideTimeoutPoolProvider = cardApiProvider;
        logonSessionDataStoreProvider = logonSessionDataStore;
        // timerProvider copies the uncached session timer lambda, so it too rereads the module's
        // field on every get.
        timerProvider = logonSessionData;
        getDeviceInfo = timeSourceProvider;
        apiService = apiServiceProvider;
        // The cast runs on each get; with appStateProvider cached, it always casts the same
        // object.
        encryptionProvider = () -> (SessionState) appStateProvider.get();
        sessionStateProvider = encryptionProvider;
        // Code polling presenter factory over the device registration store, passed only to the
        // authentication presenter factory.
        javax.inject.Provider codePolling = new ProvidesFactory_ProvideCodePollingPresenterFactory(appModule, deviceRegistrationStoreProvider);
        // this::getBuildHelper binds this component, so each call through it builds a new
        // SharedPreferenceStore over the cached context and configuration.
        javax.inject.Provider authentication = new AuthenticationPresenterFactory(this::getBuildHelper, deviceRegistrationStoreProvider,
                apiServiceProvider, paymentResolverProvider, codePolling);
        authenticationProvider = authentication;
        // The lambda builds a FingerprintProvider, with a new NotificationChecker and preference
        // store, only when the imported factory calls it; DoubleCheck then keeps the first result.
        javax.inject.Provider biometrics = new ProvidesFactory_ProvideFingerprintProviderFactory(holder,
                () -> new FingerprintProvider(contextProvider.get(), new NotificationChecker(contextProvider.get()),
                        logSinkProvider.get(), getBuildHelper()));
        biometricProvider = DoubleCheck.provider(biometrics);
        // The error texts factory over contextProvider, wrapped by the imported factory of the
        // same simple name and cached, so every reader shares one lookup.
        javax.inject.Provider errorTexts = new SolleRaErrorRepositoryFactory(holder, new sollera.errors.SolleRaErrorRepositoryFactory(contextProvider));
        solleRaErrorProvider = DoubleCheck.provider(errorTexts);
        // survey
        featureGateContractProvider = new app.di.factory2.ProvidesFactory_ProvideFeatureGateFactory(holder)::get;
        // Each creator builds a new view logic every time the view model factory calls it; the map
        // was created by a field initializer, so it already exists for these puts.
        viewModelCreators.put(nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic.class,
                () -> (androidx.lifecycle.ViewModel) new app.payments.authorise.session.AuthorisedThisSessionViewLogicFactory(applicationProvider, contextProvider, logSinkProvider, sessionStateProvider).get());
        viewModelCreators.put(nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic.class,
                () -> new nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic(applicationProvider.get(), contextProvider.get(), logSinkProvider.get()));
        // transactions
        viewModelCreators.put(nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic.class,
                () -> (androidx.lifecycle.ViewModel) new app.accounts.pinsetup.di.InlinePinSetupViewLogicFactory(applicationProvider, contextProvider,
                        authenticationProvider, logonSessionDataStore, logonCookieStoreProvider, delayedCallbackProvider, logSinkProvider, solleRaErrorProvider).get());
        // payments
        viewModelCreators.put(nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic.class,
                () -> (androidx.lifecycle.ViewModel) new app.authorise.payments.AuthorisePaymentListViewLogicFactory(applicationProvider, contextProvider, logSinkProvider,
                        () -> new app.authorise.payments.fetch.AuthorisePaymentsFetcher(contextProvider.get(), apiServiceProvider.get()),
                        () -> new app.payments.authorisation.presenter.SameDayClearPaymentRequestProvider(contextProvider.get(), apiServiceProvider.get(),
                                sessionStateProvider.get(), eventBusProvider.get(), logSinkProvider.get()),
                        sessionStateProvider, whatsNewProvider, () -> new app.push.subscription.PushSubscriptionProvider(logSinkProvider.get(), secureStoreProvider.get(),
                                preferenceStore(), contextProvider.get(), analyticsLoggerProvider.get(), userSessionProvider.get(), pushTokenHandlerProvider.get(),
                                new app.analytics.tracker.AnalyticsTracker(contextProvider.get())),
                        this::getPreferenceStore, crashlyticsProvider, eventHandlerProvider,
                        new app.authorise.payments.fetch.AutomaticPaymentsFetcherFactory(restRequestsProvider, () -> new ap.model.PaymentDtoMapper(contextProvider.get()))).get());
        // hub
        // The activity roles (login, main, settings, help) the navigation provider hands out.
        holder.navigationStore = (ActivityClasses) new app.di.factory2.ActivityNavigatorFactory(appModule, contextProvider, deviceRegistrationStoreProvider, authenticationProvider).get();
        // Logon state machine factory over the bus, the registration store, the session store,
        // biometrics, the preference store builder and the session data; each factory below wraps
        // the one before it.
        javax.inject.Provider logonStateData = new app.logon.LogonStateMachineFactory(eventHandlerProvider, deviceRegistrationStoreProvider, appStateProvider, biometricProvider,
                this::getBuildHelper, logonSessionDataStore);
        // The imported state machine factory wraps a LogonStateMachineProvider over the data
        // factory above.
        javax.inject.Provider logonMachine = new app.di.factory2.LogonStateMachineFactory(appModule, new app.logon.LogonStateMachineProvider(logonStateData));
        javax.inject.Provider logonMapper = new app.di.factory2.LogonStateMapperFactory(appModule, new app.logon.LogonStateMapperProvider(logonMachine));
        // Only this outermost provider is wrapped in DoubleCheck; this component does not cache
        // the state machine providers inside it.
        getFeatureStore = DoubleCheck.provider(logonMapper);
        // The lambda calls getLogout and getAuthorisation only when it is first run; DoubleCheck
        // on getCardHelper keeps that one NavMenuContractImpl, which the shortcut handler also
        // reaches.
        javax.inject.Provider navMenu = () -> new app.mobile.business.main.service.menu.impl.NavMenuContractImpl(contextProvider.get(), encryptionProvider.get(), getLogout(),
                logSinkProvider.get(), getAuthorisation(), cookieSessionStoreProvider.get(), new app.navmenu.NotificationChannelInitializer(contextProvider.get()));
        getCardHelper = DoubleCheck.provider(navMenu);
    }

    /**
     * Returns the cached log sink; WeakProxies calls this when it logs an unexpected runtime
     * exception.
     */
    public LogSink getTokenStore() {
        return logSinkProvider.get();
    }

    /**
     * Returns the cached AppState; getAuthorisationRepository, getAuthorisation and several
     * forwarders return the same object.
     */
    public AppState getNavigationStore() {
        return appStateProvider.get();
    }

    /** The session store, as the payment screens name it. */
    public AppState getAuthorisationRepository() {
        return appStateProvider.get();
    }

    /**
     * The cached ErrorLogger, the same one crashlyticsProvider and analyticsLoggerProvider forward
     * to.
     */
    public ErrorLogger getPaymentStore() {
        return errorLoggerProvider.get();
    }

    /**
     * The cached event bus; getActivityPresenter returns the same instance.
     */
    public EventHandler getSessionStore() {
        return eventHandlerProvider.get();
    }

    /**
     * Each call asks the uncached authentication provider, so each caller gets the presenter its
     * factory builds for that call; the nav menu takes one when it is first built.
     */
    public AuthenticationContract getLogout() {
        return authenticationProvider.get();
    }

    /**
     * Delegates to getBuildHelper, so each call returns a new SharedPreferenceStore.
     */
    public PreferenceStore preferenceStore() {
        return getBuildHelper();
    }

    public AnalyticsConfig getAnalyticsConfig() {
        return analyticsConfigProvider.get();
    }

    public SharedConfiguration getConfigStore() {
        return sharedConfigurationProvider.get();
    }

    /**
     * Builds a new SharedPreferenceStore on every call, over the cached context and shared
     * configuration. Every other preference-store method here, and every factory handed
     * this::getBuildHelper, goes through it, so callers get separate store objects.
     */
    public PreferenceStore getBuildHelper() {
        Context context = contextProvider.get();
        SharedConfiguration configuration = sharedConfigurationProvider.get();
        return new SharedPreferenceStore(context, configuration);
    }

    /** The payment details texts. Each call builds a new provider over the session store. */
    public app.payment.authorisation.api.PaymentTextProvider getPaymentTextProvider() {
        // The footnote providers each get a new DefaultTimeSource, because timeSourceProvider
        // builds one per get, but the same cached session store.
        Context context = contextProvider.get();
        return new app.payment.authorisation.impl.PaymentTextProviderImpl(context, new app.payments.authorise.footnote.PaymentSuccessMessages(context),
                new app.payments.authorise.footnote.FootnoteProvider(context,
                        new app.payments.authorise.footnote.FundsTransferFootnoteProvider(context, appStateProvider.get(), timeSourceProvider.get()),
                        new app.payments.authorise.footnote.GenericPaymentFootnoteProvider(context, appStateProvider.get(), timeSourceProvider.get())),
                appStateProvider.get());
    }

    /** The screens read the preference store under this name. */
    public PreferenceStore getAccountSummary() {
        return getBuildHelper();
    }

    // logon screens
    public final javax.inject.Provider<firstlogin.slowlogon.SlowLogonView> slowLogonProvider = () -> (firstlogin.slowlogon.SlowLogonView) new firstlogin.slowlogon.SlowLogonPresenterFactory(() -> new app.login.presenter.PaymentPresenter(contextProvider.get())).get();
    /**
     * Field initializers like this run before the constructor body, when the providers it assigns
     * are still null. Each such field is therefore a lambda, or wraps one, that reads those
     * providers only when get is called. Each get here builds a new presenter through a new
     * factory.
     */
    public final javax.inject.Provider<app.garvelix.registration.logic.GarvelixRegistrationView> garvelixRegistrationViewProvider = () -> (app.garvelix.registration.logic.GarvelixRegistrationView) new app.garvelix.registration.logic.GarvelixRegistrationPresenterFactory(app.garvelix.activation.SoftTokenRegistrar::new).get();
    /**
     * Same pattern for the deregistration view, also over a new SoftTokenRegistrar supplier.
     */
    public final javax.inject.Provider<d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView> garvelixDeregistrationViewProvider = () -> (d.a.a.a.m.a.netguardregistration.GarvelixRegistrationView) new d.a.a.a.m.a.netguardregistration.GarvelixRegistrationPresenterFactory(app.garvelix.activation.SoftTokenRegistrar::new).get();
    /**
     * Another name for getBuildHelper: a new preference store per call.
     */
    public PreferenceStore getNavigationHelper() { return getBuildHelper(); }
    /**
     * The forwarders from here on call get on the named provider each time, so they share its
     * cached instance where it has one and get a new object where it does not.
     */
    public final javax.inject.Provider<EventHandler> eventBusFactory = () -> eventHandlerProvider.get();
    public final javax.inject.Provider<TimeoutPool> customizableFeatureFactory = () -> cardApiProvider.get();
    public final javax.inject.Provider<LogonInputMachine> getCustomisationsFactory = () -> getFeatureStore.get();
    public final javax.inject.Provider<SharedConfiguration> sharedPreferenceStoreFactory = () -> sharedConfigurationProvider.get();
    public final javax.inject.Provider<LogSink> secureStorageFactory = () -> logSinkProvider.get();
    public final javax.inject.Provider<SolleRaErrorLookup> loginFormStore = () -> solleRaErrorProvider.get();
    /**
     * Forwards to garvelixRegistrationViewProvider, so each get is a new registration presenter.
     */
    public final javax.inject.Provider<app.garvelix.registration.logic.GarvelixRegistrationView> getSecurity = () -> garvelixRegistrationViewProvider.get();
    /**
     * The factory receives contextProvider and solleRaErrorProvider themselves; since this runs
     * inside the lambda, they are read at get time, after the constructor has set them.
     */
    public final javax.inject.Provider<app.logon.challenge.BusinessSecondFactorChallengeView> getSessionStoreHelperProvider = () -> (app.logon.challenge.BusinessSecondFactorChallengeView) new app.logon.challenge.BusinessSecondFactorChallengePresenterFactory(app.login.presenter.LoginPresenter::new, contextProvider, solleRaErrorProvider).get();
    public final javax.inject.Provider<authentication.maintenance.AuthenticationMaintenanceView> getPaymentFactory = () -> (authentication.maintenance.AuthenticationMaintenanceView) new authentication.maintenance.AuthenticationMaintenancePresenterFactory(authenticationProvider).get();
    /**
     * Same arguments as biometricProvider's FingerprintProvider, but not cached: every get builds
     * a new one with its own preference store.
     */
    public final javax.inject.Provider<app.core.main.shared.modules.features.biometric.login.contract.BiometricView> tokenStoreProvider = () -> new app.di.factory.FingerprintProvider(contextProvider.get(), new app.notification.impl.NotificationChecker(contextProvider.get()), logSinkProvider.get(), getBuildHelper());
    /**
     * Casts the cached event handler to EventBusApi on each get; it throws ClassCastException
     * unless the held paymentStore implements both.
     */
    public final javax.inject.Provider<app.events.api.EventBusApi> sessionProvider = () -> (app.events.api.EventBusApi) eventHandlerProvider.get();
    public final javax.inject.Provider<app.events.api.EventBusApi> eventBusProvider = () -> (app.events.api.EventBusApi) eventHandlerProvider.get();
    public final javax.inject.Provider<ActivityClasses> getDepositStore = () -> activityClassesProvider.get();
    public final javax.inject.Provider<LogSink> analyticsProvider = () -> logSinkProvider.get();
    public final javax.inject.Provider<ErrorLogger> crashlyticsProvider = () -> errorLoggerProvider.get();
    public final javax.inject.Provider<Context> context = () -> contextProvider.get();
    public final javax.inject.Provider<DeviceRegistrationStore> apiClientProvider = () -> deviceRegistrationStoreProvider.get();
    /**
     * Forwards to the scheduler constructor reference, so each get is a new HandlerScheduler.
     */
    public final javax.inject.Provider<DelayedScheduler> featureToggleProvider = () -> delayedCallbackProvider.get();
    /**
     * Java lets this field share its name with the getSharedPreferences() method; the field hands
     * out the ApiService, while the method builds a transaction history loader.
     */
    public final javax.inject.Provider<ApiService> getSharedPreferences = () -> apiServiceProvider.get();
    public PreferenceStore sharedPreferenceProvider() { return getBuildHelper(); }
    public PreferenceStore getPreferenceStore() { return getBuildHelper(); }
    /**
     * The everyday logon's requests, one each per app: the password, PIN and fingerprint logons
     * share one one-time-password logon provider; the devices request confirms the soft-token device.
     */
    public final javax.inject.Provider<app.logon.otp.view.OtpView> everydayLogonProvider = DoubleCheck.provider((javax.inject.Provider<app.logon.otp.view.OtpView>) () ->
            new nz.co.belretro.droidbusinessbanking.common.features.logon.common.logic.providers.OneTimePasswordLogonProvider(contextProvider.get(),
                    eventHandlerProvider.get(), apiServiceProvider.get(), paymentResolverProvider.get(), deviceRegistrationStoreProvider.get(),
                    logSinkProvider.get(), appStateProvider.get(), new app.logon.otp.presenter.CodePollingPresenter(deviceRegistrationStoreProvider.get())));
    /**
     * The explicit Provider cast gives the lambda its target type for DoubleCheck.provider. The
     * first get builds this presenter, which also makes everydayLogonProvider build its instance
     * if it has not yet.
     */
    public final javax.inject.Provider<app.logon.everydaypassword.PinResetView> everydayLogonPasswordProvider = DoubleCheck.provider(
            (javax.inject.Provider<app.logon.everydaypassword.PinResetView>) () -> new app.logon.everydaypassword.PasswordLogonPresenter(everydayLogonProvider.get()));
    public final javax.inject.Provider<app.logon.everydaypassword.EverydayPinProvider> everydayLogonPinProvider = DoubleCheck.provider(
            (javax.inject.Provider<app.logon.everydaypassword.EverydayPinProvider>) () -> new app.logon.everydaypassword.PinLogonPresenter(everydayLogonProvider.get()));
    public final javax.inject.Provider<app.logon.everydaypassword.PinErrorView> everydayLogonFingerprintProvider = DoubleCheck.provider(
            (javax.inject.Provider<app.logon.everydaypassword.PinErrorView>) () -> new app.logon.everydaypassword.FingerprintLogonPresenter(everydayLogonProvider.get()));
    /**
     * Cached devices presenter wrapping a GarvelixDevicesPresenter over the context, the cached
     * API and the log sink.
     */
    public final javax.inject.Provider<app.logon.everydaypassword.GarvelixDeviceView> garvelixDevicesRequestProvider = DoubleCheck.provider(
            (javax.inject.Provider<app.logon.everydaypassword.GarvelixDeviceView>) () -> new app.logon.everydaypassword.DevicesPresenter(contextProvider.get(),
                    new app.garvelix.presenters.GarvelixDevicesPresenter(contextProvider.get(), apiServiceProvider.get(), logSinkProvider.get())));
    /** The new-password step of the logon flow; a new one for each screen. */
    public final javax.inject.Provider<logon.setpassword.SetNewPasswordContract> setNewPasswordProvider = () -> new logon.setpassword.SetNewPasswordPresenter(
            new app.core.main.shared.modules.features.password.change.presenter.FormPresenter(new changepassword.presenter.factory.PasswordRequestFactory()));
    /** The interaction timeout pool, as the action bar screens keep it. */
    public TimeoutPool getSecureStorage() { return cardApiProvider.get(); }
    /**
     * Same cached pool as getSecureStorage, secureStorage, interactionTimeoutProvider and
     * customizableFeatureFactory.
     */
    public TimeoutPool presenter() { return cardApiProvider.get(); }
    public final javax.inject.Provider<TimeoutPool> interactionTimeoutProvider = () -> cardApiProvider.get();
    public final javax.inject.Provider<SharedConfiguration> sharedConfigProvider = () -> sharedConfigurationProvider.get();
    public final javax.inject.Provider<time.clock.api.TimeSource> timestampProvider = () -> timeSourceProvider.get();
    /**
     * A new NotificationChecker over the context on every call; biometricStore does the same.
     */
    public app.notification.api.NotificationSupport deviceInfoProvider() { return new NotificationChecker(contextProvider.get()); }
    /** The soft-token activation steps (e-mail code request, code submission, activation); the two e-mail screen presenters share one. */
    public final javax.inject.Provider<app.logon.garvelix.registration.RegistrationListener> activationProvider = DoubleCheck.provider(() -> new app.garvelix.activation.ActivationPresenterImpl(contextProvider.get(),
            new app.logon.otp.presenter.CodePollingPresenter(deviceRegistrationStoreProvider.get()), deviceRegistrationStoreProvider.get(), apiServiceProvider.get(), timeSourceProvider.get(), logSinkProvider.get()));
    /**
     * Each get builds a new activation presenter, but all of them wrap activationProvider's one
     * cached ActivationPresenterImpl.
     */
    public final javax.inject.Provider<app.logon.garvelix.GarvelixMobileActivationView> currencyStore = () -> new app.logon.garvelix.GarvelixMobileActivationPresenter(activationProvider.get());
    /**
     * Also wraps the cached activation presenter, together with the cached logon session data.
     */
    public final javax.inject.Provider<app.logon.garvelix.GarvelixMobileActivationCodeView> pushNotification = () -> new app.logon.garvelix.GarvelixMobileActivationCodePresenter(activationProvider.get(), logonSessionDataStore.get());
    /** The bearer REST requests (multi-channel authentication), each with its own token source. */
    public final javax.inject.Provider<app.network.api.contract.AuthRequests> restRequestsProvider = () -> new app.banking.server.query.RestApiPresenter(contextProvider.get(),
            new app.banking.server.query.AccessTokenManager(new app.banking.server.query.RemoteTokenFetcher(apiServiceProvider.get(), logSinkProvider.get(), appStateProvider.get(), deviceRegistrationStoreProvider.get(), errorLoggerProvider.get()),
                    appStateProvider.get(), new app.banking.server.query.TokenV3Fetcher(apiServiceProvider.get(), errorLoggerProvider.get())),
            logSinkProvider.get(), sharedConfigurationProvider.get(), cookieSessionStoreProvider.get(), deviceInfoApiProvider.get(), errorLoggerProvider.get());
    /**
     * restRequestsProvider is not cached, so each call here builds a new RestApiPresenter with its
     * own AccessTokenManager and fetchers.
     */
    public app.payments.detail.PaymentDetailsListener getDeviceIdProvider() { return new app.bank.business.mobile.common.features.multichannel.auth.presenter.GetAuthRequestPresenter(restRequestsProvider.get()); }
    /**
     * Each get builds a response presenter over a new PutAuthRequestPresenter, a new REST requests
     * object and a new CodePollingPresenter.
     */
    public final javax.inject.Provider<app.auth.response.AuthResponseView> authResponseProvider = () -> new app.auth.response.AuthResponsePresenter(
            new app.bank.business.mobile.common.features.multichannel.auth.presenter.PutAuthRequestPresenter(contextProvider.get(), restRequestsProvider.get(),
                    new app.logon.otp.presenter.CodePollingPresenter(deviceRegistrationStoreProvider.get())));
    public final javax.inject.Provider<SharedConfiguration> pushTokenDataStoreProvider = () -> sharedConfigurationProvider.get();
    /** The one-time passcode countdowns and code of the mobile authenticator, over the soft token's code source. */
    public final javax.inject.Provider<app.logon.countdown.CountdownPresenter> getEventBus = () -> new app.logon.countdown.CountdownPresenterImpl(contextProvider.get(),
            new app.logon.otp.presenter.CodePollingPresenter(deviceRegistrationStoreProvider.get()), timeSourceProvider.get(), getBuildHelper());
    /** The soft-token code check at logon: the business second factor challenge, or the challenge of a registered token. */
    public final javax.inject.Provider<app.logon.garvelix.BusinessSecondFactorChallengeTokenView> getPinHelper = () -> new app.logon.garvelix.BusinessSecondFactorChallengeTokenPresenter(new app.login.presenter.LoginPresenter(), contextProvider.get(), solleRaErrorProvider.get());
    /**
     * A new token presenter per get, over a new GarvelixChallengePresenter using the cached API.
     */
    public final javax.inject.Provider<app.logon.garvelix.GarvelixTokenView> currencyProvider = () -> new app.logon.garvelix.GarvelixTokenPresenter(new app.garvelix.presenters.GarvelixChallengePresenter(contextProvider.get(), apiServiceProvider.get()));
    /** The SMS verification steps at logon (code request and check, switch to the soft token or to SMS) and the SMS retriever. */
    public final javax.inject.Provider<app.logon.verifysms.flow.RequestSmsActivationCodeContract> getSessionIdWorkerProvider = () -> new app.logon.verifysms.flow.RequestSmsActivationCodePresenter(new app.logon.verifysms.flow.RequestSmsActivationCodePresenterImpl(apiServiceProvider.get()));
    /**
     * Each SMS step provider builds a new presenter, over a new implementation object, on every
     * get.
     */
    public final javax.inject.Provider<app.logon.verifysms.flow.VerifySmsActivationCodeContract> featureStoreProvider = () -> new app.logon.verifysms.flow.VerifySmsActivationCodePresenter(new app.logon.verifysms.flow.VerifySmsActivationCodePresenterImpl(contextProvider.get(), apiServiceProvider.get()));
    public final javax.inject.Provider<app.logon.verifysms.flow.NavigateToGarvelixContract> getSessionIdWorkerStoreProvider = () -> new app.logon.verifysms.flow.NavigateToGarvelixPresenter(new app.logon.verifysms.flow.NavigateToGarvelixPresenterImpl(apiServiceProvider.get()));
    public final javax.inject.Provider<app.logon.verifysms.flow.NavigateToSmsContract> getSessionIdWorkerRepositoryProvider = () -> new app.logon.verifysms.flow.NavigateToSmsPresenter(new app.logon.verifysms.flow.NavigateToSmsPresenterImpl(apiServiceProvider.get()));
    /**
     * The retriever chain of presenter, navigator and client provider uses none of the component's
     * providers.
     */
    public final javax.inject.Provider<app.sms.retrieval.SmsRetrievalContract.SmsRetrievalView> getSessionIdWorkerLogic = () -> new app.sms.retrieval.SmsRetrievalPresenter(new app.sms.retrieval.SmsRetrievalNavigator(new app.sms.retrieval.SmsRetrieverClientProvider()));
    /**
     * Receiver provider over the cached event bus; a new one on every get.
     */
    public final javax.inject.Provider<app.sms.retrieval.SmsRetrievalContract.ReceiverProvider> getSessionIdWorkerViewModel = () -> new app.sms.retrieval.SmsReceiverProvider(eventHandlerProvider.get());
    // accounts
    /** The interaction timeout pool, as the logged-in screens keep it. */
    public TimeoutPool secureStorage() { return cardApiProvider.get(); }
    public final javax.inject.Provider<AppState> accountRepositoryProvider = () -> appStateProvider.get();
    /** Builds a new nickname presenter over the API on every call. */
    public app.accounts.editaccount.view.EditAccountView accountNicknameService() { return new app.accounts.editaccount.EditAccountPresenter(contextProvider.get(), apiServiceProvider.get()); }
    /** The transaction screens' shared search and filter state over the session's transactions; one per app. */
    public final javax.inject.Provider<app.transactions.view.listing.TransactionsPresenter> logoutProvider = DoubleCheck.provider(
            (javax.inject.Provider<app.transactions.view.listing.TransactionsPresenter>) () -> new app.transactions.history.TransactionListPresenter(contextProvider.get(),
                    analyticsConfigProvider.get(), appStateProvider.get(), eventHandlerProvider.get(), logSinkProvider.get(), new app.transactions.history.FilterCache()));
    /** An account's transaction history (plist), a new loader on every call. */
    public app.transactions.filter.api.TransactionFilterView getSharedPreferences() { return new app.transactions.history.TransactionHistoryPresenter(contextProvider.get(), apiServiceProvider.get()); }
    /** An account's transactions over bearer REST (/v2/transactions), a new loader on every call. */
    public transactionhistory.presenter.contract.TransactionHistoryContract getPaymentList() {
        // Uses a new REST requests object, so each history loader has its own token manager.
        return new transactionhistory.presenter.TransactionHistoryPresenter(contextProvider.get(), restRequestsProvider.get(), logSinkProvider.get(), errorLoggerProvider.get());
    }
    /** Maps the REST history to the app's transactions. */
    public app.transactions.repository.TransactionFetcher accountSummaryProvider() { return new d.a.a.a.g.c.transactions.mapper.TransactionMapper(); }
    // documents
    /** Document downloads: the app's HTTP client with the session cookies, saved to the app's files; a new one on every get. */
    public final javax.inject.Provider<app.download.api.DownloadView> downloadViewProvider = () -> new app.download.impl.DownloadPresenter(
            ((app.banking.server.query.ServerQueryGateway) apiServiceProvider.get()).httpClientProvider, cookieSessionStoreProvider.get(),
            new app.files.storage.FileStorage(contextProvider.get()), deviceInfoApiProvider.get());
    /**
     * Each get makes a new TaxCertificateDownloaderFactory over contextProvider and the uncached
     * downloadViewProvider.
     */
    public final javax.inject.Provider<app.calvevia.Downloader> downloaderProvider = () -> (app.calvevia.Downloader) new app.calvevia.TaxCertificateDownloaderFactory(contextProvider,
            downloadViewProvider).get();
    public final javax.inject.Provider<SharedConfiguration> configurationProvider = () -> sharedConfigurationProvider.get();
    /** Loads the statement screens' account images; a new loader on every call. */
    public app.ui.ImageProvider imageProvider() {
        // Builds the same BitmapLoader as getImageProvider: the cached ImageLoader and
        // AnalyticsConfig, a new DpToPixels, and the context.
        return new app.ui.BitmapLoader(imageLoaderProvider.get(), analyticsConfigProvider.get(), new app.core.DpToPixels(contextProvider.get()), contextProvider.get());
    }
    /** The survey screen's feature gate and its page-load timer. */
    public javax.inject.Provider<app.feature.gate.contract.FeatureGateContract> featureGateContractProvider;
    /**
     * A new HandlerScheduler per get, like every forwarder to delayedCallbackProvider.
     */
    public final javax.inject.Provider<DelayedScheduler> delayedSchedulerProvider = () -> delayedCallbackProvider.get();
    /** FX rates for one rates page: an ApiResult over a 15-second cache over GET /v1/fxrates (bearer REST). */
    public final javax.inject.Provider<app.fxrates.rates.contracts.FxRatesContract> cardHelperStore = () -> (app.fxrates.rates.contracts.FxRatesContract)
            new app.fxrates.rates.FxRatesPresenterFactory(new app.fxrates.rates.CachedFxRatesProviderFactory(new app.fxrates.rates.FxRatesNetworkProviderFactory(contextProvider,
                    new app.banking.server.query.RestApiPresenterFactory(contextProvider, new app.banking.server.query.AccessTokenManagerFactory(
                            new app.banking.server.query.RemoteTokenFetcherFactory(apiServiceProvider, logSinkProvider, appStateProvider, deviceRegistrationStoreProvider, errorLoggerProvider),
                            appStateProvider, new app.banking.server.query.TokenV3FetcherFactory(apiServiceProvider, errorLoggerProvider)),
                            logSinkProvider, sharedConfigurationProvider, cookieSessionStoreProvider, deviceInfoApiProvider, errorLoggerProvider), logSinkProvider))).get();
    public final javax.inject.Provider<TimeSource> deviceInfo = () -> timeSourceProvider.get();
    /** The international authorisation dialog's session and its two rate sources (payment details and transfer quote). */
    public final javax.inject.Provider<SessionState> encryptionServiceProvider = () -> sessionStateProvider.get();
    /**
     * A new presenter on each call, over the context, the cached API and the session store cast to
     * SessionState; offerService builds its transfer counterpart from the same inputs.
     */
    public app.payments.international.authorisation.contract.PaymentAuthorisationContract chatService() { return new app.payment.authorisation.transfer.PaymentDetailsPresenter(contextProvider.get(), apiServiceProvider.get(), sessionStateProvider.get()); }
    public app.payments.international.authorisation.contract.TransferDetailsContract offerService() { return new app.payment.authorisation.transfer.TransferDetailsPresenter(contextProvider.get(), apiServiceProvider.get(), sessionStateProvider.get()); }
    /** The log the international statement details screen's presenter writes to. */
    public final javax.inject.Provider<LogSink> configStoreProvider = () -> logSinkProvider.get();
    /** The FCA confirmation dialog's session, quote service and touch relay (each touch reaches the bus as a user interaction). */
    public final javax.inject.Provider<AppState> biometric = () -> appStateProvider.get();
    /**
     * A new FCA quoted rate presenter per call, over the cached API, session store and log sink.
     */
    public app.ui.contract.ResultHandler getPinSetup() { return new fx.transfer.presenter.FcaQuotedRatePresenter(contextProvider.get(), apiServiceProvider.get(), appStateProvider.get(), logSinkProvider.get()); }
    /**
     * Each get returns a new anonymous ContextOwner that holds no state of its own and reads
     * contextProvider on every getContext.
     */
    public final javax.inject.Provider<app.statemachine.contracts.ContextOwner> getLogonCookie = () -> new app.statemachine.contracts.ContextOwner() {
        @Override public Context getContext() { return contextProvider.get(); }
        // dispose posts one UserInteractionEvent of type INTERACTION, tagged with the dialog's
        // name, through the cached event bus.
        @Override public void dispose() { eventHandlerProvider.get().onEventCompleted(new nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent(
                nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent.InteractionType.INTERACTION, "FCAConfirmationDialogFragment")); }
    };
    /** The session event bus under the name the base screens read it by. */
    public EventHandler getActivityPresenter() { return eventHandlerProvider.get(); }
    /** The password rules of the change-password screen; a new validator on every get. */
    public final javax.inject.Provider<app.logon.otp.view.InputValidator> getSessionIdViewModelProvider = app.logon.password.PasswordValidator::new;
    /**
     * The nav menu's builder, shared by the hub presenter, the nav menu and the shortcuts. Not set
     * until NavMenuContractImpl and the nav actions it lists are in the build.
     */
    public javax.inject.Provider<app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract> getCardHelper;
    /** The device's locales, read by the nav menu to see whether Te Reo is offered natively. */
    public final javax.inject.Provider<app.payment.picker.locale.LocaleSource> alertStore = () -> new app.locale.LocaleProvider(new NotificationChecker(contextProvider.get()));
    /** The session store, under the name the hub's menu and the push token service read it by. */
    public AppState getAuthorisation() { return appStateProvider.get(); }
    /** The prompts' counters (fingerprint promo, notification settings breadcrumb), kept in the preferences. */
    public final javax.inject.Provider<app.navigation2.IntentNavigator> whatsNewProvider = () -> new app.notifications.prompt.NotificationPromptLogic(getBuildHelper(),
            biometricProvider.get(), authenticationProvider.get(), new app.push.impl.SubscriptionSourceImpl(encryptionProvider.get()), appStateProvider.get());
    /** The session store and the analytics sink, under the names the user details screen reads them by. */
    public final javax.inject.Provider<AppState> userSessionProvider = () -> appStateProvider.get();
    public final javax.inject.Provider<LogSink> analyticsTrackerProvider = () -> logSinkProvider.get();
    /** The settings menu's rows, bus and scheduler. */
    public final javax.inject.Provider<app.settings.cells.CellSource> settingsMenuSourceProvider = () -> new app.settings2.SettingsMenuListProvider(authenticationProvider.get(),
            encryptionProvider.get(), biometricProvider.get(), deviceRegistrationStoreProvider.get(), contextProvider.get(), whatsNewProvider.get(),
            new app.push.impl.SubscriptionSourceImpl(encryptionProvider.get()), getBuildHelper());
    public final javax.inject.Provider<EventHandler> remoteConfigProvider = () -> eventHandlerProvider.get();
    public final javax.inject.Provider<DelayedScheduler> schedulerProvider = () -> delayedCallbackProvider.get();
    /** The hub's collaborators: the features loader, the cookie store and the screen size. */
    public final javax.inject.Provider<app.features.presenter.contract.FeaturesContract> featuresProvider = () -> new app.features.presenter.FeaturesPresenter(contextProvider.get(),
            apiServiceProvider.get(), appStateProvider.get());
    public final javax.inject.Provider<app.network.api.contract.CookieSessionStore> cookieStoreProvider = () -> cookieSessionStoreProvider.get();
    /**
     * Each get builds a new DisplayMetricsProvider over the context, handed out as a
     * RequestTiming.
     */
    public final javax.inject.Provider<app.net.timing.RequestTiming> deviceIdProvider = () -> new app.display.DisplayMetricsProvider(contextProvider.get());
    /** The notification settings screen's collaborators; the subscription list it caches is one per app. */
    public final javax.inject.Provider<app.account.session.SessionState> notificationSettingsSourceProvider = () -> encryptionProvider.get();
    /**
     * Forwards to the cached ApiService; the PushSubscriptionProvider that the payment list
     * creator builds receives it.
     */
    public final javax.inject.Provider<ApiService> secureStoreProvider = () -> apiServiceProvider.get();
    public final javax.inject.Provider<ErrorLogger> analyticsLoggerProvider = () -> errorLoggerProvider.get();
    /**
     * Cached: the constructor reference builds one SubscriptionStore at the first get, so every
     * PushSubscriptionProvider the payment list creator builds gets the same store.
     */
    public final javax.inject.Provider<app.subscription.callback.SubscriptionCallback> pushTokenHandlerProvider = DoubleCheck.provider(
            (javax.inject.Provider<app.subscription.callback.SubscriptionCallback>) app.push.subscription.SubscriptionStore::new);
    /**
     * Shares its name with the accountSummaryProvider() method; this field forwards to the cached
     * DeviceInfoApi, while the method builds a transaction mapper.
     */
    public final javax.inject.Provider<DeviceInfoApi> accountSummaryProvider = () -> deviceInfoApiProvider.get();
    /**
     * Same as deviceInfoProvider(): a new NotificationChecker per call; the shortcut handler and
     * the push registrar call it.
     */
    public app.notification.api.NotificationSupport biometricStore() { return new NotificationChecker(contextProvider.get()); }
    /** The PIN banner's state, one per app, as the PIN settings screen reads it. */
    @SuppressWarnings("unchecked")
    public final javax.inject.Provider<app.pinsetup.banner.PinBanner> logonCookieStoreProvider = DoubleCheck.provider((javax.inject.Provider<app.pinsetup.banner.PinBanner>)
            new app.pinsetup.banner.PinBannerImplFactory(this::getBuildHelper, () -> encryptionProvider.get(), () -> logonSessionDataStore.get(), () -> authenticationProvider.get()));
    /** A new payment instructions provider (list, details and delete of automatic payments) on every call. */
    public app.payments.scheduled.view.PaymentListView getPaymentListView() {
        // A new provider per call over the cached session store, API and log sink; mainThread and
        // getPaymentDetailsViewLogic both go through this method.
        return new app.payments.instructions.provider.PaymentInstructionsProvider(contextProvider.get(), appStateProvider.get(), apiServiceProvider.get(), logSinkProvider.get());
    }
    public app.payments.scheduled.view.PaymentListView mainThread() { return getPaymentListView(); }
    public final javax.inject.Provider<SessionState> paymentsManagerProvider = () -> encryptionProvider.get();
    /** A new payment details view logic, with its own providers, for each details screen. */
    public app.payment.details.view.PaymentDetailsViewLogic getPaymentDetailsViewLogic() {
        // The context and API are read once and shared by the presenters built here. The bus,
        // session store and log sink are cached anyway, while getPaymentListView,
        // getPaymentTextProvider, getImageProvider and delayedCallbackProvider each add new
        // objects.
        Context context = contextProvider.get();
        ApiService api = apiServiceProvider.get();
        return new app.payment.details.view.PaymentDetailsViewLogic(context, appStateProvider.get(), logSinkProvider.get(), eventHandlerProvider.get(),
                new app.payment.authorisation.impl.PaymentDetailsPresenter(context, api, encryptionProvider.get()),
                new app.payment.authorisation.impl.PaymentLinkPresenter(restRequestsProvider.get(), new ap.model.PaymentDtoMapper(context)),
                getPaymentListView(), getAnalyticsConfig(), getPaymentTextProvider(), delayedCallbackProvider.get(),
                new app.payments.provider.PaymentDetailsDeleter(api),
                new app.payments.authorisation.presenter.AuthorisePaymentPresenter(context, api, encryptionProvider.get(), eventBusProvider.get(), logSinkProvider.get()),
                new app.payment.authorisation.impl.PaymentRetryPresenter(context, appStateProvider.get(), api, logSinkProvider.get()),
                new app.payments.instructions.provider.UpdatePaymentInstructionProvider(context, api, appStateProvider.get()),
                new app.payment.authorisation.impl.PaymentDetailsUpdatePresenter(context, api), getImageProvider());
    }
    /** The items of a bulk payment, loaded for its details screen. */
    public app.payments.ui.contract.PaymentDetailsView getPaymentDetailsView() {
        return new app.payments.authorisation.presenter.BulkPaymentItemsPresenter(contextProvider.get(), apiServiceProvider.get(), logSinkProvider.get());
    }
    /** Payment and account images. */
    public app.ui.ImageProvider getImageProvider() {
        Context context = contextProvider.get();
        return new app.ui.BitmapLoader(imageLoaderProvider.get(), getAnalyticsConfig(), new app.core.DpToPixels(context), context);
    }
    /** View logics the screens ask the view model factory for, by class; each part registers its own in its constructor block. */
    public final java.util.Map<Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>> viewModelCreators = new java.util.HashMap<>();
    /**
     * The supplier returns the live map itself, so the creators the constructor puts into it are
     * present once construction has finished.
     */
    public final javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider = new app.di.ViewModelFactoryProvider(() -> viewModelCreators);
    // transactions
    /** The inline PIN setup's collaborators, under the names its screen reads them by. */
    public AuthenticationContract pinSetupService() { return authenticationProvider.get(); }
    public final javax.inject.Provider<ILogonSessionData> pinRepositoryProvider = () -> logonSessionDataStore.get();
    public final javax.inject.Provider<app.pinsetup.banner.PinBanner> pinStoreProvider = () -> logonCookieStoreProvider.get();
    public final javax.inject.Provider<SolleRaErrorLookup> pinValidatorProvider = () -> solleRaErrorProvider.get();
    // hub
    /** The launcher shortcuts and the hub's first screen (the shortcut the app was opened from); one per app. */
    @SuppressWarnings("unchecked")
    public final javax.inject.Provider<app.core.common.base.modules.services.screens.host.api.contracts.ScreenHost> depositStore = DoubleCheck.provider(
            (javax.inject.Provider<app.core.common.base.modules.services.screens.host.api.contracts.ScreenHost>) new app.shortcut.ShortcutHandlerFactory(() -> contextProvider.get(),
                    () -> getCardHelper.get(), this::biometricStore, () -> encryptionProvider.get(), () -> logSinkProvider.get()));
    /** The tips pages and whether the accounts screen offers them; one per app. */
    @SuppressWarnings("unchecked")
    public final javax.inject.Provider<d.a.a.a.g.c.tips.contract.TipPageContract> billsStore = DoubleCheck.provider(
            (javax.inject.Provider<d.a.a.a.g.c.tips.contract.TipPageContract>) new tips.provider.TipsProviderFactory(() -> contextProvider.get(), this::getBuildHelper,
                    () -> encryptionProvider.get()));
    public final javax.inject.Provider<LogSink> billGetPasswordStore = () -> logSinkProvider.get();
    /** Uploads the device's push token when the hub opens and when the token changes; a new registrar on every get. */
    public final javax.inject.Provider<app.push.subscription.PushRegistrar> pushRegistrarProvider = () -> new app.push.subscription.PushRegistrar(contextProvider.get(),
            biometricStore(), apiServiceProvider.get(), errorLoggerProvider.get(), getBuildHelper(), appStateProvider.get(), deviceRegistrationStoreProvider.get(),
            paymentResolverProvider.get(), new app.logon.otp.presenter.CodePollingPresenter(deviceRegistrationStoreProvider.get()));
    // accounts
    /** The payments-from warnings of the account sheets. */
    public nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider getLogger() {
        // A new warning provider over the context on every call.
        return new app.payment.picker.warning.AccountWarningProvider(contextProvider.get());
    }
    /** Where an account of the list leads: its summary, or the nickname editor when that is all it allows; a new one on every call. */
    public app.accounts.navigation.AccountNavigator getAppModule() {
        // Each navigator gets its own nickname presenter from accountNicknameService.
        return new app.accounts.navigation.AccountSummaryNavigator(contextProvider.get(), accountNicknameService());
    }
    /** The account sheets' share-account-number check and intent. */
    public app.transfer.permissions.contract.TransferPermissions getContext() {
        // A new share presenter per call, over the cached API, session store, log sink and device
        // info.
        return new app.account.share.AccountSharePresenter(contextProvider.get(), apiServiceProvider.get(), appStateProvider.get(), logSinkProvider.get(), deviceInfoApiProvider.get());
    }
    // payees
    /** The payee forms' account number checker (its bindWatcher); it holds nothing to release. */
    public app.ui.account.contract.AccountFieldContract accountFieldContract() { return () -> { }; }
    // payments
    /** The payment frequencies loader the automatic payment details screen reads. */
    public app.payments.ui.contract.PaymentListView getAccountCache() {
        // A new frequencies loader on every call.
        return new app.payments.provider.PaymentFrequenciesProvider(contextProvider.get(), appStateProvider.get(), apiServiceProvider.get());
    }
    /** Authorises an international payment that is not a transfer between own accounts. */
    public app.payments.ui.contract.RecurringPaymentView ratedPaymentQueryService() {
        // Builds the same presenter that getPaymentDetailsViewLogic builds, with the session store
        // cast to SessionState and the bus cast to EventBusApi.
        return new app.payments.authorisation.presenter.AuthorisePaymentPresenter(contextProvider.get(), apiServiceProvider.get(), encryptionProvider.get(),
                eventBusProvider.get(), logSinkProvider.get());
    }
}
