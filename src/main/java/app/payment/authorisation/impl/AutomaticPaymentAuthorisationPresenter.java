/*
 * Sends an automatic-payment authorisation request by id and tells one subscriber whether it
 * succeeded. The constructor switches the given AuthRequests to V3 access tokens and builds one
 * reusable response callback. openAuthorisationUrl installs that callback on the request provider
 * and starts the request. Replies reach the subscriber through target, which subscribe sets.
 * Success carries no data and is reported as Unit.
 */
package app.payment.authorisation.impl;

import ap.model.AutomaticPaymentMapper;

import app.data.ListenableSource;
import app.banking.server.query.ApiErrorResponse;
import app.banking.server.query.RestApiPresenter;
import app.network.api.contract.AuthRequests;
import app.payment.authorisation.api.AuthorisationUrlView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import kotlin.Unit;

import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import kotlin.jvm.internal.Intrinsics;

public final class AutomaticPaymentAuthorisationPresenter extends ServiceProxy<ListenableSource.Callback<Unit>> implements AuthorisationUrlView {
    public final AuthRequests networkRequestProvider;
    public final AutomaticPaymentMapper dtoMapper;
    public final AuthRequests.ErrorResponseCallback networkCallback;

    public AutomaticPaymentAuthorisationPresenter(AuthRequests authRequests, AutomaticPaymentMapper automaticPaymentMapper) {
        super((Class<ListenableSource.Callback<Unit>>) (Class) ListenableSource.Callback.class);
        Intrinsics.checkNotNullParameter(authRequests, "networkRequestProvider");
        Intrinsics.checkNotNullParameter(automaticPaymentMapper, "dtoToPaymentDomainMapper");
        this.networkRequestProvider = authRequests;
        this.dtoMapper = automaticPaymentMapper;
        ((RestApiPresenter) authRequests).accessTokenVersion = AccessToken.AccessTokenVersion.V3;
        networkCallback = new AuthRequests.ErrorResponseCallback() {
            @Override
            public void onErrorResponse(int code, ApiErrorResponse errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                // Only the first error entry is read, so the list must hold at least one. A
                // numeric code such as "500" sends the server's message to onFailure. Any other
                // code is passed through dtoMapper.formatPaymentId, and that result becomes the
                // message.
                if (kotlin.text.StringsKt.toIntOrNull(errors.getErrors().get(0).getCode()) != null){
                    target.onFailure(code, errors.getErrors().get(0).getMessage());
                } else {
                    target.onFailure(code, dtoMapper.formatPaymentId(errors.getErrors().get(0).getCode()));
                }
                errors.getErrors().get(0).getCode();
            }

            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");
                target.onResult(Unit.INSTANCE);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            }
        };
    }

    @Override
    public void subscribe(Callback<Unit> callback) {
        target = WeakProxies.newProxy(callback, targetClass);
    }

    @Override
    public void openAuthorisationUrl(String id) {
        Intrinsics.checkNotNullParameter(id, "url");
        networkRequestProvider.setErrorCallback(networkCallback);
        networkRequestProvider.updateAccount("AutomaticPaymentAuthorisation", id, "");
    }
}
