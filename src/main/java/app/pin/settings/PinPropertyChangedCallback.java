/*
 * On each property change it recomputes the submit button and, once isPinValid holds, clears the
 * error text that PinFocusListener puts on the current-PIN field.
 */
package app.pin.settings;

import androidx.databinding.Observable;

public class PinPropertyChangedCallback extends Observable.OnPropertyChangedCallback {
    public final PinConfigurationViewLogic logic;

    public PinPropertyChangedCallback(PinConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.logic.updateSubmitButton();
        if (this.logic.isPinValid()) {
            this.logic.models.pinFormModel.clearDisplayText();
        }
    }
}
