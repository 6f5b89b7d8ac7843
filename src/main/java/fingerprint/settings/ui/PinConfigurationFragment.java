package fingerprint.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di2.AppComponent;
import ui.bnz.fragment.ReportingFragment;
import app.ui.UiHelper;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.MaxLengthFilter;
import app.proxy.WeakProxies;
import app.databinding.DetailFormBinding;
import app.pin.settings.ConfirmPinChangedCallback;
import app.pin.settings.PinConfigurationViewLogic;
import app.pin.settings.PinFocusListener;
import app.pin.settings.PinFormChangedCallback;
import app.pin.settings.PinPropertyChangedCallback;
import app.pin.settings.PinSubmitAction;
import app.pin.settings.PinSwitchListener;
import app.style.UiUtils;
import ui.dialog.pdf.PdfProgressDialog;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

/**
 * Screen for turning PIN login on or off and setting a new PIN. It asks for the current password,
 * then the PIN and its confirmation.
 */
public class PinConfigurationFragment extends ReportingFragment {

    public PinConfigurationViewLogic viewLogic;
    public DetailFormBinding binding;

    public final PinConfigurationViewLogic.PinConfigurationView delegate =
            new PinConfigurationViewLogic.PinConfigurationView() {
                @Override
                public void showTitle(@NonNull String message) {
                    dispatchMessage(message);
                }

                @Override
                public void hideProgress() {
                    PdfProgressDialog.dismissExisting(getActivity());
                }

                @Override
                public void showProgress(@NonNull String message) {
                    PdfProgressDialog.showWithMessage(getActivity(), message);
                }

                @Override
                public void hideKeyboard() {
                    UiHelper.hideKeyboard(getActivity());
                }

                @Override
                public void focusPin() {
                    // Relies on binding, so it only works after onCreateView has run.
                    binding.pinForm.requestFocus();
                }

                @Override
                public void beginTransition() {
                    // Animates the next layout change under the root view.
                    TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot());
                }

                @Override
                public void showAlertDialog(@NonNull String message, int requestCode) {
                    // The message is rendered as HTML, with a single Close button.
                    BNZMaterialAlertDialogFragment.newHtmlInstance(
                            null, message, getString(R.string.Close), null, null, true, false)
                            .showFromActivity(getActivity(), requestCode);
                }

                @Override
                public void showError(int type, @NonNull String message) {
                    showMessage(type, message);
                }

