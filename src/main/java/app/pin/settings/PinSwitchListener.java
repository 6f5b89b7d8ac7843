/*
 * Turns switch toggles into changes of the logic's requested PIN state; a report of the state
 * already held is ignored.
 */
package app.pin.settings;

import ui.cells.listener.ToggleListener;

import nz.co.belretro.droidbusinessbanking.R;

public class PinSwitchListener implements ToggleListener {
    public final PinConfigurationViewLogic logic;

    public PinSwitchListener(PinConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onToggled(boolean switchState) {
        if (this.logic.pinEnabled != switchState) {
            this.logic.pinEnabled = switchState;
            if (!switchState) {
                // Switching off a PIN that is already applied needs a request: the switch is
                // disabled and progress shown until viewCallback answers, finishing the screen on
                // success or re-enabling the switch via markChanged. In every other case only the
                // shown info is refreshed.
                if (this.logic.pinManager.isPinEnabled()) {
                    this.logic.models.switchModel.enabled.set(false);
                    this.logic.target.showProgress(this.logic.context.getString(R.string.PinConfiguration_Applying));
                    this.logic.pinManager.disablePin();
                    return;
                }
                this.logic.updateInfo(true);
                return;
            }
            this.logic.updateInfo(true);
        }
    }
}
