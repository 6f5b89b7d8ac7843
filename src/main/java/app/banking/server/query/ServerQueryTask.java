/*
 * Completion runnable for the JSON queries of refreshCookies and saveCookies. Error code 0 sends
 * resultText to onSuccess; any other code first calls the owner's showError and then reports the
 * failure.
 */
package app.banking.server.query;

import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import app.net.request.JsonRequestQuery;
import app.network.api.contract.ApiService;

public class ServerQueryTask implements Runnable {
    public final JsonRequestQuery request;
    public final ApiService.ApiErrorCallback callback;
    public final ServerQueryGateway owner;

    public ServerQueryTask(ServerQueryGateway owner,
                           JsonRequestQuery request,
                           ApiService.ApiErrorCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (request.getErrorCode() == 0) {
            callback.onSuccess(request.resultText);
        } else {
            owner.showError(request.errorMessage, request.queryName);
            // A non-blank errorDetail goes to onServerError with the code, detail and message. A
            // null or blank detail goes to onFailure with the code and message.
            if (!StringUtil.isBlank(request.errorDetail)) {
                callback.onServerError(request.getErrorCode(), request.errorDetail, request.errorMessage);
            } else {
                callback.onFailure(request.getErrorCode(), request.errorMessage);
            }
        }
    }
}
