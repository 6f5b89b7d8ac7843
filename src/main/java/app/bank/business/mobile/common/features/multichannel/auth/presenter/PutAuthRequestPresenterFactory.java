package app.bank.business.mobile.common.features.multichannel.auth.presenter;

import android.content.Context;

import app.network.api.contract.AuthRequests;
import app.logon.otp.view.CodeView;

/**
 * Holds one source for each of the presenter's three constructor arguments, in the same order.
 */
public final class PutAuthRequestPresenterFactory implements o.a.a {
    public final o.a.a<Context> contextProvider;
    public final o.a.a<AuthRequests> networkProviderSource;
    public final o.a.a<CodeView> otpProviderSource;

    public PutAuthRequestPresenterFactory(o.a.a<Context> contextProvider, o.a.a<AuthRequests> networkProviderSource, o.a.a<CodeView> otpProviderSource) {
        this.contextProvider = contextProvider;
        this.networkProviderSource = networkProviderSource;
        this.otpProviderSource = otpProviderSource;
    }

    @Override
    public Object get() {
        return new PutAuthRequestPresenter(contextProvider.get(), networkProviderSource.get(), otpProviderSource.get());
    }
}
