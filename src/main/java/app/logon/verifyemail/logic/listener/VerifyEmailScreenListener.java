package app.logon.verifyemail.logic.listener;

import app.scheduler.api.DelayedCallback;

import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic.VerifyEmailViewLogic;

/**
 * Dismisses the verify email view when run.
 */
public final class VerifyEmailScreenListener implements DelayedCallback {

    public final VerifyEmailViewLogic viewLogic;

    public VerifyEmailScreenListener(VerifyEmailViewLogic viewLogic) {
        this.viewLogic = viewLogic;
    }

    @Override
    public final void execute() {

        // Only the view is told to bring the keyboard back; no state on the logic is changed here.
        viewLogic.target.showKeyboard();
    }
}
