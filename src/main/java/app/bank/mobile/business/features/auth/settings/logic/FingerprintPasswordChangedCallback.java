/*
 * A data-binding property callback that ignores which property changed and asks the view logic to
 * work out again whether submitting is allowed.
 */
package app.bank.mobile.business.features.auth.settings.logic;

import androidx.databinding.Observable;

import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;

/**
 * Re-evaluates the fingerprint screen's submit button whenever the typed password changes.
 */
public final class FingerprintPasswordChangedCallback extends Observable.OnPropertyChangedCallback {
    public final FingerprintConfigurationViewLogic logic;

    public FingerprintPasswordChangedCallback(FingerprintConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // The sender and the property id are unused, so attaching this to any observable triggers
        // the same refresh.
        logic.refreshSubmitState();
    }
}
