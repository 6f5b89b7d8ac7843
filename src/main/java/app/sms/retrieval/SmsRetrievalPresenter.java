package app.sms.retrieval;

import android.content.Context;

import app.banking.server.query.ApiResult;
import app.sms.retrieval.GarvelixNavigator;
import app.sms.retrieval.contract.SmsRetrievalView;

public final class SmsRetrievalPresenter extends
    ApiResult<Void, Void> implements SmsRetrievalView, GarvelixNavigator.GarvelixNavigatorListener {

    public final GarvelixNavigator garvelixNavigator;

    public SmsRetrievalPresenter(GarvelixNavigator navigateToGarvelixProvider) {
        this.garvelixNavigator = navigateToGarvelixProvider;
    }

    @Override
    public void showError(String errorMessage) {
        // Every error from SMS retrieval is reported with code -1.
        ApiResult.postError$default(this, -1, errorMessage, null, 4, null);
    }

    @Override
    public void dismiss() {
        ApiResult.postSuccess$default(this, null, 1, null);
    }

    @Override
    public void start(Context context) {
        // The delegate is attached before retrieval starts so that result callbacks have a target.
        this.garvelixNavigator.attachDelegate(this);
        // Loading is posted first; dismiss or showError later posts the outcome.
        this.postLoading();
        this.garvelixNavigator.startSmsRetrieval(context);
    }
}
