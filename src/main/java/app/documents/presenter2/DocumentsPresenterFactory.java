package app.documents.presenter2;

import android.content.Context;

import app.network.api.contract.ApiService;

public final class DocumentsPresenterFactory implements o.a.a {
    public final o.a.a<ApiService> serviceProvider;
    public final o.a.a<Context> contextProvider;

    public DocumentsPresenterFactory(o.a.a<ApiService> serviceProvider, o.a.a<Context> contextProvider) {
        this.serviceProvider = serviceProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        ApiService service = this.serviceProvider.get();
        Context context = this.contextProvider.get();
        return new DocumentsPresenter(service, context);
    }
}
