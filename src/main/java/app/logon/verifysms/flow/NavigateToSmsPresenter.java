/*
 * Forwards navigateToSms to the network side after making itself the listener and calling
 * markHandled. The three listener callbacks are then turned into ApiResult outcomes: fatal, failed
 * or succeeded.
 */
package app.logon.verifysms.flow;

import app.banking.server.query.ApiResult;

public final class NavigateToSmsPresenter
        extends ApiResult<NavigateToSmsContract.NavigateToSmsView, Void>
        implements NavigateToSmsContract, NavigateToSmsPresenterContract.NavigateToSmsListener {

    public final NavigateToSmsPresenterContract navigateToSmsView;

    public NavigateToSmsPresenter(NavigateToSmsPresenterContract navigateToGarvelixProvider) {

        this.navigateToSmsView = navigateToGarvelixProvider;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onErrorMessage(String errorMessage) {

        // The original error code is not kept, so failures always carry -1 and no extra data.
        fail(-1, errorMessage, null);
    }

    @Override
    public void onExecutionKey(String flowExecutionKey) {

        succeed(new NavigateToSmsView(flowExecutionKey));
    }

    @Override
    public void navigateToSms(String flowExecutionKey) {

        // This must come before the request is sent so that the reply is routed here.
        navigateToSmsView.setListener(this);

        markHandled();

        navigateToSmsView.navigateToSms(flowExecutionKey);
    }
}
