/*
 * Screen that lets the user turn fingerprint sign-in on or off, using a password field and a
 * biometric prompt. The fragment builds a FingerprintConfigurationViewLogic from the app component
 * when it is constructed, keeps it as a lifecycle observer from onCreate to onDestroy, and binds
 * it to the inflated layout. Once the view exists, onViewCreated points the logic's target at a
 * weak proxy over the inner delegate and fills in the switch, the password field and the button
 * state. From then on the logic reaches the screen only through that delegate, which shows
 * messages, progress, dialogs and the biometric prompt, and finishes the activity on success.
 */
package fingerprint.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import ui.bnz.fragment.ReportingFragment;
import app.ui.UiHelper;
import app.proxy.WeakProxies;
import app.databinding.FingerprintConfigurationBinding;
import app.bank.mobile.business.features.auth.settings.logic.FingerprintPasswordChangedCallback;
import app.pin.settings.FingerprintPromptAction;
import app.pin.settings.FingerprintSwitchListener;
import app.style.UiUtils;
import ui.dialog.pdf.PdfProgressDialog;
import app.util.IntentBundleHelper;

import java.util.concurrent.Executor;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public final class FingerprintConfigurationFragment extends ReportingFragment {

    /**
     * Created in the constructor and shared by the binding, the lifecycle and the delegate; its
     * target and view state are filled in only in onViewCreated.
     */
    public FingerprintConfigurationViewLogic viewLogic;
    public FingerprintConfigurationBinding binding;
    /**
     * Last confirm dialog shown, kept so clearPrompt can dismiss it before a new one opens; null
     * until the first showConfirmDialog.
     */
    public BNZMaterialAlertDialogFragment alertDialogFragment;

    /**
     * The real view implementation; the logic never holds it directly, only the proxy built in
     * onViewCreated.
     */
    public final FingerprintViewDelegate delegate = new FingerprintViewDelegate();

    /**
     * Dependencies come from the app-wide component at construction, so the logic exists before
     * onCreate and each new fragment instance, including one the system recreates, gets a fresh
     * logic.
     */
    public FingerprintConfigurationFragment() {
        final AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        viewLogic =
                new FingerprintConfigurationViewLogic(
                        appComponent.contextProvider.get(),
                        appComponent.passwordStore.get(),
                        appComponent.getLogout(),
                        appComponent.tokenStoreProvider.get(),
                        appComponent.getSessionIdViewModelProvider.get(),
                        appComponent.sessionStoreProvider.get());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeObserver in onDestroy, so the logic receives this fragment's lifecycle
        // events only while the fragment lives.
        getLifecycle().addObserver(viewLogic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fingerprint_configuration_fragment, container, false);
        // The layout's bindings read the logic's view state, so values set in onViewCreated reach
        // the widgets through its observable fields.
        binding.setViewLogic(viewLogic);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(viewLogic);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view logic is given the WeakProxies wrapper tied to viewLogic.targetClass, not the
        // delegate itself, so every view call it makes goes through that proxy.
        final FingerprintConfigurationViewLogic.FingerprintConfigurationView proxyView =
                WeakProxies.wrap(delegate, viewLogic.targetClass);
        viewLogic.target = proxyView;
        // Works only because target was assigned just above; the title is routed through
        // showNotice to dispatchMessage.
        proxyView.showNotice(viewLogic.context.getString(R.string.FingerprintCommon_Title));
        viewLogic.analyticsProvider.trackScreen("ChangeFingerprint");
        // Read once per view creation; both the switch and the final applyFingerprintToggle start
        // from this stored setting.
        final boolean fingerprintEnabled = viewLogic.authenticationProvider.isFingerprintEnabled();
        viewLogic.viewState.fingerprintSwitch.label.set(
                viewLogic.context.getString(R.string.FingerprintConfiguration_ToggleTitle));
        viewLogic.viewState.fingerprintSwitch.enabled.set(true);
        viewLogic.viewState.fingerprintSwitch.checked.set(fingerprintEnabled);
        // Assigned after checked is set, so the switch already shows the stored value when the
        // listener is installed.
        viewLogic.viewState.fingerprintSwitch.listener = new FingerprintSwitchListener(viewLogic);
        viewLogic.viewState.passwordForm.text.set(
                viewLogic.context.getString(R.string.FingerprintConfiguration_PasswordCurrentPlaceholder));
        viewLogic.viewState.passwordForm.hint.set(
                viewLogic.context.getString(R.string.FingerprintConfiguration_PasswordCurrentHint));
        // Text password without suggestions
        viewLogic.viewState.passwordForm.inputType.set(524417);
        // IME action "done"
        viewLogic.viewState.passwordForm.imeAction.set(6);
        // The field uses the filters the password validator supplies, so typing is limited the
        // same way the validator sees it.
        viewLogic.viewState.passwordForm.inputFilters.set(viewLogic.passwordValidator.getInputFilters());
        // Every change to the typed password calls back into the logic.
        viewLogic.viewState.passwordForm.input.addOnPropertyChangedCallback(
                new FingerprintPasswordChangedCallback(viewLogic));
        // The set button starts hidden; refreshSubmitState shows it once the password qualifies.
        viewLogic.viewState.buttons.isPrimaryVisible.set(false);
        viewLogic.viewState.buttons.isSecondaryVisible.set(false);
        viewLogic.viewState.buttons.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Go);
        viewLogic.viewState.buttons.primaryText.set(
                viewLogic.context.getString(R.string.FingerprintConfiguration_SetButton));
        // Tapping the primary button runs FingerprintPromptAction against the logic.
        viewLogic.viewState.buttons.clickHandler = new FingerprintPromptAction(viewLogic);
        // Runs last, once every field and listener is in place, so the logic applies the initial
        // toggle to a fully prepared view state.
        viewLogic.applyFingerprintToggle(fingerprintEnabled);
    }

    /**
     * Implements the view contract the logic calls through the proxy; several methods call
     * requireActivity or requireContext, so they need the fragment to be attached.
     */
    public final class FingerprintViewDelegate
            implements FingerprintConfigurationViewLogic.FingerprintConfigurationView {

        @Override
        public void showError(int type, @NonNull String message) {
            showMessage(type, message);
        }

        @Override
        public void showSuccess(@NonNull String message) {
            // A fresh result intent; the message and the SUCCESS status name are written into the
            // bundle obtained for the wrapper key.
            Intent data = new Intent();
            Bundle bundle;
            if (data.hasExtra("BundleWrapperBundle")) {
                bundle = data.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
            }
            bundle.putString("SMBWMESS", message);
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());

            // The result is set before finish, so the calling activity receives RESULT_OK with
            // this intent.
            requireActivity().setResult(Activity.RESULT_OK, data);
            requireActivity().finish();
        }

        @Override
        public void showConfirmDialog(
                @NonNull String message,
                @NonNull String titleNegative,
                @Nullable String titlePositive,
                int requestCode) {
            // Dismisses any dialog still open from an earlier call, since the field below is
            // overwritten and would otherwise lose the only reference to it.
            clearPrompt();

            // The title is always the fingerprint title and the icon is the fingerprint drawable;
            // the positive button text may be null, while the negative text is required.
            alertDialogFragment =
                    BNZMaterialAlertDialogFragment.newInstance(
                            requireContext().getString(R.string.FingerprintCommon_Title),
                            message,
                            null,
                            titlePositive,
                            titleNegative,
                            null,
                            R.drawable.fingerprint_black,
                            false,
                            false);

            alertDialogFragment.showFromActivity(requireActivity(), requestCode);
        }

        @Override
        public void showNotice(@NonNull String message) {
            dispatchMessage(message);
        }

        @Override
        public void hideProgress() {
            // Dismisses whatever progress dialog showProgress put on the activity.
            PdfProgressDialog.dismissExisting(requireActivity());
        }

        @Override
        public void showProgress(@NonNull String message) {
            PdfProgressDialog.showWithMessage(requireActivity(), message);
        }

        @Override
        public void close() {
            // Only hides the keyboard; the activity stays open.
            UiHelper.hideKeyboard(requireActivity());
        }

        @Override
        public void authenticateWithBiometric(@NonNull String title, @NonNull String subTitle, @NonNull String negativeButtonText, @NonNull BiometricPrompt.AuthenticationCallback authenticationCallback, @NonNull BiometricPrompt.CryptoObject cryptoObject) {
            // Main-thread executor, so the authentication callbacks run on the UI thread and can
            // update views.
            final Executor executor = ContextCompat.getMainExecutor(getContext());

            // Confirmation is not required, so a passive biometric can succeed without an extra
            // tap; BiometricPrompt needs the negative button text because device credentials are
            // not offered as a fallback here.
            final BiometricPrompt.PromptInfo promptInfo =
                    new BiometricPrompt.PromptInfo.Builder()
                            .setTitle(title)
                            .setSubtitle(subTitle)
                            .setNegativeButtonText(negativeButtonText)
                            .setConfirmationRequired(false)
                            .build();
            final BiometricPrompt biometricPrompt = new BiometricPrompt(requireActivity(), executor, authenticationCallback);
            // The crypto object ties a successful authentication to the caller's crypto operation,
            // which the callback gets back in its result.
            biometricPrompt.authenticate(promptInfo, cryptoObject);
        }

        @Override
        public void clearPrompt() {
            // No dialog exists before the first showConfirmDialog.
            if (null != alertDialogFragment) {
                alertDialogFragment.dismiss();
            }
        }

        @Override
        public void openFingerprintSettings() {
            // Opens the system security settings screen, outside this app.
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        }
    }

}
