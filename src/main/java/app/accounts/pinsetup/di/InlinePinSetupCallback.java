package app.accounts.pinsetup.di;

import app.scheduler.api.DelayedCallback;

import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic;

/**
 * Callback that runs the tick-and-finish step of the inline pin setup.
 */
public final class InlinePinSetupCallback implements DelayedCallback {

    public final InlinePinSetupViewLogic logic;

    public InlinePinSetupCallback(final InlinePinSetupViewLogic logic) {
        this.logic = logic;
    }

    /**
     * pinSetupState is read when the delay fires, not when the callback is built.
     */
    @Override
    public final void execute() {
        this.logic.pinSetupState.pinSetup.statusTickAndFinish();
    }

}
