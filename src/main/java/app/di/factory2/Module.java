/*
 * Builds the app's shared objects once, in the constructor, and stores each in a field it inherits
 * from ProviderHolder. The order follows the dependencies: device and analytics first, then the
 * event bus, the session timer scheduled through WorkManager, the session store over bus and
 * timer, the HTTP clients, the server gateway over the session store, and last the worker
 * registry. The application instance must exist before this runs, because every context here is
 * that instance.
 */
package app.di.factory2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import app.accounts.features.EnabledAccountFeature;
import app.analytics.AnalyticsTracker;
import app.analytics.firebase.FirebaseAnalyticsLogger;
import app.banking.server.impl.ServerQueryGatewayImpl;
import app.banking.server.query.CookieManagerSessionStore;
import app.banking.server.query.NetworkInterceptors;
import app.banking.server.query.UserAgentProvider;
import app.core.common.base.modules.services.platform.system.providers.PlayServicesChecker;
import app.crypto.impl.RandomSeeder;
import app.di2.ProviderHolder;
import app.display.DisplayMetricsProvider;
import app.events.AppEventBus;
import app.garvelix.activation.GarvelixMobileProvider;
import app.permission.check.PermissionChecker;
import app.session.scheduling.SessionTimeoutSchedulerFactory;
import app.statemachine.contracts.ContextOwner;
import app.timer.control.Stopwatch;
import androidx.work.ListenableWorker;
import app.mobileauth.logon.LogonStarter;
import app.session.scheduling.WorkerFactory2;
import java.util.HashMap;
import java.util.Map;
import nz.co.belretro.droidbusinessbanking.framework.session.logic.SessionTimeoutWorker;
import javax.inject.Provider;
import app.core.common.base.modules.services.preferences.storage.local.SharedPreferenceStore;
import app.logging.DualErrorLogger;
import app.logon.otp.presenter.NoOpOtpListener;
import app.mobile.business.main.config.source.ConfigurationSource;
import app.settings.provider.SharedConfigProvider;
import app.settings.provider.SharedConfigurationImpl;
import device.info.ProductionDeviceInfo;
import network.client.OkHttpClientFactory;
import network.client.TrustAllSslConfigurer;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import payment.permission.PaymentPermissionsProvider;
import time.clock.DefaultTimeSource;

/**
 * The app module that every factory of this package is created with. It holds the stores the
 * component hands out: the event bus, the session store on it, the API service over both and the
 * device registration; navigation is set once its class is in the build.
 */
public final class Module extends ProviderHolder {
    public final ConfigurationSource configurationSource;
    /** The workers WorkManager builds through this module's factory, by class. */
    public final Map<Class<? extends ListenableWorker>, Provider<WorkerFactory2>> workers = new HashMap<>();
    /** The session's timeout timer: the session store and the timeout worker read it, and the hub sets it. */
    public final Stopwatch sessionTimer;

    public Module(ConfigurationSource configurationSource) {
        // Objects that need no context go to the superclass; the context-bound ones are assigned
        // in the body below.
        super(null, null, null, new SharedConfigurationImpl(), null, new CookieManagerSessionStore(), null, null,
                new StubImageLoader(), null, new RandomSeeder());
        this.configurationSource = configurationSource;
        Context context = BNZApplication.instance;
        buildHelper = new EnabledAccountFeature(context, new ProductionDeviceInfo(context));
        // tokenStore logs to two sinks at once; the session store and the mobile provider both
        // take it, so it has to be set before either is built.
        tokenStore = new DualErrorLogger(new AnalyticsTracker(context, buildHelper), new FirebaseAnalyticsLogger(context));
        AppEventBus bus = new AppEventBus();
        // One bus instance is paymentStore and is also handed to the session store, so events from
        // either side reach the same listeners.
        paymentStore = bus;
        // The provider reads the workers map through a supplier, so the entry put at the end of
        // this constructor is there when WorkManager later asks for a worker.
        Provider workerFactory = new WorkerFactoryProvider(() -> workers);
        // The scheduler reads configStore through a supplier, so it gets the field's value when it
        // asks for it; the result is cast to Stopwatch and shared by the session store and the
        // timeout worker.
        sessionTimer = (Stopwatch) new SessionTimeoutSchedulerFactory(
                new WorkManagerFactory(this, () -> (Application) context, workerFactory), () -> configStore).get();
        // Needs tokenStore, the bus and sessionTimer, which is why those three are built first.
        sessionStore = new PaymentPermissionsProvider(context, tokenStore, bus, new NoOpOtpListener(), sessionTimer,
                new DefaultTimeSource());
        ProductionDeviceInfo deviceInfo = new ProductionDeviceInfo(context);
        OkHttpClientFactory clients = new OkHttpClientFactory(new PlayServicesChecker(context),
                new SharedConfigProvider(configStore, new UserAgentProvider(context, new DisplayMetricsProvider(context),
                        deviceInfo), deviceInfo), new TrustAllSslConfigurer(), deviceInfo, new NetworkInterceptors(context));
        // Takes sessionStore, so it must come after it; the same device info also feeds the user
        // agent, the config provider and the client factory.
        trackerStore = new ServerQueryGatewayImpl(sessionStore, deviceInfo, clients, cardStore, configStore);
        // A fixed owner: it always returns the application context and holds nothing, so dispose
        // has no work to do.
        ContextOwner owner = new ContextOwner() {
            @NonNull
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void dispose() {
            }
        };
        repositoryStore = new GarvelixMobileProvider(tokenStore, owner, new DefaultTimeSource(),
                new SharedPreferenceStore(context, configStore), deviceInfo, new PermissionChecker(owner));
        // The session timeout check WorkManager runs; it logs off through the logon starter, as the hub does
        workers.put(SessionTimeoutWorker.class, () -> new SessionTimeoutWorker.SessionTimeoutWorkerFactory(sessionStore, trackerStore,
                sessionTimer, navigationStore, clients, cardStore, configStore, new LogonStarter(sessionStore)));
    }
}
