/*
 * Presenter that runs SMS retrieval through a GarvelixNavigator and turns its callbacks into
 * ApiResult outcomes. A dismiss becomes succeed(null), and showError becomes fail with code -1 and
 * the message. start wires the presenter in as the navigator's delegate and then starts retrieval.
 */
package app.sms.retrieval;

import android.content.Context;

import app.banking.server.query.ApiResult;
import app.sms.retrieval.GarvelixNavigator;
import app.sms.retrieval.SmsRetrievalContract.SmsRetrievalView;

public final class SmsRetrievalPresenter extends
    ApiResult<Void, Void> implements SmsRetrievalView, GarvelixNavigator.GarvelixNavigatorListener {

    public final GarvelixNavigator garvelixNavigator;

    public SmsRetrievalPresenter(GarvelixNavigator navigateToGarvelixProvider) {
        this.garvelixNavigator = navigateToGarvelixProvider;
    }

    @Override
    public void showError(String errorMessage) {
        fail(-1, errorMessage, null);
    }

    @Override
    public void dismiss() {
        succeed(null);
    }

    @Override
    public void start(Context context) {
        // The presenter registers itself before starting, so the navigator's task listeners have
        // this presenter to call back.
        this.garvelixNavigator.attachDelegate(this);
        // reset is called between attaching and starting, before any callback from the new run can
        // arrive.
        this.reset();
        this.garvelixNavigator.startSmsRetrieval(context);
    }
}
