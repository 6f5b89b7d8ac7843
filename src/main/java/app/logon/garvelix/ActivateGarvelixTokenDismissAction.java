package app.logon.garvelix;

import app.scheduler.api.DelayedCallback;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;

public final class ActivateGarvelixTokenDismissAction implements DelayedCallback {
    /**
     * The loading indicator is dismissed when the scheduler runs this action, not when it is created.
     */
    @Override
    public final void execute() {
        this.logic.target.hideLoading();
    }

    public final ActivateGarvelixTokenViewLogic logic;

    public ActivateGarvelixTokenDismissAction(ActivateGarvelixTokenViewLogic logic) {
        this.logic = logic;
    }
}
