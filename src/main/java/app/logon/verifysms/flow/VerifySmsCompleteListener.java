/*
 * When run, moves on to the code-ready step if an SMS request reply has been flagged. Otherwise it
 * sends an SMS request with the stored customer number as the flow key, but only if the request
 * presenter is not marked handled. If neither holds, it does nothing.
 */
package app.logon.verifysms.flow;

import app.scheduler.api.DelayedCallback;

import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;

public final class VerifySmsCompleteListener implements DelayedCallback {

    public final VerifySMSViewLogic viewLogic;

    public VerifySmsCompleteListener(VerifySMSViewLogic viewLogic) {
        this.viewLogic = viewLogic;
    }

    @Override
    public final void execute() {

        if (viewLogic.requestSMSActivationCodeProvider.isSmsRequested()) {

            viewLogic.onSmsCodeReady();
        } else if (!viewLogic.requestSMSActivationCodeProvider.isHandled()) {

            viewLogic.requestSMSActivationCodeProvider.requestSmsActivationCode(viewLogic.logonSessionData.getCustomerNumber());
        }
    }

}
