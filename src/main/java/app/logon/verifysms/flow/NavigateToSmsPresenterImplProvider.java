/*
 * Each get call returns a new NavigateToSmsPresenterImpl, built with the ApiService its provider
 * returns at that call. The result is typed Object.
 */
package app.logon.verifysms.flow;

import app.network.api.contract.ApiService;

import javax.inject.Provider;

public final class NavigateToSmsPresenterImplProvider implements Provider {
    public NavigateToSmsPresenterImplProvider(Provider<ApiService> networkRequestProvider) {
        this.networkRequestProvider = networkRequestProvider;
    }

    @Override
    public Object get() {
        ApiService networkRequest = networkRequestProvider.get();
        return new NavigateToSmsPresenterImpl(networkRequest);
    }

    public final Provider<ApiService> networkRequestProvider;
}
