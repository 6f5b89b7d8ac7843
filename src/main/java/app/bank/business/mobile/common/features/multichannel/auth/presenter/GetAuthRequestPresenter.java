/*
 * Fetches the pending multichannel authorisation request and forwards the outcome to a callback.
 * onLoaded registers responseListener with the request provider and then issues the request.
 * responseListener parses the reply with Gson and calls onResult, onComplete or onFailure, or
 * nothing, on target, the field that setCallback replaces with a proxy of the view.
 */
package app.bank.business.mobile.common.features.multichannel.auth.presenter;

import com.google.gson.Gson;

import app.network.api.contract.AuthRequests;
import app.network.api.contract.AuthRequests.AuthFailureCallback;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.payments.detail.DetailsListener.DetailsCallback;
import app.payments.detail.PaymentDetailsListener;

import nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic.AuthRequestStatus;

public final class GetAuthRequestPresenter extends ServiceProxy<DetailsCallback<AuthRequestDto>> implements PaymentDetailsListener {
    public final AuthRequests networkRequestProvider;
    public final AuthFailureCallback responseListener;

    public GetAuthRequestPresenter(AuthRequests networkRequestProvider) {
        // Java has no class literal for a parameterised type, so the raw DetailsCallback class is
        // cast through Class to the generic type that ServiceProxy expects.
        super((Class<DetailsCallback<AuthRequestDto>>) (Class) DetailsCallback.class);
        this.networkRequestProvider = networkRequestProvider;
        this.responseListener = new AuthFailureCallback() {
            @Override
            public void onSuccess(String result) {
                AuthRequestDto dto = new Gson().fromJson(result, AuthRequestDto.class);
                AuthRequestStatus status;
                // A reply that parses to null, or one whose state is missing, leaves status null,
                // and then no callback is made.
                if (dto != null) {
                    status = dto.getStatus();
                } else {
                    status = null;
                }
                if (status != null) {
                    // The first status delivers the request; the next four report that there is none to act on.
                    int ordinal = status.ordinal();
                    if (ordinal != 0) {
                        // Any ordinal above 4 matches neither branch and is also ignored.
                        if (ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4) {
                            target.onComplete();
                        }
                    } else {
                        target.onResult(dto);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A 404 is treated as no pending request and completes quietly. Every other code,
                // for example 500, goes to onFailure with the original code and message.
                if (errorCode == 404) {
                    target.onComplete();
                } else {
                    target.onFailure(errorCode, errorMessage);
                }
            }
        };
    }

    @Override
    public void onLoaded() {
        networkRequestProvider.registerCallback(responseListener);
        networkRequestProvider.login("GET_AUTH_REQUEST", "/v1/multichannelauth");
    }

    @Override
    public void setCallback(DetailsCallback<AuthRequestDto> view) {
        target = WeakProxies.newProxy(view, targetClass);
    }
}
