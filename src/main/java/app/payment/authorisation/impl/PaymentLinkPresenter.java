/*
 * Fetches a payment from a link URL and turns the JSON reply into a BasePayment for one
 * subscriber. The constructor sets the given AuthRequests to V3 access tokens and builds one
 * reusable callback. loadPaymentByLink installs that callback and starts the request, and
 * subscribe sets the target the callback reports to. On success the body is parsed with Gson into
 * an AutomaticPaymentItem and mapped with dtoMapper.toBasePayment.
 */
package app.payment.authorisation.impl;

import com.google.gson.Gson;

import ap.model.AutomaticPaymentItem;
import ap.model.AutomaticPaymentMapper;

import app.data.ListenableSource;
import app.banking.server.query.ApiErrorResponse;
import app.banking.server.query.RestApiPresenter;
import app.network.api.contract.AuthRequests;
import app.payment.authorisation.api.PaymentLinkView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentLinkPresenter extends ServiceProxy<ListenableSource.Callback<BasePayment>> implements PaymentLinkView {
    public final AuthRequests networkRequestProvider;
    public final AutomaticPaymentMapper dtoMapper;
    public final AuthRequests.ErrorResponseCallback networkCallback;

    public PaymentLinkPresenter(AuthRequests authRequests, AutomaticPaymentMapper automaticPaymentMapper) {
        super((Class<ListenableSource.Callback<BasePayment>>) (Class) ListenableSource.Callback.class);
        Intrinsics.checkNotNullParameter(authRequests, "networkRequestProvider");
        Intrinsics.checkNotNullParameter(automaticPaymentMapper, "mapper");
        this.networkRequestProvider = authRequests;
        this.dtoMapper = automaticPaymentMapper;
        ((RestApiPresenter) authRequests).accessTokenVersion = AccessToken.AccessTokenVersion.V3;
        networkCallback = new AuthRequests.ErrorResponseCallback() {
            @Override
            public void onErrorResponse(int code, ApiErrorResponse errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                // Reads only the first error entry, which must exist. A numeric code sends the
                // server's message to onFailure. A non-numeric code is passed through
                // dtoMapper.formatPaymentId, and that result is sent instead.
                if (kotlin.text.StringsKt.toIntOrNull(errors.getErrors().get(0).getCode()) != null){
                    target.onFailure(code, errors.getErrors().get(0).getMessage());
                } else {
                    target.onFailure(code, dtoMapper.formatPaymentId(errors.getErrors().get(0).getCode()));
                }
            }

            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");
                Gson gson = new Gson();
                // A body that is not valid JSON makes Gson throw JsonSyntaxException here, so
                // onResult is not reached.
                AutomaticPaymentItem ap = gson.fromJson(result, AutomaticPaymentItem.class);
                BasePayment basePayment  = dtoMapper.toBasePayment(ap);
                target.onResult(basePayment);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            }
        };
    }

    @Override
    public void subscribe(Callback<BasePayment> callback) {
        target = WeakProxies.newProxy(callback, targetClass);
    }

    @Override
    public void loadPaymentByLink(String id) {
        Intrinsics.checkNotNullParameter(id, "url");
        // The callback is installed before login starts the request, so the reply reaches this
        // presenter's callback.
        networkRequestProvider.setErrorCallback(networkCallback);
        networkRequestProvider.login("PaymentDetailByLinkUrl", id);
    }
}
