/*
 * Checks the form when submit is clicked and either shows the first failure in a dialog or starts
 * the password change. The checks run in this order: current password present, current password
 * format, a new password entered, new equals confirm, new differs from current, then the length
 * and sequence rules. Failures from the mismatch check onward clear both new fields; the earlier
 * failures keep what was typed.
 */
package changepassword.view;

import android.view.View;

import changepassword.presenter.ChangePasswordPresenter;
import changepassword.presenter.ChangePasswordPresenterBase;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Listens for select to the Change Password button.
 */

public class SubmitClickListener implements View.OnClickListener {

    public final ChangePasswordFragmentBase fragment;

    public SubmitClickListener(ChangePasswordFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChangePasswordPresenterBase presenter = fragment.presenter;
        // A blank current password focuses that field and asks for it; nothing is cleared.
        if (StringUtil.isBlank(presenter.form.currentPassword)) {
            presenter.target.focusCurrentPassword();
            presenter.target.showErrorDialog(presenter.context.getString(R.string.ChangePasswordFragment_EnterCurrentPassword));
        } else if (!presenter.passwordRules.isValidFormat(presenter.form.currentPassword)) {
            presenter.target.focusCurrentPassword();
            presenter.target.showErrorDialog(presenter.context.getString(R.string.ChangePasswordFragment_CurrentPasswordIsInCorrect));
        } else if (StringUtil.isBlank(presenter.form.newPassword) && StringUtil.isBlank(presenter.form.confirmPassword)) {
            presenter.target.focusNewPassword();
            presenter.target.showErrorDialog(presenter.context.getString(R.string.ChangePasswordFragment_EnterNewPassword));
        } else if (!presenter.form.newPassword.equals(presenter.form.confirmPassword)) {
            presenter.clearPasswordFields();
            presenter.target.focusNewPassword();
            presenter.target.showErrorDialog(presenter.context.getString(R.string.ChangePasswordFragment_NewPasswordsDoNotMatch));
        } else if (presenter.form.currentPassword.equals(presenter.form.newPassword)) {
            presenter.clearPasswordFields();
            presenter.target.focusNewPassword();
            presenter.target.showErrorDialog(presenter.context.getString(R.string.ChangePasswordFragment_NewPasswordMustBeDifferentFromCurrentPassword));
        } else if (!(presenter.form.newPassword.length() == presenter.form.confirmPassword.length()
                && presenter.passwordRules.isValidSequence(presenter.form.newPassword)
                && presenter.passwordRules.isValidSequence(presenter.form.confirmPassword))) {
            presenter.clearPasswordFields();
            presenter.target.focusNewPassword();
            presenter.target.showErrorDialog(presenter.context.getString(R.string.ChangePasswordFragment_NewPasswordFailsPasswordRules));
        } else {
            // Submit stays disabled and progress stays up until the presenter's callback reverses
            // both when the service answers.
            presenter.target.disableSubmit();
            presenter.target.hideKeyboard();
            // The cast that follows requires the concrete ChangePasswordPresenter, which holds
            // passwordService; the current and new passwords are sent exactly as typed.
            presenter.target.showProgress(presenter.context.getString(R.string.ChangePasswordFragment_Applying));
            ((ChangePasswordPresenter) presenter).passwordService.changePassword(presenter.form.currentPassword, presenter.form.newPassword);
        }
    }
}
