/*
 * Connects the password-change service to the screen. The constructor registers a callback with
 * the service, and every outcome of that callback resets the screen the same way before reporting.
 * Each outcome hides the progress dialog, re-enables submit and blanks all three password fields,
 * so no typed password stays on screen after a response. The outcomes differ only in how the
 * result is shown. The callback reaches the screen through the inherited target, which the
 * fragment assigns in onViewCreated.
 */
package changepassword.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.core.main.shared.modules.features.password.change.presenter.contract.ChangePasswordContract;
import analytics.tracking.LogSink;
import app.logon.otp.view.InputValidator;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Presenter for changing password
 */

public class ChangePasswordPresenter extends ChangePasswordPresenterBase {

    /**
     * Kept as the contract type; SubmitClickListener casts the presenter to this class to call
     * changePassword on it.
     */
    public final ChangePasswordContract passwordService;

    /**
     * Built as a field initializer, so it already exists when the constructor body registers it
     * with the service.
     */
    public final ChangePasswordContract.PasswordChangeCallback callback = new ChangePasswordContract.PasswordChangeCallback() {
        @Override
        public void onError(int errorCode, @NonNull String errorMessage) {
            // Hiding progress and enabling submit undo the showProgress and disableSubmit calls
            // that SubmitClickListener makes before sending the request.
            target.hideProgress();
            target.enableSubmit();
            target.setCurrentPasswordText("");
            clearPasswordFields();
            // The service's error code and message are passed unchanged to the app-wide fatal
            // error handling in the view.
            target.showServerError(errorCode, errorMessage);
        }

        @Override
        public void onSuccess() {
            target.hideProgress();
            target.enableSubmit();
            target.setCurrentPasswordText("");
            clearPasswordFields();
            // Success closes the hosting activity with RESULT_OK and a success status text placed
            // in the result intent.
            target.finishWithStatus(Activity.RESULT_OK,
                    context.getString(R.string.ChangePasswordFragment_Applied),
                    StatusMessageView.StatusType.SUCCESS);
        }

        @Override
        public void onMessage(@NonNull String message) {
            target.hideProgress();
            target.enableSubmit();
            target.setCurrentPasswordText("");
            clearPasswordFields();
            // A plain message is shown in a dismissible dialog, and the user stays on the screen
            // and can submit again.
            target.showErrorDialog(message);
        }
    };

    /**
     * The service must be an app.core...password.change.presenter.ChangePasswordPresenter, or the cast throws
     * ClassCastException; the callback is registered here, so results arrive from construction on.
     */
    public ChangePasswordPresenter(@NonNull ChangePasswordContract passwordService,
                                   @NonNull LogSink sessionManager,
                                   @NonNull Context context,
                                   @NonNull InputValidator passwordRules) {
        super(sessionManager, context, passwordRules);
        this.passwordService = passwordService;
        ((app.core.main.shared.modules.features.password.change.presenter.ChangePasswordPresenter) this.passwordService).setView(callback);
    }
}
