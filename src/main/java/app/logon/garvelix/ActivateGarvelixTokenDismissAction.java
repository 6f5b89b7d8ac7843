package app.logon.garvelix;

import app.scheduler.api.DelayedCallback;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;

public final class ActivateGarvelixTokenDismissAction implements DelayedCallback {
    /**
     * Dismissal happens when the scheduler runs this action, not when the action is created.
     */
    @Override
    public final void execute() {
        this.logic.view.dismiss();
    }

    public final ActivateGarvelixTokenViewLogic logic;

    public ActivateGarvelixTokenDismissAction(ActivateGarvelixTokenViewLogic logic) {
        this.logic = logic;
    }
}
