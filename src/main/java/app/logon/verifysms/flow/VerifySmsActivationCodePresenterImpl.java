/*
 * Submits an SMS activation code to the login flow and reports the result to the current listener.
 * On success it first applies the login reply to the current AccountSession using the stored
 * Context, then passes on the execution key. Failures keep their error code, unlike the other flow
 * requests, and warnings go to onError. setListener must be called before verifySmsActivationCode.
 */
package app.logon.verifysms.flow;

import android.content.Context;

import accounts.model.AccountSession;
import accounts.model.store.LoginResponseProcessor;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.core.NameValue;
import app.core.NameValuePair;

import plist.JsonObject;

import java.util.ArrayList;

public final class VerifySmsActivationCodePresenterImpl
        extends ServiceProxy<VerifySmsActivationCodePresenterContract.VerifySmsActivationCodeListener>
        implements VerifySmsActivationCodePresenterContract {

    public final ApiService networkRequest;
    public final ApiService.ApiFullCallback networkListener;
    /**
     * Used only to apply the login reply on success.
     */
    public final Context context;

    public VerifySmsActivationCodePresenterImpl(Context context, ApiService networkRequest) {
        super(VerifySmsActivationCodeListener.class);

        this.context = context;
        this.networkRequest = networkRequest;

        this.networkListener = new ApiService.ApiFullCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {

                // Unlike the other steps, a failed verification keeps its real error code.
                target.onVerifyError(errorCode, errorMessage == null ? "" : errorMessage);
            }

            @Override
            public void onWarning(int errorCode, String errorMessage) {

                // Warnings reach onError, which the presenter reports as fatal.
                target.onError(errorCode, errorMessage == null ? "" : errorMessage);
            }

            @Override
            public void onSuccess(JsonObject plistResponseDataNode, JsonObject plistResponseRootNode) {

                LoginResponseProcessor processor = new LoginResponseProcessor(AccountSession.current, plistResponseRootNode, null);
                // The session is updated before the listener is told, so code reacting to
                // onVerified sees the new login state.
                processor.applyLoginResponse(VerifySmsActivationCodePresenterImpl.this.context);

                // The next step goes on under the key this reply carries, as with the other steps.
                String executionKey = plistResponseRootNode.getString("execution");
                target.onVerified(executionKey == null ? "" : executionKey);
            }
        };
    }

    @Override
    public void setListener(VerifySmsActivationCodeListener listener) {

        // Replaces any previous target, so only the latest presenter hears the reply.
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void verifySmsActivationCode(String activationCode, String flowExecutionKey) {

        ArrayList<NameValue> formParameters = new ArrayList<>();

        // The code is sent unchanged; its length is not checked here. For example, code "482913"
        // with key "e2s1" gives [activationSMSCode=482913, _eventId_next=NA, execution=e2s1].
        formParameters.add(new NameValuePair("activationSMSCode", activationCode));
        formParameters.add(new NameValuePair("_eventId_next", "NA"));

        // A null key throws. An empty key leaves out the execution field.
        if (flowExecutionKey.length() > 0)
            formParameters.add(new NameValuePair("execution", flowExecutionKey));

        networkRequest.fetchTransactions("VerifyActivationSMS", "/app/xml/flow/businessLoginFlow", "Login2FARequest", formParameters, networkListener);
    }
}
