package app.logon.verifysms.flow;

import app.banking.server.query.ApiResult;

/**
 * A successful verification completes with the flow execution key of the next step.
 */
public final class VerifySmsActivationCodePresenter
        extends ApiResult<String, Void>
        implements VerifySmsActivationCodeContract, VerifySmsActivationCodePresenterContract.VerifySmsActivationCodeListener {

    public final VerifySmsActivationCodePresenterContract verifySmsView;

    public VerifySmsActivationCodePresenter(VerifySmsActivationCodePresenterContract verifySmsActivationCodeProvider) {

        this.verifySmsView = verifySmsActivationCodeProvider;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        fatalError(errorCode, errorMessage);
    }

    /**
     * Unlike the other presenters, verify failures keep the server's error code instead of passing
     * -1.
     */
    @Override
    public void onVerifyError(int errorCode, String errorMessage) {

        fail(errorCode, errorMessage, null);
    }

    @Override
    public void onVerified(String flowExecutionKey) {
        // The session has already been updated by the network side before this runs.
        succeed(flowExecutionKey);
    }

    @Override
    public void verifySmsActivationCode(String activationCode, String flowExecutionKey) {

        // The listener is set before the request is sent so that this request's reply reaches this
        // presenter.
        verifySmsView.setListener(this);

        markHandled();

        verifySmsView.verifySmsActivationCode(activationCode, flowExecutionKey);
    }
}
