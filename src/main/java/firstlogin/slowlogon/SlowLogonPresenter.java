/*
 * Runs a logon through an OtpView prompt and turns its results into ApiResult outcomes. logon
 * registers this presenter as the OTP listener, calls markHandled, and then shows the prompt with
 * the access id, sub-user id and password. The OtpView later reports back in one of three ways. On
 * success, its TokenRecord is wrapped in a LogonRequest and passed to succeed. An OTP error goes
 * to fail with an ErrorDetails, and an OTP failure goes to fatalError with its code and message.
 * The two nested classes are the success and error payload types that the ApiResult is
 * parameterised with.
 */
package firstlogin.slowlogon;

import app.banking.server.query.ApiResult;
import app.garvelix.data.TokenRecord;
import app.bank.business.mobile.common.features.logon.verification.view.prompt.OtpView;

import kotlin.jvm.internal.Intrinsics;

public final class SlowLogonPresenter
        extends ApiResult<SlowLogonPresenter.LogonRequest, SlowLogonPresenter.ErrorDetails>
        implements SlowLogonView, OtpView.OtpResultListener {

    public final OtpView provider;

    public  SlowLogonPresenter(OtpView mSlowLogonProvider) {
        Intrinsics.checkNotNullParameter(mSlowLogonProvider, "mSlowLogonProvider");

        provider = mSlowLogonProvider;
    }

    @Override
    public void onOtpSuccess(TokenRecord garvelixLogonDTO) {
        Intrinsics.checkNotNullParameter(garvelixLogonDTO,"garvelixLogonDTO");
        succeed(new LogonRequest(garvelixLogonDTO));
    }

    @Override
    public void onOtpError(int errorCode, String errorMessage, String errorDetailJson, String foo) {
        Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
        fail(errorCode, errorMessage, 
                new SlowLogonPresenter.ErrorDetails(errorDetailJson, foo));

    }

    @Override
    public void onOtpFailed(int errorCode, String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");

        fatalError(errorCode, errorMessage);
    }

    @Override
    public void logon(String accessId, String subUserId, String password) {
        Intrinsics.checkNotNullParameter(accessId,"accessId");
        Intrinsics.checkNotNullParameter(subUserId,"subUserId");
        Intrinsics.checkNotNullParameter(password,"password");

        // Attaching before showOtpPrompt means the prompt's results are delivered to this
        // presenter rather than to an earlier listener.
        provider.attachOtpListener(this);
        markHandled();
        provider.showOtpPrompt(accessId, subUserId, password);
    }

    public static final class ErrorDetails {
        public final String detail;

        public ErrorDetails() {
            detail = null;
        }

        // Only the second value is kept.
        public ErrorDetails(String mDetailString, String foo) {
            detail = foo;
        }
    }

    public static final class LogonRequest {
        public final TokenRecord garvelixLogonDTO;

        public LogonRequest(TokenRecord mGarvelixLogonDTO) {
            Intrinsics.checkNotNullParameter(mGarvelixLogonDTO,"garvelixLogonDTO");

            garvelixLogonDTO = mGarvelixLogonDTO;
        }
    }

}
