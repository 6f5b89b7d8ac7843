/*
 * Delayed callback that, when run, focuses the password field through the presenter's delegate;
 * the presenter posts it after keyboardDelay on entering the password panel.
 */
package app.logon.everydaypassword;

import app.scheduler.api.DelayedCallback;

/**
 * Focuses the password field once the delay has passed.
 */
@SuppressWarnings("WeakerAccess")
public final class PasswordFocusAction implements DelayedCallback {
    public final PasswordLogonPresenter2 presenter;

    @Override
    public final void execute() {
        this.presenter.delegate.focusPasswordField();
    }

    public PasswordFocusAction(PasswordLogonPresenter2 presenter2) {
        this.presenter = presenter2;
    }
}
