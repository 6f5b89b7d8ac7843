/*
 * Screen for turning the app PIN on or off and setting a new PIN, with a current-password field
 * and two PIN entry fields. The fragment builds a PinConfigurationViewLogic from the app component
 * when it is constructed and binds it to the inflated form. In onViewCreated it points the logic's
 * target at a weak proxy over the anonymous delegate, then fills in the switch, the three form
 * models and the submit button. The pinEnabled flag is restored from saved state when present and
 * otherwise read from the PIN manager; it is saved again in onSaveInstanceState and forced off in
 * onResume when pinStatus is not registered. The logic reaches the UI only through the delegate
 * and is disconnected in onDestroy.
 */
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

public class PinConfigurationFragment extends ReportingFragment {

    public PinConfigurationViewLogic viewLogic;
    public DetailFormBinding binding;

    /**
     * The view contract the logic calls through the proxy; most methods use getActivity or
     * binding, so they assume the fragment is attached and its view exists.
     */
    public final PinConfigurationViewLogic.PinConfigurationView delegate =
            new PinConfigurationViewLogic.PinConfigurationView() {
                @Override
                public void showError(@NonNull String message) {
                    // Both error messages and the screen title go out as dispatched messages.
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
                public void hideKeyboardAndProgress() {
                    // Hides the keyboard first, then calls this delegate's own hideProgress.
                    UiHelper.hideKeyboard(getActivity());
                    hideProgress();
                }

                @Override
                public void showContent() {
                    // Needs the binding from onCreateView; moves focus to the first form field.
                    binding.pinForm.requestFocus();
                }

                @Override
                public void hideContent() {
                    // Starts a delayed transition on the root, so the layout changes made next are
                    // animated instead of applied at once; it hides nothing by itself.
                    TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot());
                }

                @Override
                public void showErrorWithCode(@NonNull String message, int requestCode) {
                    // HTML dialog with a single Close button, shown from the activity with the
                    // caller's request code.
                    BNZMaterialAlertDialogFragment.newHtmlInstance(
                            null, message, getString(R.string.Close), null, null, true, false)
                            .showFromActivity(getActivity(), requestCode);
                }

                @Override
                public void showFailure(int type, @NonNull String message) {
                    showMessage(type, message);
                }

                @Override
                public void setResultAndFinish(int resultCode, @NonNull Intent intent) {
                    // The result is set before finish, so the caller receives this code and
                    // intent.
                    getActivity().setResult(resultCode, intent);
                    getActivity().finish();
                }
            };

