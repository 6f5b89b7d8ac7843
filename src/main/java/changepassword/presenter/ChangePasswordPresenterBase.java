/*
 * Holds the state that the change-password screen and its listeners share: a context for strings,
 * a log sink, the input rules and a mutable form holding the three typed passwords.
 * ChangePasswordView is the set of calls the presenter side makes on the screen. Its class object
 * goes to ServiceProxy, so the fragment can wrap its implementation as target. The text watchers
 * write the form, and SubmitClickListener reads it.
 */
package changepassword.presenter;

import android.content.Context;
import android.text.InputFilter;

import androidx.annotation.NonNull;

import app.logon.otp.view.InputValidator;
import app.proxy.ServiceProxy;
import analytics.tracking.LogSink;

import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Base presenter for change password
 */
public abstract class ChangePasswordPresenterBase extends ServiceProxy<ChangePasswordPresenterBase.ChangePasswordView> {

    public final Context context;
    public final LogSink sessionManager;
    /**
     * Supplies the input filters for all three fields, plus the format and sequence checks that
     * SubmitClickListener runs.
     */
    public final InputValidator passwordRules;

    /**
     * Its strings start empty, so the submit checks never see null before the user types.
     */
    public final PasswordForm form;

    /**
     * Clears only the new and confirm fields; the callbacks blank the current field separately.
     * Each setText also fires the matching watcher, which writes an empty string back into form.
     */
    public void clearPasswordFields() {
        target.setNewPasswordText("");
        target.setConfirmPasswordText("");
    }

    public interface ChangePasswordView {
        void showMessage(@NonNull String message);

        void finishWithStatus(int result, @NonNull String status, @NonNull StatusMessageView.StatusType statusType);

        void setCurrentPasswordFilters(@NonNull InputFilter[] filters);

        void setNewPasswordFilters(@NonNull InputFilter[] filters);

        void setConfirmPasswordFilters(@NonNull InputFilter[] filters);

        void setCurrentPasswordText(@NonNull String text);

        void setNewPasswordText(@NonNull String text);

        void setConfirmPasswordText(@NonNull String text);

        void showProgress(@NonNull String message);

        void hideProgress();

        void showErrorDialog(@NonNull String message);

        void showServerError(int errorCode, @NonNull String errorMessage);

        void enableSubmit();

        void disableSubmit();

        void focusCurrentPassword();

        void focusNewPassword();

        void hideKeyboard();
    }

    public ChangePasswordPresenterBase(@NonNull LogSink sessionManager, @NonNull Context context, @NonNull InputValidator passwordRules) {
        // Tells ServiceProxy which interface target must implement; the fragment passes this back
        // as targetClass when it builds the proxy.
        super(ChangePasswordView.class);
        this.sessionManager = sessionManager;
        this.context = context;
        form = new PasswordForm();
        this.passwordRules = passwordRules;
    }

    public static class PasswordForm {
        public String currentPassword = "";
        public String newPassword = "";
        public String confirmPassword = "";
    }
}
