/*
 * Copies the confirm-password field into presenter.form after every edit. Unlike the other two
 * watchers, it also re-enables submit on each change.
 */
package changepassword.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;
import changepassword.presenter.ChangePasswordPresenterBase;

/**
 * Listens for changes to the Change Password Reenter edit box.
 */

public class ConfirmPasswordWatcher extends TextChangeListener {

    public final ChangePasswordFragmentBase fragment;

    public ConfirmPasswordWatcher(ChangePasswordFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChangePasswordPresenterBase presenter = fragment.presenter;
        String confirmpassword = s.toString();
        // The empty-string fallback keeps confirmPassword non-null for the equals and length
        // checks in SubmitClickListener.
        presenter.form.confirmPassword = confirmpassword != null ? confirmpassword : "";
        // Goes through the presenter's target proxy, which is assigned in onViewCreated before the
        // listeners can fire.
        presenter.target.enableSubmit();
    }
}
