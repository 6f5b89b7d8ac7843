/*
 * Re-runs updateSubmitButton on every property change of the observable it is attached to,
 * whatever the sender or property id.
 */
package app.pin.settings;

import androidx.databinding.Observable;

public class PinFormChangedCallback extends Observable.OnPropertyChangedCallback {
    public final PinConfigurationViewLogic logic;

    public PinFormChangedCallback(PinConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.logic.updateSubmitButton();
    }
}
