/*
 * Presenter that proxies to a DocumentsView and keeps the API service it was built with.
 */
package app.documents.presenter2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.documents.view2.DocumentsView;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;

public final class DocumentsPresenter extends ServiceProxy<DocumentsView> implements Disconnectable {
    @NonNull
    public final ApiService service;

    public DocumentsPresenter(@NonNull ApiService service, @NonNull Context context) {
        // Hands the view interface to the proxy base so it knows which type to target.
        super(DocumentsView.class);
        this.service = service;
    }
}
