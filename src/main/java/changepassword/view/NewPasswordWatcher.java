/*
 * Mirrors the new-password field into presenter.form.newPassword after every edit. As a result,
 * clearPasswordFields also resets the form value to empty.
 */
package changepassword.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;
import changepassword.presenter.ChangePasswordPresenterBase;

/**
 * Listens for changes to the New Password edit box.
 */

public class NewPasswordWatcher extends TextChangeListener {

    public final ChangePasswordFragmentBase fragment;

    public NewPasswordWatcher(ChangePasswordFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChangePasswordPresenterBase presenter = fragment.presenter;
        String newpassword = s.toString();
        // SubmitClickListener compares this value against the confirm and current passwords and
        // sends it to the service.
        presenter.form.newPassword = newpassword != null ? newpassword : "";
    }

}
