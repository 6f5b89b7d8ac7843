/*
 * A dependency-injection provider that builds a new PinBannerImpl on every get call, taking each
 * of the four dependencies from its own provider at that moment.
 */
package app.pinsetup.banner;

import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast the result to
 * PinBannerImpl.
 */
public final class PinBannerImplFactory implements javax.inject.Provider {
    public final javax.inject.Provider<PreferenceStore> preferencesProvider;
    public final javax.inject.Provider<SessionState> sessionProvider;
    public final javax.inject.Provider<ILogonSessionData> logonSessionProvider;
    public final javax.inject.Provider<AuthenticationContract> authenticationProvider;

    public PinBannerImplFactory(javax.inject.Provider<PreferenceStore> preferencesProvider,
            javax.inject.Provider<SessionState> sessionProvider,
            javax.inject.Provider<ILogonSessionData> logonSessionProvider,
            javax.inject.Provider<AuthenticationContract> authenticationProvider) {
        this.preferencesProvider = preferencesProvider;
        this.sessionProvider = sessionProvider;
        this.logonSessionProvider = logonSessionProvider;
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    public Object get() {
        // The four providers are queried in constructor-argument order; whether each one returns a
        // shared or a new instance depends on how that provider is bound.
        PreferenceStore preferenceStore = preferencesProvider.get();
        SessionState sessionState = sessionProvider.get();
        ILogonSessionData iLogonSessionData = logonSessionProvider.get();
        AuthenticationContract authenticationContract = authenticationProvider.get();
        // PinBannerImpl rejects a null for any of these arguments with its non-null checks, so a
        // provider that returns null fails here with an exception.
        return new PinBannerImpl(preferenceStore, sessionState, iLogonSessionData, authenticationContract);
    }
}
