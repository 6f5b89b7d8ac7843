/*
 * When the entered code reaches exactly four characters, a submission is scheduled after the view
 * logic's keyboard delay. The callback then marks the second factor as active, hides the keyboard,
 * clears the form error, submits the code and empties the field.
 */
package app.logon.verifyemail.logic.listener;

import app.scheduler.api.DelayedCallback;
import app.ui.dialog.TextChangeListener;

import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic.VerifyEmailViewLogic;

public final class VerifyEmailCodeWatcher extends TextChangeListener {

    public final VerifyEmailViewLogic viewLogic;

    public VerifyEmailCodeWatcher(VerifyEmailViewLogic viewLogic) {
        this.viewLogic = viewLogic;
    }

    @Override
    public void onTextChanged(final String text) {

        // Only an exact length of 4 schedules anything, so "123" and "12345" are ignored. If
        // emptying the field reaches this watcher, length 0 does not resubmit. The code sent is
        // the text captured at this change, not what the field holds when the callback runs.
        if (text.length() == 4) {
            viewLogic.delayedCallbackProvider.schedule(new DelayedCallback() {
                @Override
                public void execute() {

                    viewLogic.viewState.secondFactorActive.set(true);
                    viewLogic.target.hideKeyboard();
                    viewLogic.viewState.form.clearError();
                    viewLogic.secondFactorActivationProvider.onVerificationCodeSubmitted(text);
                    viewLogic.viewState.form.text.set("");
                }
            }, viewLogic.keyboardDelay);
        }
    }
}
