/*
 * Recomputes the PIN screen's submit button whenever the observable it is registered on reports
 * any property change; the sender and property id are not used.
 */
package app.pin.settings;

import androidx.databinding.Observable;

public class ConfirmPinChangedCallback extends Observable.OnPropertyChangedCallback {
    public final PinConfigurationViewLogic logic;

    public ConfirmPinChangedCallback(PinConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.logic.updateSubmitButton();
    }
}
