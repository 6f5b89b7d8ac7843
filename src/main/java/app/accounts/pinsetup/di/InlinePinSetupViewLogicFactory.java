/*
 * Builds an InlinePinSetupViewLogic for dependency injection from eight providers covering the
 * application, context, authentication, logon session data, pin banner, delayed scheduler, log
 * sink and error lookup. The constructor only stores the providers; each get call resolves all of
 * them and passes the results positionally to the logic's constructor.
 */
package app.accounts.pinsetup.di;

import android.app.Application;
import android.content.Context;

import analytics.tracking.LogSink;
import app.auth.contract.AuthenticationContract;
import app.pinsetup.banner.PinBanner;
import app.scheduler.api.DelayedScheduler;

import sollera.errors.SolleRaErrorLookup;

import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get returns Object and the injecting code must cast the
 * result to InlinePinSetupViewLogic.
 */
public final class InlinePinSetupViewLogicFactory implements Provider {

    /**
     * Field names do not match their types: accountProvider supplies an AuthenticationContract,
     * pinVerifierProvider a DelayedScheduler, pinSetupProvider a PinBanner and eventBusProvider a
     * SolleRaErrorLookup.
     */
    public final javax.inject.Provider<Application> applicationProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AuthenticationContract> accountProvider;
    public final javax.inject.Provider<ILogonSessionData> logonSessionDataProvider;
    public final javax.inject.Provider<PinBanner> pinSetupProvider;
    public final javax.inject.Provider<DelayedScheduler> pinVerifierProvider;
    public final javax.inject.Provider<LogSink> analyticsProvider;
    public final javax.inject.Provider<SolleRaErrorLookup> eventBusProvider;

    /**
     * The last parameter uses the imported Provider name, which is the same javax.inject.Provider
     * as the others.
     */
    public InlinePinSetupViewLogicFactory(final javax.inject.Provider<Application> applicationProvider,
                                          final javax.inject.Provider<Context> contextProvider,
                                          final javax.inject.Provider<AuthenticationContract> accountProvider,
                                          final javax.inject.Provider<ILogonSessionData> logonSessionDataProvider,
                                          final javax.inject.Provider<PinBanner> pinSetupProvider,
                                          final javax.inject.Provider<DelayedScheduler> pinVerifierProvider,
                                          final javax.inject.Provider<LogSink> analyticsProvider,
                                          final Provider<SolleRaErrorLookup> eventBusProvider) {
        this.applicationProvider = applicationProvider;
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.logonSessionDataProvider = logonSessionDataProvider;
        this.pinSetupProvider = pinSetupProvider;
        this.pinVerifierProvider = pinVerifierProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public Object get() {
        // Every call resolves each provider afresh and builds a new logic object, so any sharing
        // of these dependencies between instances comes from the providers' own scoping.
        final Application application = applicationProvider.get();
        final Context context = contextProvider.get();
        final AuthenticationContract account = accountProvider.get();
        final ILogonSessionData logonSessionData = logonSessionDataProvider.get();
        final PinBanner pinSetup = pinSetupProvider.get();
        final DelayedScheduler pinVerifier = pinVerifierProvider.get();
        final LogSink analytics = analyticsProvider.get();
        final SolleRaErrorLookup eventBus = eventBusProvider.get();

        // Arguments follow the field declaration order and must stay in step with the positional
        // InlinePinSetupViewLogic constructor.
        return new InlinePinSetupViewLogic(application, context, account, logonSessionData, pinSetup, pinVerifier,
                analytics, eventBus);
    }

}
