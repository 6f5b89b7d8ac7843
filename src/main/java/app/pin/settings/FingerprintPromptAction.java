/*
 * Button action that starts fingerprint set-up from the configuration screen: it hides the primary
 * button, closes the target, then asks the biometric provider for a fallback crypto object. With
 * one, a biometric prompt is shown, and its result goes to the provider's own auth callback rather
 * than back to this action. Without one, a failure dialog with a Close button is shown instead and
 * the submit state is recomputed.
 */
package app.pin.settings;

import androidx.biometric.BiometricPrompt;

import app.style.UiUtils;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;

import kotlin.jvm.internal.Intrinsics;

public final class FingerprintPromptAction extends SGCellMultiButtonModel.ButtonActions {
    public final FingerprintConfigurationViewLogic logic;

    public FingerprintPromptAction(FingerprintConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onClick() {
        // Hiding the primary button first keeps it out of reach while the prompt or dialog is up;
        // in the failure branch refreshSubmitState decides its state again.
        this.logic.viewState.buttons.isPrimaryVisible.set(false);
        this.logic.target.close();
        // A null crypto object is the only thing that selects the failure dialog; the prompt is
        // never shown without one.
        BiometricPrompt.CryptoObject cryptoObject = this.logic.biometricProvider.getFallbackCrypto();
        if (cryptoObject != null) {
            FingerprintConfigurationViewLogic fingerprintConfigurationViewLogic = this.logic;
            FingerprintConfigurationViewLogic.FingerprintConfigurationView view = fingerprintConfigurationViewLogic.target;
            String string = fingerprintConfigurationViewLogic.context.getString(R.string.FingerprintConfiguration_FingerprintPrompt);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ration_FingerprintPrompt)");
            String string2 = this.logic.context.getString(R.string.Cancel);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.Cancel)");
            // The title is the localized prompt text, the subtitle is empty and the negative
            // button reads Cancel; success or failure of the scan is reported to the provider's
            // callback.
            view.authenticateWithBiometric(string, "", string2, this.logic.biometricProvider.getAuthCallback(), cryptoObject);
        } else {
            FingerprintConfigurationViewLogic fingerprintConfigurationViewLogic2 = this.logic;
            FingerprintConfigurationViewLogic.FingerprintConfigurationView view2 = fingerprintConfigurationViewLogic2.target;
            String string3 = fingerprintConfigurationViewLogic2.context.getString(R.string.FingerprintConfiguration_MaintainFailed);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.stri…iguration_MaintainFailed)");
            String string4 = this.logic.context.getString(R.string.Close);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.Close)");
            UiUtils.showConfirmDialogDefault(view2, string3, string4, null, 0, 12, null);
            this.logic.refreshSubmitState();
        }
    }
}
