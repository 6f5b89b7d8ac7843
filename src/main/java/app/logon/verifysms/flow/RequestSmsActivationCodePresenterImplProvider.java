/*
 * Each get call builds a new RequestSmsActivationCodePresenterImpl using the ApiService its
 * provider returns then. The raw Provider makes the result an Object.
 */
package app.logon.verifysms.flow;

import app.network.api.contract.ApiService;

import javax.inject.Provider;

public final class RequestSmsActivationCodePresenterImplProvider implements Provider {
    public RequestSmsActivationCodePresenterImplProvider(Provider<ApiService> networkRequestProvider) {
        this.networkRequestProvider = networkRequestProvider;
    }

    @Override
    public Object get() {
        ApiService networkRequest = networkRequestProvider.get();
        return new RequestSmsActivationCodePresenterImpl(networkRequest);
    }

    public final Provider<ApiService> networkRequestProvider;
}
