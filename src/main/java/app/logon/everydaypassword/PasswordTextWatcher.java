/*
 * Text listener that asks the presenter to restart the idle timeout on every change; the timer is
 * added only while hasBlockingError is true, such as when text is present.
 */
package app.logon.everydaypassword;

import app.ui.dialog.TextChangeListener;

/**
 * Restarts the idle timeout whenever the password text changes.
 */
@SuppressWarnings("WeakerAccess")
public final class PasswordTextWatcher extends TextChangeListener {
    public final PasswordLogonPresenter2 presenter;

    @Override
    public void onTextChanged(String s) {
        PasswordLogonPresenter2 presenter2 = this.presenter;
        presenter2.restartTimeoutIfNeeded();
    }

    public PasswordTextWatcher(PasswordLogonPresenter2 presenter2) {
        super();
        this.presenter = presenter2;
    }
}
