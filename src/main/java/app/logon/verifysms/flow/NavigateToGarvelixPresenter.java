/*
 * Serves callers of NavigateToGarvelixContract by forwarding to the network-side contract. Each
 * navigateToGarvelix call registers this presenter as the listener, calls markHandled, then sends
 * the key. Replies come back through the three listener methods and become ApiResult outcomes.
 */
package app.logon.verifysms.flow;

import app.banking.server.query.ApiResult;

/**
 * Turns network callbacks for the Garvelix navigation request into ApiResult outcomes.
 */
public final class NavigateToGarvelixPresenter
        extends ApiResult<NavigateToGarvelixContract.NavigateToGarvelixView, Void>
        implements NavigateToGarvelixContract, NavigateToGarvelixPresenterContract.NavigateToGarvelixListener {

    /**
     * Network side that sends the request. Its listener is reset to this presenter on every call.
     */
    public final NavigateToGarvelixPresenterContract navigateToGarvelixView;

    public NavigateToGarvelixPresenter(NavigateToGarvelixPresenterContract navigateToGarvelixProvider) {

        this.navigateToGarvelixView = navigateToGarvelixProvider;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onErrorMessage(String errorMessage) {

        // The network failure code is not passed on, so every such failure is reported with code
        // -1.
        fail(-1, errorMessage, null);
    }

    @Override
    public void onExecutionKey(String flowExecutionKey) {

        succeed(new NavigateToGarvelixView(flowExecutionKey));
    }

    @Override
    public void navigateToGarvelix(String flowExecutionKey) {

        // The listener is registered before the request goes out, so even a reply that arrives at
        // once reaches this presenter.
        navigateToGarvelixView.setListener(this);

        markHandled();

        navigateToGarvelixView.navigateToGarvelix(flowExecutionKey);
    }
}
