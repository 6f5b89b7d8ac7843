/*
 * Provider that builds a new DocumentsPresenter on each get call. It pulls the service and the
 * context from its two injected providers at that moment, not when the factory is constructed.
 */
package app.documents.presenter2;

import android.content.Context;

import app.network.api.contract.ApiService;

public final class DocumentsPresenterFactory implements javax.inject.Provider {
    public final javax.inject.Provider<ApiService> serviceProvider;
    public final javax.inject.Provider<Context> contextProvider;

    public DocumentsPresenterFactory(javax.inject.Provider<ApiService> serviceProvider, javax.inject.Provider<Context> contextProvider) {
        this.serviceProvider = serviceProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Provider is used without a type argument, so the presenter is returned as Object and callers
     * must cast it.
     */
    @Override
    public Object get() {
        ApiService service = this.serviceProvider.get();
        Context context = this.contextProvider.get();
        return new DocumentsPresenter(service, context);
    }
}
