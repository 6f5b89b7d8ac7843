/*
 * Requests an SMS activation code through the network side and records whether a reply has
 * arrived. smsRequested is reset when a request starts and set by any of the three replies,
 * including errors. VerifySmsCompleteListener reads it to decide between moving on and sending a
 * request.
 */
package app.logon.verifysms.flow;

import app.banking.server.query.ApiResult;

public final class RequestSmsActivationCodePresenter
        extends ApiResult<RequestSmsActivationCodeContract.RequestSmsActivationCodeView, Void>
        implements RequestSmsActivationCodeContract, RequestSmsActivationCodePresenterContract.RequestSmsActivationCodeListener {

    public final RequestSmsActivationCodePresenterContract requestSmsActivationCodeView;

    public RequestSmsActivationCodePresenter(RequestSmsActivationCodePresenterContract requestSmsActivationCodeProvider) {

        this.requestSmsActivationCodeView = requestSmsActivationCodeProvider;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        // The flag is set before the result is reported, so code reacting to the result already
        // sees isSmsRequested as true. An error reply counts as well.
        smsRequested = true;

        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onErrorMessage(String errorMessage) {

        smsRequested = true;

        fail(-1, errorMessage, null);
    }

    @Override
    public void onExecutionKey(String flowExecutionKey) {

        smsRequested = true;

        succeed(new RequestSmsActivationCodeView(flowExecutionKey));
    }

    @Override
    public void requestSmsActivationCode(String flowExecutionKey) {

        // Clearing the flag first means a reply from an earlier request, arriving after this
        // point, still sets it again.
        smsRequested = false;

        requestSmsActivationCodeView.setListener(this);

        markHandled();

        requestSmsActivationCodeView.requestSmsActivationCode(flowExecutionKey);
    }

    @Override
    public boolean isSmsRequested() {
        return smsRequested;
    }

    @Override
    public void clearSmsRequested() {
        smsRequested = false;
    }

    /**
     * Also cleared by clearSmsRequested. Nothing here limits who may write it.
     */
    public boolean smsRequested;
}
