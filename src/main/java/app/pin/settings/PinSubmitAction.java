/*
 * Submits a PIN request when the switch is on: mismatched new and confirm entries are cleared with
 * an error; otherwise progress is shown and a request goes to the PIN manager, whose result
 * arrives through the logic's viewCallback. All three inputs are cleared once the request is sent.
 */
package app.pin.settings;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;

public class PinSubmitAction extends SGCellMultiButtonModel.ButtonActions {
    public final PinConfigurationViewLogic logic;

    public PinSubmitAction(PinConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onClick() {
        // With the switch off there is nothing to submit here; turning the PIN off goes through
        // PinSwitchListener.
        if (!this.logic.pinEnabled) {
            return;
        }
        // Example: new "12345" and confirm "12346" clear both fields and show the mismatch text
        // with code 707; no request is sent.
        if (!this.logic.models.newPinFormModel.input.get().equals(this.logic.models.confirmPinFormModel.input.get())) {
            this.logic.models.newPinFormModel.input.set("");
            this.logic.models.confirmPinFormModel.input.set("");
            this.logic.target.showErrorWithCode(this.logic.context.getString(R.string.PinConfiguration_PinsDontMatch), 707);
            return;
        }
        this.logic.models.submitButtonModel.isPrimaryVisible.set(false);
        this.logic.target.hideProgress();
        this.logic.target.showProgress(this.logic.context.getString(R.string.PinConfiguration_Applying));
        // An already enabled PIN goes through connectPin, otherwise enablePin; both take the
        // current PIN input first and the new PIN second.
        if (this.logic.pinManager.isPinEnabled()) {
            this.logic.pinManager.connectPin(this.logic.models.pinFormModel.input.get(), this.logic.models.newPinFormModel.input.get());
        } else {
            this.logic.pinManager.enablePin(this.logic.models.pinFormModel.input.get(), this.logic.models.newPinFormModel.input.get());
        }
        this.logic.models.pinFormModel.input.set("");
        this.logic.models.newPinFormModel.input.set("");
        this.logic.models.confirmPinFormModel.input.set("");
    }
}
