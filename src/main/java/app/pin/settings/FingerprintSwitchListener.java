/*
 * Passes each toggle of the fingerprint switch straight to the fingerprint logic's
 * applyFingerprintToggle with the new state, keeping no state of its own.
 */
package app.pin.settings;

import ui.cells.listener.ToggleListener;

import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;

public final class FingerprintSwitchListener implements ToggleListener {
    public final FingerprintConfigurationViewLogic logic;

    public FingerprintSwitchListener(FingerprintConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public final void onToggled(boolean toggleState) {
        this.logic.applyFingerprintToggle(toggleState);
    }
}
