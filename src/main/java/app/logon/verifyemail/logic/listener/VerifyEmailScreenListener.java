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

        // Only the view held by the logic is dismissed; no state on the logic is changed here.
        viewLogic.view.dismiss();
    }
}
