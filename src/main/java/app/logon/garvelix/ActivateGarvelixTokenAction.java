/*
 * Scheduled action that submits an entered token code. When run, it marks the form busy and shows
 * loading. It then hands the code to one of two challenge providers, chosen by the session's
 * soft-token flag, and finally empties the form's text.
 */
package app.logon.garvelix;

import app.scheduler.api.DelayedCallback;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;

public final class ActivateGarvelixTokenAction implements DelayedCallback {
    @Override
    public final void execute() {
        this.logic.formState.busy.set(true);
        this.logic.target.showLoading();

        // Garvelix users answer the Garvelix challenge, all others the second factor challenge
        if (this.logic.logonSessionData.hasSoftToken()) {
            ActivateGarvelixTokenViewLogic activateGarvelixTokenViewLogic2 = this.logic;
            // The Garvelix request receives the device name first and the code second.
            activateGarvelixTokenViewLogic2.garvelixChallengeRequestProvider.onTokenSubmitted(activateGarvelixTokenViewLogic2.logonSessionData.getDeviceName(), this.text);
        } else {
            ActivateGarvelixTokenViewLogic activateGarvelixTokenViewLogic3 = this.logic;
            // The second-factor request receives the code first and the customer number second.
            activateGarvelixTokenViewLogic3.secondFactorChallengeProvider.onTokenSubmitted(this.text, activateGarvelixTokenViewLogic3.logonSessionData.getCustomerNumber());
        }

        this.logic.formState.formModel.text.set("");
    }

    public final ActivateGarvelixTokenViewLogic logic;
    public final String text;

    public ActivateGarvelixTokenAction(ActivateGarvelixTokenViewLogic logic, String text) {
        this.logic = logic;
        this.text = text;
    }
}
