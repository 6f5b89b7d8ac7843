/*
 * A plain holder that carries eleven dependencies from the application into the feature component:
 * the constructor stores each argument in a public final field and does nothing else. No argument
 * is checked, so a null passed in stays null in its field and shows up only where a feature reads
 * it.
 */
package app.mobile.business.main.feature.domain.component;

import app.mobile.business.main.feature.domain.accounts.data.local.cache.AccountsCache;
import app.mobile.business.main.feature.domain.accounts.data.local.cache.AccountsStore;
import app.mobile.business.main.feature.domain.alerts.data.remote.service.AlertsService;
import app.mobile.business.main.feature.domain.auth.data.api.client.AuthClient;
import app.mobile.business.main.feature.domain.billing.data.api.service.BillingService;
import app.mobile.business.main.feature.domain.contacts.data.api.client.ContactsClient;
import app.mobile.business.main.feature.domain.history.data.api.client.HistoryClient;
import app.mobile.business.main.feature.domain.onboarding.data.remote.service.OnboardingService;
import app.network.api.contract.ApiService;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;

/**
 * The feature component's module: the app component's dependencies, in the order the
 * application hands them over.
 */
public final class FeatureModule {
    public final AlertsService alertsService;
    public final AppState sessionStore;
    public final HistoryClient historyClient;
    public final SharedConfiguration configurationData;
    public final AuthClient authClient;
    public final AccountsStore accountsStore;
    public final ApiService apiClient;
    public final BillingService billingService;
    public final ContactsClient contactsClient;
    public final AccountsCache accountsCache;
    public final OnboardingService onboardingService;

    /**
     * Every parameter has its own type, so arguments passed in the wrong order fail to compile
     * instead of landing in the wrong field.
     */
    public FeatureModule(AlertsService alertsService, AppState sessionStore, HistoryClient historyClient,
                         SharedConfiguration configurationData, AuthClient authClient, AccountsStore accountsStore,
                         ApiService apiClient, BillingService billingService, ContactsClient contactsClient,
                         AccountsCache accountsCache, OnboardingService onboardingService) {
        // All fields are final, so each reference is fixed at construction and no later code can
        // swap a dependency.
        this.alertsService = alertsService;
        this.sessionStore = sessionStore;
        this.historyClient = historyClient;
        this.configurationData = configurationData;
        this.authClient = authClient;
        this.accountsStore = accountsStore;
        this.apiClient = apiClient;
        this.billingService = billingService;
        this.contactsClient = contactsClient;
        this.accountsCache = accountsCache;
        this.onboardingService = onboardingService;
    }
}
