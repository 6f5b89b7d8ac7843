/*
 * Each get call builds a new NavigateToGarvelixPresenterImpl with the ApiService the injected
 * provider returns at that moment. The raw Provider type makes get return Object.
 */
package app.logon.verifysms.flow;

import app.network.api.contract.ApiService;

import javax.inject.Provider;

public final class NavigateToGarvelixPresenterImplProvider implements Provider {
    public NavigateToGarvelixPresenterImplProvider(Provider<ApiService> networkRequestProvider) {
        this.networkRequestProvider = networkRequestProvider;
    }

    @Override
    public Object get() {
        ApiService networkRequest = networkRequestProvider.get();
        return new app.logon.verifysms.flow.NavigateToGarvelixPresenterImpl(networkRequest);
    }

    public final Provider<ApiService> networkRequestProvider;
}
