/*
 * Each get call fetches a Context and then an ApiService from the injected providers, one call
 * each, and builds a new VerifySmsActivationCodePresenterImpl with them. The result is returned as
 * Object.
 */
package app.logon.verifysms.flow;

import android.content.Context;

import app.network.api.contract.ApiService;

import javax.inject.Provider;

public final class VerifySmsActivationCodePresenterImplProvider implements Provider {
    public VerifySmsActivationCodePresenterImplProvider(Provider<Context> contextProvider, Provider<ApiService> networkRequestProvider) {
        this.contextProvider = contextProvider;
        this.networkRequestProvider = networkRequestProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        ApiService networkRequest = networkRequestProvider.get();
        return new VerifySmsActivationCodePresenterImpl(context, networkRequest);
    }

    public final Provider<Context> contextProvider;
    public final Provider<ApiService> networkRequestProvider;
}
