/*
 * Posts the navigate-to-SMS event to the login flow through ApiService and maps each reply to one
 * listener call. The constructor builds one callback that all requests reuse. It reports to the
 * target that setListener installed most recently, so the listener must be set first. A null
 * message or missing execution key becomes an empty string before the listener sees it.
 */
package app.logon.verifysms.flow;

import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.core.NameValue;
import app.core.NameValuePair;

import plist.JsonObject;

import java.util.ArrayList;

public final class NavigateToSmsPresenterImpl
        extends ServiceProxy<NavigateToSmsPresenterContract.NavigateToSmsListener>
        implements NavigateToSmsPresenterContract {

    public final ApiService networkRequest;
    public final ApiService.ApiFullCallback networkListener;

    public NavigateToSmsPresenterImpl(ApiService networkRequest) {

        super(NavigateToSmsListener.class);

        this.networkRequest = networkRequest;

        this.networkListener = new ApiService.ApiFullCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {

                // A failure's code is discarded and only the message is passed on.
                target.onErrorMessage(errorMessage == null ? "" : errorMessage);
            }

            @Override
            public void onWarning(int errorCode, String errorMessage) {

                // A warning goes to onError with its code, which the presenter reports as fatal.
                target.onError(errorCode, errorMessage == null ? "" : errorMessage);
            }

            @Override
            public void onSuccess(JsonObject plistResponseDataNode, JsonObject plistResponseRootNode) {

                // The next key comes from the root node of the reply.
                String executionKey = plistResponseRootNode.getString("execution");

                target.onExecutionKey(executionKey == null ? "" : executionKey);
            }
        };
    }

    @Override
    public void setListener(NavigateToSmsListener listener) {

        // Replaces any earlier target, so a later setListener redirects replies still pending.
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void navigateToSms(String flowExecutionKey) {

        ArrayList<NameValue> formParameters = new ArrayList<>();

        formParameters.add(new NameValuePair("_eventId_viewsms", "NA"));
        // The same fixed vascoResponse value is sent on every call, whatever the caller passes.
        formParameters.add(new NameValuePair("vascoResponse", "000000"));

        // A null key throws here. An empty key omits the execution field, so "" sends only the two
        // fixed fields, while "e3s1" adds execution=e3s1.
        if (flowExecutionKey.length() > 0)
            formParameters.add(new NameValuePair("execution", flowExecutionKey));

        networkRequest.fetchTransactions("NavigateToSMS", "/app/xml/flow/businessLoginFlow", "activationSMS", formParameters, networkListener);
    }


}
