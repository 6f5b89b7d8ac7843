/*
 * Sends a reply DTO for an authorisation request and reports through a Boolean callback whether
 * the parsed response's status is authenticated. setPaymentDetails registers the response and code
 * listeners. It then either sends the reply at once or, for an approval, saves it in responseState
 * and refreshes the code view. When a code arrives, otpListener sends the saved approval with the
 * code as a header. responseListener, registered with the request provider, turns success into
 * TRUE or FALSE and maps errors to local codes and string resources.
 */
package app.bank.business.mobile.common.features.multichannel.auth.presenter;

import android.content.Context;

import com.google.gson.Gson;

import app.data.ListenableSource.Callback;
import app.network.api.contract.AuthRequests;
import app.network.api.contract.AuthRequests.AuthFailureCallback;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.logon.otp.view.CodeView;
import app.logon.otp.view.CodeView.CodeListener;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.payments.detail.PaymentDetailsFetcher;
import app.core.NameValue;
import app.core.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic.AuthRequestStatus;

public final class PutAuthRequestPresenter extends ServiceProxy<Callback<Boolean>> implements PaymentDetailsFetcher {
    /**
     * Used only to look up the error message strings.
     */
    public final Context context;
    public final AuthRequests networkRequestProvider;
    public final CodeListener otpListener;
    public final CodeView oneTimePasswordProvider;
    public final AuthFailureCallback responseListener;
    /**
     * Holds the approval that is waiting for a one-time password; it is set only in
     * setPaymentDetails and read when a code is ready.
     */
    public AuthRequestDto responseState;

    public PutAuthRequestPresenter(Context context, AuthRequests networkRequestProvider, CodeView oneTimePasswordProvider) {
        // This is the same unchecked cast from the raw Callback class to its generic type.
        super((Class<Callback<Boolean>>) (Class) Callback.class);
        this.context = context;
        this.networkRequestProvider = networkRequestProvider;
        this.oneTimePasswordProvider = oneTimePasswordProvider;
        this.responseListener = new AuthFailureCallback() {
            @Override
            public void onSuccess(String result) {
                AuthRequestDto dto = new Gson().fromJson(result, AuthRequestDto.class);
                // A null parse or any other status, including requestApproved, yields FALSE rather
                // than a failure.
                if (dto != null && dto.getStatus() == AuthRequestStatus.authenticated) {
                    target.onResult(Boolean.TRUE);
                } else {
                    target.onResult(Boolean.FALSE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Codes map as follows: 404 becomes 100 with the timeout text, 422 becomes 101
                // with the already-responded text, 900 stays 900 with the no-internet text, and
                // anything else, for example 500, becomes -100 with the general text.
                if (errorCode != 404) {
                    if (errorCode != 422) {
                        if (errorCode != 900) {
                            String message = PutAuthRequestPresenter.this.context.getString(R.string.auth_request_general_error_message);
                            target.onFailure(-100, message);
                        } else {
                            String message = PutAuthRequestPresenter.this.context.getString(R.string.auth_request_nointernet_message);
                            target.onFailure(errorCode, message);
                        }
                    } else {
                        String message = PutAuthRequestPresenter.this.context.getString(R.string.auth_request_already_responded_message);
                        target.onFailure(101, message);
                    }
                } else {
                    String message = PutAuthRequestPresenter.this.context.getString(R.string.auth_request_timeout_message);
                    target.onFailure(100, message);
                }
            }
        };
        this.otpListener = new CodeListener() {
            @Override
            public final void onCodeReady(String oneTimePassword) {
                // Sends the saved approval with the one-time password as a header.
                List<NameValue> headers = new ArrayList<>();
                headers.add(new NameValuePair("BNZAPI-OTP", oneTimePassword));
                Gson gson = new Gson();
                // Serialises the approval saved by setPaymentDetails, so that call must come
                // before a code arrives.
                String jSONStateData = gson.toJson(PutAuthRequestPresenter.this.responseState);
                // This path uses submitForm with the header list, while replies that are not
                // approvals use createAccount without headers; both carry the same tag and path.
                PutAuthRequestPresenter.this.networkRequestProvider.submitForm("PUT_AUTH_REQUEST", "/v1/multichannelauth", jSONStateData, headers);
            }
        };
    }

    @Override
    public void subscribe(Callback<Boolean> view) {
        target = WeakProxies.newProxy(view, targetClass);
    }

    @Override
    public void setPaymentDetails(AuthRequestDto response) {
        // Both listeners are attached on every call, before any request is sent or any code is
        // asked for.
        networkRequestProvider.registerCallback(responseListener);
        oneTimePasswordProvider.attachListener(otpListener);
        // An approval waits for a one-time password before it is sent.
        if (response.getStatus() == AuthRequestStatus.requestApproved) {
            responseState = response;
            oneTimePasswordProvider.refresh();
            return;
        }
        String jSONStateData = new Gson().toJson(response);
        networkRequestProvider.createAccount("PUT_AUTH_REQUEST", "/v1/multichannelauth", jSONStateData);
    }
}
