/*
 * Mirrors the current-password field into presenter.form.currentPassword after every edit,
 * including the blanking done by the response callbacks. It leaves the submit button alone.
 */
package changepassword.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;
import changepassword.presenter.ChangePasswordPresenterBase;

/**
 * Listens for changes to the Change Current Password edit box.
 */

public class CurrentPasswordWatcher extends TextChangeListener {

    public final ChangePasswordFragmentBase fragment;

    public CurrentPasswordWatcher(ChangePasswordFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChangePasswordPresenterBase presenter = fragment.presenter;
        String current = s.toString();
        // This value is what SubmitClickListener checks for blankness and format and compares with
        // the new password.
        presenter.form.currentPassword = current != null ? current : "";
    }

}
