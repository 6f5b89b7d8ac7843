/*
 * Forwards every property change on the observable it is attached to into the fingerprint logic's
 * refreshSubmitState, so the submit state is worked out again whenever bound data changes; the
 * observable and field id are ignored.
 */
package app.pin.settings;

import androidx.databinding.Observable;

import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;

public final class FingerprintLogicCallback extends Observable.OnPropertyChangedCallback {
    public final FingerprintConfigurationViewLogic logic;

    public FingerprintLogicCallback(FingerprintConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPropertyChanged(Observable observable, int fieldId) {
        this.logic.refreshSubmitState();
    }
}
