/*
 * Drives the PIN settings screen: the listeners in this package read and write the observable
 * models and the pinEnabled flag, and call updateSubmitButton, isPinValid and updateInfo. A submit
 * or a switch-off sends a request through the authentication contract, and the outcome comes back
 * through viewCallback, which the constructor registers on the presenter. On success the screen
 * finishes with a success message in its result intent; on a warning, a request failure or an
 * unlisted failure code, markChanged makes the switch usable again. The context field has to be
 * set before anything that reads strings runs.
 */
package app.pin.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.auth.presenter.AuthenticationPresenter;
import app.auth.contract.AuthenticationContract;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.otp.view.InputValidator;
import app.pinsetup.banner.PinBanner;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.style.UiUtils;
import analytics.tracking.LogSink;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class PinConfigurationViewLogic extends ServiceProxy<PinConfigurationViewLogic.PinConfigurationView> {

    /**
     * Result listener for PIN requests; each of its methods starts by hiding the keyboard and
     * progress, and onFailure and onRequestFailed replace a blank message with the generic
     * maintain-failed text.
     */
    @NonNull
    public final AuthenticationContract.AuthenticationResultListener viewCallback = new AuthenticationContract.AuthenticationResultListener() {
        // Three response codes go to showFailure with the failure number, and only the retry-limit
        // code is also logged. Any other code shows the message with code 707 and calls
        // markChanged. Example: responseCode "passwordResetRequired" goes to showFailure and the
        // switch is left as it is.
        @Override
        public void onFailure(int failure, @NonNull String responseCode, @NonNull String displayMsg) {
            PinConfigurationViewLogic.this.target.hideKeyboardAndProgress();
            if (StringUtil.isBlank(displayMsg)) {
                displayMsg = PinConfigurationViewLogic.this.context.getString(R.string.PinConfiguration_MaintainPinFailed);
            }
            if ("passwordMaxRetrysExceeded".equals(responseCode)) {
                PinConfigurationViewLogic.this.analytics.logWarning("ChangePIN", "wrongPasswordWhenChangingPIN");
                PinConfigurationViewLogic.this.target.showFailure(failure, displayMsg);
            } else if ("passwordResetRequired".equals(responseCode) || "securityProtectionAccessBlocked".equals(responseCode)) {
                PinConfigurationViewLogic.this.target.showFailure(failure, displayMsg);
            } else {
                PinConfigurationViewLogic.this.target.showErrorWithCode(displayMsg, 707);
                markChanged(PinConfigurationViewLogic.this);
            }
        }

        // Warnings are shown as given, with no blank-message fallback, and the switch is restored
        // through markChanged.
        @Override
        public void onWarning(int warning, @NonNull String warningMessage) {
            PinConfigurationViewLogic.this.target.hideKeyboardAndProgress();
            PinConfigurationViewLogic.this.target.showFailure(warning, warningMessage);
            markChanged(PinConfigurationViewLogic.this);
        }

        // Request-level failures carry no response code; the message is shown with code 707 and
        // the switch restored.
        @Override
        public void onRequestFailed(@NonNull String message) {
            PinConfigurationViewLogic.this.target.hideKeyboardAndProgress();
            if (StringUtil.isBlank(message)) {
                message = PinConfigurationViewLogic.this.context.getString(R.string.PinConfiguration_MaintainPinFailed);
            }
            PinConfigurationViewLogic.this.target.showErrorWithCode(message, 707);
            markChanged(PinConfigurationViewLogic.this);
        }

        // Applies the requested state in pinEnabled to the PIN manager, then finishes with -1
        // (Activity.RESULT_OK) and a result intent whose wrapper bundle carries a success message
        // and the SUCCESS status type. Turning the PIN on also records it in pinStorage and logs
        // SetPIN; turning it off logs RemovePIN and uses the switched-off message.
        @Override
        public void onComplete() {
            PinConfigurationViewLogic.this.target.hideKeyboardAndProgress();
            PinConfigurationViewLogic.this.pinManager.setPinEnabled(PinConfigurationViewLogic.this.pinEnabled);
            if (PinConfigurationViewLogic.this.pinEnabled) {
                PinConfigurationViewLogic.this.pinStorage.markPinEnabled();
                PinConfigurationViewLogic.this.analytics.logWarning("ChangePIN", "SetPIN");
                Intent intentReturned = new Intent();
                Bundle bundleExtra;
                if (intentReturned.hasExtra("BundleWrapperBundle")) {
                    bundleExtra = intentReturned.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundleExtra = IntentBundleHelper.getOrCreateBundle(intentReturned, "BundleWrapperBundle");
                }
                bundleExtra.putString("SMBWMESS", PinConfigurationViewLogic.this.context.getString(R.string.PinConfiguration_UpdateSuccessful));
                bundleExtra.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
                PinConfigurationViewLogic.this.target.setResultAndFinish(-1, intentReturned);
                return;
            }
            PinConfigurationViewLogic.this.analytics.logWarning("ChangePIN", "RemovePIN");
            Intent intentReturned2 = new Intent();
            Bundle bundleExtra2;
            if (intentReturned2.hasExtra("BundleWrapperBundle")) {
                bundleExtra2 = intentReturned2.getBundleExtra("BundleWrapperBundle");
            } else {
                bundleExtra2 = IntentBundleHelper.getOrCreateBundle(intentReturned2, "BundleWrapperBundle");
            }
            bundleExtra2.putString("SMBWMESS", PinConfigurationViewLogic.this.context.getString(R.string.PinConfiguration_UpdateSuccessfulToOff));
            bundleExtra2.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
            PinConfigurationViewLogic.this.target.setResultAndFinish(-1, intentReturned2);
        }
    };
    /**
     * Requested PIN state on this screen, set from the switch; it can differ from
     * pinManager.isPinEnabled(), which onComplete updates once a request succeeds.
     */
    @VisibleForTesting
    public boolean pinEnabled;
    @NonNull
    public final AppState settingsStore;
    @NonNull
    public final LogSink analytics;
    @NonNull
    public final AuthenticationContract pinManager;
    @NonNull
    public final DeviceRegistrationStore pinStatus;
    @NonNull
    public final InputValidator pinValidator;
    @NonNull
    public final PinBanner pinStorage;
    /**
     * Not set by the constructor; it must be assigned before updateInfo, the result callbacks or
     * the listeners read strings from it.
     */
    public Context context;
    /**
     * Shared by the screen's bindings and the listeners in this package, which read the inputs and
     * set the switch and button state through it.
     */
    @NonNull
    public final PinConfigurationModels models = new PinConfigurationModels();


    /**
     * Restores the switch after a failed or warned request. Example: switching off sets pinEnabled
     * false and disables the switch before disablePin; if that fails, this sets pinEnabled and the
     * checked state back to true and enables the switch. When pinEnabled is already true, only the
     * enabling step has an effect.
     */
    public static void markChanged(@NonNull PinConfigurationViewLogic logic) {
        if (!logic.pinEnabled) {
            logic.pinEnabled = true;
            logic.models.switchModel.checked.set(true);
        }
        logic.models.switchModel.enabled.set(true);
    }

    /**
     * pinManager is cast to AuthenticationPresenter to register viewCallback, so any other
     * implementation throws ClassCastException here.
     */
    public PinConfigurationViewLogic(@NonNull AppState settingsStore, @NonNull LogSink analytics, @NonNull AuthenticationContract pinManager, @NonNull DeviceRegistrationStore pinStatus, @NonNull InputValidator pinValidator, @NonNull PinBanner pinStorage) {
        super(PinConfigurationView.class);
        this.settingsStore = settingsStore;
        this.analytics = analytics;
        this.pinManager = pinManager;
        ((AuthenticationPresenter) pinManager).setResultListener(this.viewCallback);
        this.pinStatus = pinStatus;
        this.pinValidator = pinValidator;
        this.pinStorage = pinStorage;
    }

    /**
     * Sets a form cell's shown text and hint together.
     */
    public final void setFormValues(SGCellFormModel formModel, String inputDisplayText, String inputHintText) {
        formModel.text.set(inputDisplayText);
        formModel.hint.set(inputHintText);
    }

    /**
     * The button shows only when the new and confirm fields are both non-blank, both pass
     * isFiveDigitCode, and the current PIN passes isPinValid. Example: new "12345" with confirm
     * "1234" keeps it hidden. Whether the two entries match is not checked here; PinSubmitAction
     * checks that on click.
     */
    public final void updateSubmitButton() {
        boolean newPinIsValid = !StringUtil.isBlank(this.models.newPinFormModel.input.get()) && !StringUtil.isBlank(this.models.confirmPinFormModel.input.get()) && UiUtils.isFiveDigitCode(this.models.newPinFormModel.input.get()) && UiUtils.isFiveDigitCode(this.models.confirmPinFormModel.input.get());
        this.models.submitButtonModel.isPrimaryVisible.set(newPinIsValid && isPinValid());
    }

    /**
     * False for a blank current PIN or one the validator rejects by character; no length or other
     * rule is applied here.
     */
    public final boolean isPinValid() {
        if (StringUtil.isBlank(this.models.pinFormModel.input.get())) {
            return false;
        }
        if (!this.pinValidator.isValidCharacters(this.models.pinFormModel.input.get())) {
            return false;
        }
        return true;
    }

    /**
     * With hideContentFirst true the target hides its content before the fields change;
     * pinEnabledField then mirrors pinEnabled and the on or off info text is chosen from it.
     */
    public final void updateInfo(boolean hideContentFirst) {
        if (hideContentFirst) {
            this.target.hideContent();
        }
        this.pinStatus.isRegistered();
        this.models.pinEnabledField.set(this.pinEnabled);
        if (this.pinEnabled) {
            this.models.pinInfoField.set(this.context.getString(R.string.PinConfiguration_InfoPinOn));
        } else {
            this.models.pinInfoField.set(this.context.getString(R.string.PinConfiguration_InfoPinOff));
        }
    }

    /**
     * Observable state bound to the screen: updateInfo fills pinEnabledField and pinInfoField, and
     * the three form models hold the current, new and confirm PIN inputs.
     */
    public static final class PinConfigurationModels {
        public final SGCellSwitchModel switchModel = new SGCellSwitchModel();
        public final ObservableBoolean pinEnabledField = new ObservableBoolean(false);
        public final ObservableField<String> pinInfoField = new ObservableField<>();
        public final SGCellFormModel pinFormModel = new SGCellFormModel();
        public final SGCellFormModel newPinFormModel = new SGCellFormModel();
        public final SGCellFormModel confirmPinFormModel = new SGCellFormModel();
        public final SGCellMultiButtonModel submitButtonModel = new SGCellMultiButtonModel();
    }

    /**
     * Screen operations the logic reaches through target; showErrorWithCode takes a message and a
     * code, while showFailure takes the presenter's failure or warning number first.
     */
    public interface PinConfigurationView {
        void showContent();

        void hideContent();

        void hideKeyboardAndProgress();

        void showProgress(@NonNull String str);

        void hideProgress();

        void showErrorWithCode(@NonNull String str, int i);

        void showFailure(int i, @NonNull String str);

        void setResultAndFinish(int i, @NonNull Intent intent);

        void showError(@NonNull String str);
    }
}
