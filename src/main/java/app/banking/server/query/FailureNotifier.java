/*
 * Warning runnable that refreshCookies and saveCookies pass to a JSON query's execute. It sends
 * the request's error code and message to onWarning, and it does not keep the owner argument.
 */
package app.banking.server.query;

import app.net.request.JsonRequestQuery;
import app.network.api.contract.ApiService;

public class FailureNotifier implements Runnable {
    public final ApiService.ApiErrorCallback callback;
    public final JsonRequestQuery request;

    public FailureNotifier(ServerQueryGateway owner,
                           ApiService.ApiErrorCallback callback,
                           JsonRequestQuery request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        callback.onWarning(request.getErrorCode(), request.errorMessage);
    }
}
