/*
 * Application subclass that builds the process-wide dependency graph and the app-level lifecycle
 * logic. setupInjection builds an AppComponent from a Module, then a DaggerFeatureComponent from a
 * FeatureModule. That FeatureModule gets some objects from the app component's providers and
 * others created on the spot. onCreate lets the superclass run first, then pulls dependencies from
 * the app component that UiUtils returns and registers the resulting logic object on the process
 * lifecycle. setupLogging and setupNavigation each stamp the current time into the logon session
 * data, and setupDatabase replaces a shared manager instance.
 */
package nz.co.belretro.droidbusinessbanking;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.style.UiUtils;
import app.di2.AppComponent;
import app.di.factory2.Module;
import app.mobile.business.main.config.source.ConfigurationSource;
import app.mobile.business.main.feature.domain.accounts.data.local.cache.AccountsCache;
import app.mobile.business.main.feature.domain.accounts.data.local.cache.AccountsStore;
import app.mobile.business.main.feature.domain.alerts.data.remote.service.AlertsService;
import app.mobile.business.main.feature.domain.auth.data.api.client.AuthClient;
import app.mobile.business.main.feature.domain.billing.data.api.service.BillingService;
import app.mobile.business.main.feature.domain.component.DaggerFeatureComponent;
import app.mobile.business.main.feature.domain.component.FeatureModule;
import app.mobile.business.main.feature.domain.contacts.data.api.client.ContactsClient;
import app.mobile.business.main.feature.domain.history.data.api.client.HistoryClient;
import app.mobile.business.main.feature.domain.onboarding.data.remote.service.OnboardingService;
import app.network.api.contract.ApiService;
import app.payments.PaymentManager;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;

import dagger.internal.Preconditions;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.logic.DroidBusinessBankingAppLogic;

import org.joda.time.DateTime;

public class DroidBusinessBankingApp extends BNZApplication {

    public static final int initMarker;

    public AppComponent mComponent;
    public DroidBusinessBankingAppLogic logic;
    public DaggerFeatureComponent featureComponent;

    static {
        initMarker = 0;
    }

    @Override
    public void initBaseContext() {
        // MultiDex.install lets classes held in secondary dex files load on devices without
        // built-in multidex support, so it runs while the base context is being set up.
        MultiDex.install(this);
    }

    /**
     * Writes the current epoch milliseconds as the logon session data's interval; setupNavigation
     * writes a reading of the same clock as its offset.
     */
    @Override
    public void setupLogging() {
        ((AppComponent) UiUtils.getAppComponent()).logonSessionData.get().setInterval(DateTime
                .now()
                .getMillis());
    }

    @Override
    public void setupInjection() {
        Module module = new Module(new ConfigurationSource());
        // Dagger's check throws only if the module is null, so a freshly constructed module always
        // passes.
        Preconditions.checkBuilderRequirement(module, Module.class);
        AppComponent component = new AppComponent(module, null);
        // Stores the one component in both the inherited appComponent field and mComponent, so
        // code reading either field sees the same instance.
        appComponent = mComponent = component;

        // Dependencies handed on to the feature component
        AlertsService alertsService = new AlertsService();
        // AppState, SharedConfiguration and ApiService come from the app component's providers
        // rather than being constructed here; the other eight dependencies are new instances made
        // for the feature module.
        AppState sessionStore = component.appStateProvider.get();
        HistoryClient historyClient = new HistoryClient();
        SharedConfiguration configurationData = component.sharedConfigurationProvider.get();
        AuthClient authClient = new AuthClient();
        AccountsStore accountsStore = new AccountsStore();
        ApiService apiClient = component.apiServiceProvider.get();
        BillingService billingService = new BillingService();
        ContactsClient contactsClient = new ContactsClient();
        AccountsCache accountsCache = new AccountsCache();
        OnboardingService onboardingService = new OnboardingService();
        FeatureModule featureModule = new FeatureModule(alertsService, sessionStore, historyClient,
                configurationData, authClient, accountsStore, apiClient, billingService, contactsClient,
                accountsCache, onboardingService);
        Preconditions.checkBuilderRequirement(featureModule, FeatureModule.class);
        featureComponent = new DaggerFeatureComponent(featureModule, null);
    }

    @Override
    public void setupNavigation() {
        ((AppComponent) UiUtils.getAppComponent()).logonSessionData.get().setOffset(DateTime.now().getMillis());
    }

    @Override
    @Deprecated
    public void setupDatabase() {
        // Replaces the shared GarvelixMobileManager instance for the whole process with a
        // PaymentManager.
        GarvelixMobileManager.instance = new PaymentManager();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase is initialised explicitly after the superclass onCreate and before the logic
        // object is built.
        com.google.firebase.FirebaseApp.initializeApp(this);

        // Assumes the app component is an AppComponent; the cast throws otherwise.
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        logic = new DroidBusinessBankingAppLogic(
                appComponent.appStateProvider.get(),
                appComponent.logSinkProvider.get(),
                appComponent.deviceRegistrationStoreProvider.get(),
                appComponent.apiServiceProvider.get(),
                appComponent.logonSessionData.get()
        );

        // ProcessLifecycleOwner reports lifecycle events for the whole app process, not a single
        // activity, so logic sees the app moving to the foreground or background. addObserver
        // accepts only a LifecycleObserver.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(logic);
    }

    @Override
    @Deprecated
    public boolean isFeatureEnabled() {
        // Always true; no configuration or flag is consulted.
        return true;
    }

}