    /**
     * Dependencies come from the app-wide component at construction, so each fragment instance,
     * including a recreated one, gets its own logic.
     */
    public PinConfigurationFragment() {
        final AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

        viewLogic =
                new PinConfigurationViewLogic(
                        appComponent.getBiometric.get(),
                        appComponent.passwordStore.get(),
                        appComponent.getLogout(),
                        appComponent.apiClientProvider.get(),
                        appComponent.getSessionIdViewModelProvider.get(),
                        appComponent.logonCookieStoreProvider.get());
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment manager adds the returned root.
        binding = DetailFormBinding.inflate(inflater, null, false);
        // The form widgets read the logic's models through this binding, so the values set in
        // onViewCreated reach them.
        binding.setViewModel(viewLogic);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewLogic.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. If the keyguard reports no secure lock, the form is cleared and
        // the PIN state is forced off. Either way the info text and the form follow the PIN state
        // (with PIN on they stayed blank, and the change of PIN could not be reached).
        if (!viewLogic.pinStatus.isRegistered()) {
            viewLogic.models.pinFormModel.input.set("");
            viewLogic.pinEnabled = false;
        }
        viewLogic.updateInfo(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment shows the switch as the user left it, instead of rereading
        // the PIN manager in onViewCreated.
        outState.putBoolean("PinEnabled", viewLogic.pinEnabled);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity becomes the logic's context before any getString below, since every string
        // lookup goes through viewLogic.context.
        final Context activity = getActivity();
        final PinConfigurationViewLogic.PinConfigurationView proxyView =
                WeakProxies.wrap(delegate, viewLogic.targetClass);
        viewLogic.target = proxyView;
        viewLogic.context = activity;
        // The screen title is sent through showError, whose delegate dispatches it as a message.
        proxyView.showError(activity.getString(R.string.PinConfiguration_ActivityTitle));
        viewLogic.analytics.trackScreen("ChangePIN");
        // A saved value wins over the stored setting: if the user turned the switch on and the
        // screen rotated, this reads true even while the PIN manager still reports the PIN as off.
        if (savedInstanceState != null) {
            viewLogic.pinEnabled = savedInstanceState.getBoolean("PinEnabled");
        } else {
            viewLogic.pinEnabled = viewLogic.pinManager.isPinEnabled();
        }
        viewLogic.models.switchModel.label.set(viewLogic.context.getString(R.string.PinConfiguration_ToggleTitle));
        // The switch follows the pinEnabled value chosen just above.
        viewLogic.models.switchModel.checked.set(viewLogic.pinEnabled);
        viewLogic.models.switchModel.listener = new PinSwitchListener(viewLogic);
        viewLogic.setFormValues(viewLogic.models.pinFormModel,
                viewLogic.context.getString(R.string.PinConfiguration_PasswordCurrentLabel),
                viewLogic.context.getString(R.string.PinConfiguration_PasswordCurrentPlaceholder));
        // Text password without suggestions
        viewLogic.models.pinFormModel.inputType.set(524417);
        // The current-password field takes its filters from the PIN validator.
        viewLogic.models.pinFormModel.inputFilters.set(viewLogic.pinValidator.getInputFilters());
        // IME action "next"
        viewLogic.models.pinFormModel.imeAction.set(5);
        viewLogic.models.pinFormModel.input.addOnPropertyChangedCallback(new PinFormChangedCallback(viewLogic));
        // Focus changes on the password field are reported to the logic.
        viewLogic.models.pinFormModel.focusListener = new PinFocusListener(viewLogic);
        viewLogic.setFormValues(viewLogic.models.newPinFormModel,
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinLabel),
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinPlaceholder));
        // Numeric password without suggestions
        viewLogic.models.newPinFormModel.inputType.set(524306);
        // Both PIN fields accept only the characters in the whitelist resource and cap their
        // length at the integer resource maximum.
        viewLogic.models.newPinFormModel.inputFilters.set(new InputFilter[]{
                new CharacterWhitelistFilter(viewLogic.context.getString(R.string.Validation_PinFieldCharacters)),
                new MaxLengthFilter(viewLogic.context.getResources().getInteger(R.integer.Validation_PinFieldMaxLength))});
        viewLogic.models.newPinFormModel.imeAction.set(5);
        viewLogic.models.newPinFormModel.input.addOnPropertyChangedCallback(new PinPropertyChangedCallback(viewLogic));
        viewLogic.setFormValues(viewLogic.models.confirmPinFormModel,
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinReenterLabel),
                viewLogic.context.getString(R.string.PinConfiguration_DevicePinReenterPlaceholder));
        // Same input type as the new-PIN field.
        viewLogic.models.confirmPinFormModel.inputType.set(524306);
        viewLogic.models.confirmPinFormModel.inputFilters.set(new InputFilter[]{
                new CharacterWhitelistFilter(viewLogic.context.getString(R.string.Validation_PinFieldCharacters)),
                new MaxLengthFilter(viewLogic.context.getResources().getInteger(R.integer.Validation_PinFieldMaxLength))});
        // IME action "done"
        viewLogic.models.confirmPinFormModel.imeAction.set(6);
        // Each of the three fields has its own change callback into the logic.
        viewLogic.models.confirmPinFormModel.input.addOnPropertyChangedCallback(new ConfirmPinChangedCallback(viewLogic));
        // The set-PIN button starts hidden; updateSubmitButton shows it once the entries qualify.
        viewLogic.models.submitButtonModel.isPrimaryVisible.set(false);
        viewLogic.models.submitButtonModel.isSecondaryVisible.set(false);
        viewLogic.models.submitButtonModel.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Go);
        viewLogic.models.submitButtonModel.primaryText.set(
                viewLogic.context.getString(R.string.PinConfiguration_SetPinButton));
        final SGCellMultiButtonModel setPinButton = viewLogic.models.submitButtonModel;
        // Tapping the primary button runs PinSubmitAction against the logic.
        setPinButton.clickHandler = new PinSubmitAction(viewLogic);
        // The button starts out of its loading state.
        viewLogic.models.submitButtonModel.isLoading.set(false);
        // Forces the bindings to apply now rather than on the next frame, so the views already
        // hold these values when showContent runs below.
        binding.executePendingBindings();
        // Goes through the proxy assigned above. It needs binding from onCreateView. After the
        // bindings, so hiding the form does not take the focus from the password field, which
        // showed its error before anything was typed.
        viewLogic.target.showContent();
    }
}
