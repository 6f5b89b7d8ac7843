/*
 * Provider that builds a new PutAuthRequestPresenter on each get call, drawing the context, the
 * request provider and the code view from three injected providers at that moment.
 */
package app.bank.business.mobile.common.features.multichannel.auth.presenter;

import android.content.Context;

import app.network.api.contract.AuthRequests;
import app.logon.otp.view.CodeView;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast the result.
 */
public final class PutAuthRequestPresenterFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AuthRequests> networkProviderSource;
    public final javax.inject.Provider<CodeView> otpProviderSource;

    public PutAuthRequestPresenterFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthRequests> networkProviderSource, javax.inject.Provider<CodeView> otpProviderSource) {
        this.contextProvider = contextProvider;
        this.networkProviderSource = networkProviderSource;
        this.otpProviderSource = otpProviderSource;
    }

    @Override
    public Object get() {
        return new PutAuthRequestPresenter(contextProvider.get(), networkProviderSource.get(), otpProviderSource.get());
    }
}
