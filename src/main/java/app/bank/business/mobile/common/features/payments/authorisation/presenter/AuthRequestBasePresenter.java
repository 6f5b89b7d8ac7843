/*
 * Abstract base for presenters that implement AuthRequestView. It fixes the proxied target type to
 * AuthRequestViewListener and keeps the given ApiService in a public, reassignable field for
 * subclasses.
 */
package app.bank.business.mobile.common.features.payments.authorisation.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.AuthRequestView;

public abstract class AuthRequestBasePresenter extends ServiceProxy<AuthRequestView.AuthRequestViewListener> implements AuthRequestView {

    public ApiService requestProvider;

    public AuthRequestBasePresenter(@NonNull Context context, @NonNull ApiService provider) {
        super(AuthRequestView.AuthRequestViewListener.class);
        requestProvider = provider;
    }
}