                @Override
                public void finishWithResult(int resultCode, @NonNull Intent intent) {
                    getActivity().setResult(resultCode, intent);
                    getActivity().finish();
                }
            };

    public PinConfigurationFragment() {
        final AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

        viewLogic =
                new PinConfigurationViewLogic(
                        appComponent.getBiometricProvider.get(),
                        appComponent.passwordStore.get(),
                        appComponent.getLogout(),
                        appComponent.apiClientProvider.get(),
                        appComponent.sessionIdViewModelProvider.get(),
                        appComponent.logonCookieStoreProvider.get());
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root.
        binding = DetailFormBinding.inflate(inflater, null, false);
        binding.setViewModel(viewLogic);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view logic is disposed only when the fragment is destroyed, not when its view is.
        viewLogic.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. If the keyguard reports no secure lock, the form is cleared and
        // the PIN state is forced off.
        if (!viewLogic.keyguard.isDeviceSecure()) {
            viewLogic.clearForm();
            viewLogic.updatePinState(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the switch's in-progress state across recreation, so it is not replaced by the
        // stored setting on restore.
        outState.putBoolean("PinEnabled", viewLogic.pinEnabled);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context activity = getActivity();
        final PinConfigurationViewLogic.PinConfigurationView proxyView =
                WeakProxies.wrap(delegate, viewLogic.proxyOwner);
        viewLogic.view = proxyView;
        // Must be set before the getString calls below, which all go through viewLogic.context.
        viewLogic.context = activity;
        proxyView.showTitle(activity.getString(R.string.PinConfiguration_ActivityTitle));
        viewLogic.analytics.trackScreen("ChangePIN");
        // A restored switch state takes precedence. Only a fresh start reads the stored PIN
        // setting.
        if (savedInstanceState != null) {
            viewLogic.pinEnabled = savedInstanceState.getBoolean("PinEnabled");
        } else {
            viewLogic.pinEnabled = viewLogic.pinSettings.isPinEnabled();
        }
        viewLogic.fields.pinSwitch.title.set(viewLogic.context.getString(R.string.PinConfiguration_ToggleTitle));
        viewLogic.fields.pinSwitch.checked.set(viewLogic.pinEnabled);
        viewLogic.fields.pinSwitch.onCheckedChange = new PinSwitchListener(viewLogic);
        viewLogic.initField(viewLogic.fields.passwordField,
                viewLogic.context.getString(R.string.PinConfiguration_PasswordCurrentLabel),
                viewLogic.context.getString(R.string.PinConfiguration_PasswordCurrentPlaceholder));
        // Text password without suggestions
        viewLogic.fields.passwordField.inputType.set(524417);
        viewLogic.fields.passwordField.filters.set(viewLogic.validation.passwordFilters());
        // IME action "next"
        viewLogic.fields.passwordField.imeOptions.set(5);
        viewLogic.fields.passwordField.text.addOnPropertyChangedCallback(new PinFormChangedCallback(viewLogic));
        viewLogic.fields.passwordField.focusListener = new PinFocusListener(viewLogic);
        viewLogic.initField(viewLogic.fields.pinField,
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinLabel),
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinPlaceholder));
        // Numeric password without suggestions
        viewLogic.fields.pinField.inputType.set(524306);
        // Allowed characters and maximum length both come from resources. The confirm field reuses
        // the same pair, so both accept the same input.
        viewLogic.fields.pinField.filters.set(new InputFilter[]{
                new CharacterWhitelistFilter(viewLogic.context.getString(R.string.Validation_PinFieldCharacters)),
                new MaxLengthFilter(viewLogic.context.getResources().getInteger(R.integer.Validation_PinFieldMaxLength))});
        // IME action "next" moves on to the confirm field.
        viewLogic.fields.pinField.imeOptions.set(5);
        viewLogic.fields.pinField.text.addOnPropertyChangedCallback(new PinPropertyChangedCallback(viewLogic));
        viewLogic.initField(viewLogic.fields.confirmPinField,
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinReenterLabel),
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinReenterPlaceholder));
        // 524306 is TYPE_CLASS_NUMBER (2) + TYPE_NUMBER_VARIATION_PASSWORD (16) +
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS (524288).
        viewLogic.fields.confirmPinField.inputType.set(524306);
        viewLogic.fields.confirmPinField.filters.set(new InputFilter[]{
                new CharacterWhitelistFilter(viewLogic.context.getString(R.string.Validation_PinFieldCharacters)),
                new MaxLengthFilter(viewLogic.context.getResources().getInteger(R.integer.Validation_PinFieldMaxLength))});
        // IME action "done"
        viewLogic.fields.confirmPinField.imeOptions.set(6);
        viewLogic.fields.confirmPinField.text.addOnPropertyChangedCallback(new ConfirmPinChangedCallback(viewLogic));
        viewLogic.fields.setPinButton.primaryButtonVisible.set(true);
        viewLogic.fields.setPinButton.secondaryButtonVisible.set(false);
        viewLogic.fields.setPinButton.primaryButtonStyle.set(SGCellMultiButtonModel.ButtonStyle.Go);
        viewLogic.fields.setPinButton.primaryButtonText.set(
                viewLogic.context.getString(R.string.PinConfiguration_SetPinButton));
        final SGCellMultiButtonModel setPinButton = viewLogic.fields.setPinButton;
        setPinButton.primaryButtonListener = new PinSubmitAction(viewLogic);
        // The set-PIN button always starts disabled.
        setPinButton.primaryButtonEnabled.set(false);
        viewLogic.fields.setPinButton.loading.set(false);
        // Goes through the proxy assigned above. It needs binding from onCreateView.
        viewLogic.view.focusPin();
        // Pushes all the field values set above into the views now, instead of on the next frame.
        binding.executePendingBindings();
    }
}
