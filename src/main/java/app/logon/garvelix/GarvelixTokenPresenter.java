/*
 * Turns stream-listener callbacks from the challenge view into the outcome of an ApiResult for a
 * Garvelix token challenge. onTokenSubmitted attaches the presenter and submits the device hash id
 * and the code. An item then means success, a warning is fatal, and an error fails with its own
 * code.
 */
package app.logon.garvelix;

import app.banking.server.query.ApiResult;
import app.data.StreamSource.StreamListener;
import app.garvelix.presenters.views.ChallengeView;

public final class GarvelixTokenPresenter extends ApiResult<Void, Void> implements GarvelixTokenView, StreamListener {
    public final ChallengeView garvelixChallengeRequestProvider;

    public GarvelixTokenPresenter(ChallengeView garvelixChallengeRequestProvider) {
        this.garvelixChallengeRequestProvider = garvelixChallengeRequestProvider;
    }

    @Override
    public void onTokenSubmitted(String garvelixDeviceHashId, String garvelixTokenCode) {
        // Attached before submitChallenge, so the stream callbacks the submission raises reach
        // this presenter.
        this.garvelixChallengeRequestProvider.attachListener(this);
        markHandled();
        this.garvelixChallengeRequestProvider.submitChallenge(garvelixDeviceHashId, garvelixTokenCode);
    }

    @Override
    public void onWarning(int errorCode, String errorMessage) {
        fatalError(errorCode, errorMessage);
    }

    @Override
    public void onItem(Object result) {
        // The received item is ignored; only its arrival matters.
        succeed(null);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        fail(errorCode, errorMessage, null);
    }
}
