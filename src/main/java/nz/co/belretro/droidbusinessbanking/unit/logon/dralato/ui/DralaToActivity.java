/*
 * Runs the login screen: it inflates the data-bound layout, gives viewDelegate to DralaToViewLogic
 * as its target, and turns each call on that delegate into panel animations, alert dialogs, a
 * biometric prompt or a new activity. onCreate restores three values from the saved Bundle under
 * the same keys that onSaveInstanceState writes. It also registers the view logic and both input
 * panels as lifecycle observers, and onDestroy removes them. Dialogs are shown under fixed request
 * codes, so later calls can find, dismiss or re-bind them through the fragment manager, and the
 * last BiometricPrompt is kept in a field so a login start can cancel it.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import app.di2.AppComponent;
import app.databinding.DralaToBinding;
import app.proxy.WeakProxies;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import dralato.animation.CrossfadeRunnable;
import dralato.animation.HideLogoListener;
import dralato.animation.HideOnEndListener;
import dralato.animation.LoginFadeInListener;
import dralato.animation.PanelSwitchRunnable;
import dralato.animation.StartActivityListener;
import dralato.animation.ViewFadeInListener;
import app.style.UiUtils;

import java.util.concurrent.Executor;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.contactus.ui.ContactUsActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationCheckActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.BaseLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;

/**
 * Login screen that draws whatever DralaToViewLogic asks for through viewDelegate. Dialogs
 * are tracked by request code so that dialogs restored after recreation can be found again.
 */
public final class DralaToActivity extends VariantSpecificLoginActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Request codes identify each alert dialog in the fragment manager; 2002 and 2003 get their
     * callbacks re-bound in onResume, while 2004 is only looked up to be dismissed.
     */
    private static final int FRAGMENT_DIALOG_REQUEST_CODE_FINGERPRINT = 2002;
    private static final int FRAGMENT_DIALOG_REQUEST_CODE_APP_VERSION = 2003;
    private static final int FRAGMENT_DIALOG_REQUEST_CODE_REQUEST_ERROR = 2004;

    /**
     * Set in onCreate; the panel and container views used by every animation come from it, so the
     * view methods depend on onCreate having run first.
     */
    public DralaToBinding binding;
    public DralaToViewLogic viewLogic;

    /**
     * Holds the prompt built by the last fingerprint dialog request; it is null until then, and
     * showLoginStarted reads it to cancel an active authentication.
     */
    public BiometricPrompt biometricPrompt;

    /**
     * Kept as fields so the same instances can be attached to new dialogs and re-attached to
     * restored ones in onResume.
     */
    public final CancelListener cancelListener = new CancelListener();

    public final StoreListener storeListener = new StoreListener();

    /**
     * Dependencies are taken from the application component while the activity object is built, so
     * eventBus, navigationHelper and viewLogic exist before onCreate runs.
     */
    public DralaToActivity() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        eventBus = component.eventBusProvider.get();
        interactionTimeout = component.cardApiProvider.get();
        navigationHelper = component.getBuildHelper();
        // The view logic gets all its collaborators here; its target view is attached later, in
        // onCreate.
        viewLogic = new DralaToViewLogic(component.contextProvider.get(),
            component.eventHandlerProvider.get(),
            component.sharedConfigurationProvider.get(),
            component.authenticationProvider.get(),
            component.logonSessionDataStoreProvider.get(),
            component.deviceInfoApiProvider.get(),
            component.everydayLogonFingerprintProvider.get(),
            component.analyticsProvider.get(),
            component.crashlyticsProvider.get(),
            component.getFeatureStore.get(),
            component.solleRaErrorProvider.get(),
            component.cardApiProvider.get(),
            component.everydayLogonPinProvider.get(),
            component.everydayLogonPasswordProvider.get(),
            component.appStateProvider.get(),
            component.garvelixDevicesRequestProvider.get(),
            component.getBuildHelper(),
            component.deviceRegistrationStoreProvider.get(),
            component.biometricProvider.get()
        );
    }

    /**
     * Used by the inner dialog listeners to reach the current view logic.
     */
    public final DralaToViewLogic getViewLogic() {
        return viewLogic;
    }

    /**
     * 1. Set up data bindings and view logic
     * 2. Attach the lifecycle components
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and then set as the content view; the cast needs the layout to
        // generate the DralaToBinding class.
        ViewDataBinding rawBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.everyday_login_activity, null, false);
        binding = (DralaToBinding) rawBinding;
        setContentView(binding.getRoot());
        // Gives the layout's binding expressions access to the view logic.
        binding.setViewLogic(viewLogic);

        // Attach the view delegate and restore the saved login state
        viewLogic.setTarget(viewDelegate);
        // Each creation marks the session as not authenticated and on the logon screen, including
        // recreation after a configuration change.
        viewLogic.logonSession.setAuthenticated(false);
        viewLogic.logonSession.setOnLogonScreen(true);
        // With no saved state the view logic keeps its current value; otherwise the saved flag is
        // used, which is false if the key is absent.
        viewLogic.hasPrompted = savedInstanceState != null ? savedInstanceState.getBoolean("bseas") : viewLogic.hasPrompted;
        String appStoreUrl;
        // The assignment inside the condition reads the saved string; it is used only when state
        // exists and the string is non-null, so a first launch or a saved null keeps
        // appVersionWarning unchanged.
        if (savedInstanceState == null || (appStoreUrl = savedInstanceState.getString("basu")) == null) {
            appStoreUrl = viewLogic.appVersionWarning;
        }
        viewLogic.appVersionWarning = appStoreUrl;
        // The saved panel is cast back from Serializable; a missing entry gives null and leaves
        // the current panel as it is.
        Panel savedPanel = (Panel) (savedInstanceState != null ? savedInstanceState.getSerializable("bndddo") : null);
        viewLogic.currentPanel = savedPanel == null ? viewLogic.currentPanel : savedPanel;
        // The panel then follows PIN availability: PIN when isPinLogonAvailable returns true,
        // PASSWORD otherwise, and this choice selects the branch below.
        Panel activePanel = viewLogic.isPinLogonAvailable() ? Panel.PIN : Panel.PASSWORD;
        viewLogic.currentPanel = activePanel;
        // After a prior prompt the chosen panel is made visible at once through the target, which
        // is viewDelegate: hideLoading shows the password panel and resetLogonFields shows the PIN
        // panel.
        if (viewLogic.hasPrompted) {
            switch (activePanel) {
                case PASSWORD:
                    viewLogic.target.hideLoading();
                    break;
                case PIN:
                    viewLogic.target.resetLogonFields();
                    break;
            }
        }
        if (viewLogic.sharedConfiguration.isLoggingEnabled()) {
            viewDelegate.showErrorCode(viewLogic.timeoutId);
        }

        // Attach lifecycle components directly to this activity's lifecycle
        getLifecycle().addObserver(viewLogic);
        // Both input panels observe the same lifecycle as the view logic; onDestroy removes these
        // same three observers.
        getLifecycle().addObserver(binding.passwordField);
        getLifecycle().addObserver(binding.pinField);

        // Track the application start workaround
        BNZApplication application = BNZApplication.instance;
        // The static instance may be null; tracking happens only when it exists and initialize
        // returns true, and the same label goes to both analytics and crashlytics.
        if (application != null && application.initialize()) {
            viewLogic.analytics.trackEvent("FastLogon", "ApplicationStartWorkaround");
            viewLogic.crashlytics.log("ApplicationStartWorkaround");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unhook lifecycle components
        getLifecycle().removeObserver(viewLogic);
        getLifecycle().removeObserver(binding.passwordField);
        getLifecycle().removeObserver(binding.pinField);
    }

    /**
     * Bind the dialog callbacks to this activity instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A dialog's callback is a plain field on the dialog, so a dialog recreated by the
        // fragment manager has none until these calls find it by request code and attach the
        // current listener. The request error dialog is not included because it is shown with no
        // callback.
        SGMaterialAlertDialogFragment.findAndBindCallback(getSupportFragmentManager(), FRAGMENT_DIALOG_REQUEST_CODE_FINGERPRINT, cancelListener);
        SGMaterialAlertDialogFragment.findAndBindCallback(getSupportFragmentManager(), FRAGMENT_DIALOG_REQUEST_CODE_APP_VERSION, storeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreate; the panel is stored as a Serializable,
        // which every enum is.
        outState.putBoolean("bseas", viewLogic.hasPrompted);
        outState.putString("basu", viewLogic.appVersionWarning);
        outState.putSerializable("bndddo", viewLogic.currentPanel);
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancels any biometric authentication still running when a login starts; it does nothing if
     * no prompt was ever shown.
     */
    private void showLoginStarted() {
        BiometricPrompt lastPrompt = biometricPrompt;
        if (lastPrompt != null) {
            lastPrompt.cancelAuthentication();
        }
    }

    /**
     * The two navigate methods differ only in which panel slides out before the target activity is
     * reached.
     */
    private void navigateToPinScreen(Class<? extends Activity> clazz, Integer blockedCardIndex, String blockedCardNumner) {
        DralaToPin dralaToPin = binding.pinField;
        hidePanel(dralaToPin, clazz, blockedCardIndex, blockedCardNumner);
    }

    private void navigateToPasswordScreen(Class<? extends Activity> clazz, Integer blockedCardIndex, String blockedCardNumner) {
        DralaToPassword dralaToPassword = binding.passwordField;
        hidePanel(dralaToPassword, clazz, blockedCardIndex, blockedCardNumner);
    }

    /**
     * Opens AuthenticationCheckActivity with two boolean flags set in the wrapper bundle stored
     * under BundleWrapperBundle; showLogonReset builds the same extras for ContactUsActivity.
     */
    private void clearFingerprintState() {
        Intent intent = new Intent(this, AuthenticationCheckActivity.class);
        Bundle authenticationCheckWrapper;
        if (intent.hasExtra("BundleWrapperBundle")) {
            authenticationCheckWrapper = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            authenticationCheckWrapper = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        authenticationCheckWrapper.putBoolean("BNZFBW_UCI", true);
        authenticationCheckWrapper.putBoolean("BNZFBW_SSA", true);
        startActivity(intent);
    }

    /**
     * Runs two animations at once: the container fades out with HideLogoListener, and the given
     * panel slides out to the bottom with a StartActivityListener. That listener carries the
     * target class and the blocked card index and number, so the next activity is left to the
     * panel's animation listener rather than started here.
     */
    private void hidePanel(View panel, Class<? extends Activity> clazz, Integer blockedCardIndex, String blockedCardNumner) {
        Animation hideContainerAnimation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_fade_out);
        hideContainerAnimation.setAnimationListener(new HideLogoListener(this));
        binding.container.startAnimation(hideContainerAnimation);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_slide_out_to_bottom);
        animation.setAnimationListener(new StartActivityListener(this, panel, clazz, blockedCardIndex, blockedCardNumner));
        panel.startAnimation(animation);
    }

    /**
     * Closes only the request error alert (code 2004); fingerprint and app version dialogs stay
     * open.
     */
    private void showLogoutForTimeout() {
        // Dismiss the request error alert if open
        DialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(getSupportFragmentManager(), FRAGMENT_DIALOG_REQUEST_CODE_REQUEST_ERROR);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showActualViewError(int resource) {
        // Error codes are not displayed on this screen
    }

    /**
     * Shows the message with a single positive button labelled Close. The callback is null, so
     * pressing it runs no listener code from this class, and onResume does not re-bind one.
     */
    private void showActualViewErrorMessage(String errorMessage) {
        String closeText = getString(R.string.Close);
        SGMaterialAlertDialogFragment dialog = new SGMaterialAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("MADFT", null);
        arguments.putString("MADFM", errorMessage);
        arguments.putString("MADFF", null);
        arguments.putString("MADFPOS", closeText);
        arguments.putString("MADFNEG", null);
        arguments.putString("MADFNEU", null);
        arguments.putBoolean("MADFIC", false);
        arguments.putBoolean("MADFIHS", false);
        arguments.putBoolean("MADFASL", true);
        arguments.putString("MADFBIU", null);
        dialog.setArguments(arguments);
        dialog.callback = null;
        dialog.showFromActivity(this, FRAGMENT_DIALOG_REQUEST_CODE_REQUEST_ERROR);
    }

    /**
     * Update is always the positive button. The Close negative button appears only when
     * isCloseEnabled is true, because a null label is passed otherwise, and the same flag fills
     * the boolean argument that the other dialogs here set to false. Example: isCloseEnabled false
     * gives a dialog whose only button is Update.
     */
    private void showActualViewAppVersionWarning(String errorMessage, boolean isCloseEnabled) {
        String closeText = isCloseEnabled ? getString(R.string.Close) : null;
        String updateText = getString(R.string.DralaTo_Update);
        SGMaterialAlertDialogFragment dialog = new SGMaterialAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("MADFT", null);
        arguments.putString("MADFM", errorMessage);
        arguments.putString("MADFF", null);
        arguments.putString("MADFPOS", updateText);
        arguments.putString("MADFNEG", closeText);
        arguments.putString("MADFNEU", null);
        arguments.putBoolean("MADFIC", isCloseEnabled);
        arguments.putBoolean("MADFIHS", false);
        arguments.putBoolean("MADFASL", true);
        arguments.putString("MADFBIU", null);
        dialog.setArguments(arguments);
        // StoreListener handles the Update press, and onResume re-attaches it after recreation.
        dialog.callback = storeListener;
        dialog.showFromActivity(this, FRAGMENT_DIALOG_REQUEST_CODE_APP_VERSION);
    }

    private void showActualViewPinLogon() {
        View dralaToPin = binding.pinField;
        showPanel(dralaToPin);
    }

    private void showActualViewLogonPrompt() {
        // Show password panel
        DralaToPassword dralaToPassword = binding.passwordField;
        showPanel(dralaToPassword);
    }

    /**
     * Despite its name, this reveals the password panel; onCreate reaches it through the target
     * when the PASSWORD panel was chosen after a prior prompt.
     */
    private void hideActualViewLoading() {
        // Reveal fields
        DralaToPassword dralaToPassword = binding.passwordField;
        dralaToPassword.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the PIN panel out and the password panel in, passing true as passwordLogin;
     * showActualViewPinPrompt does the reverse and passes false.
     */
    private void showActualViewPasswordPrompt(String errorMessage) {
        // Show password panel
        DralaToPin dralaToPin = binding.pinField;
        DralaToPassword dralaToPassword = binding.passwordField;
        swapPanels(dralaToPin, dralaToPassword, true, errorMessage);
    }

    /**
     * Slides the password panel in from the bottom; LoginFadeInListener receives this activity and
     * the panel for the end of the animation.
     */
    private void showActualViewPasswordLogon() {
        View dralaToPassword = binding.passwordField;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_slide_in_from_bottom);
        animation.setAnimationListener(new LoginFadeInListener(this, dralaToPassword));
        dralaToPassword.startAnimation(animation);
    }

    /**
     * Only makes the PIN panel visible; the field contents are not touched here.
     */
    private void resetActualViewLogonFields() {
        DralaToPin dralaToPin = binding.pinField;
        dralaToPin.setVisibility(View.VISIBLE);
    }

    private void showActualViewPinPrompt(String errorMessage) {
        // Show pin panel
        DralaToPassword dralaToPassword = binding.passwordField;
        DralaToPin dralaToPin = binding.pinField;
        swapPanels(dralaToPassword, dralaToPin, false, errorMessage);
    }

    /**
     * Any earlier fingerprint error alert is dismissed first, so an older dialog under request
     * code 2002 does not stay on screen beside the new one. Only a negative button is given, and
     * cancelListener answers it. The event bus then gets a DIALOG interaction event named after
     * this class, DralaToActivity.
     */
    private void showActualViewFingerprintError(String title, String message, String negativeButtonText) {
        dismissFingerprintPrompt();
        SGMaterialAlertDialogFragment dialog = new SGMaterialAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("MADFT", title);
        arguments.putString("MADFM", message);
        arguments.putString("MADFF", null);
        arguments.putString("MADFPOS", null);
        arguments.putString("MADFNEG", negativeButtonText);
        arguments.putString("MADFNEU", null);
        arguments.putBoolean("MADFIC", false);
        arguments.putBoolean("MADFIHS", false);
        arguments.putBoolean("MADFASL", true);
        arguments.putString("MADFBIU", null);
        dialog.setArguments(arguments);
        dialog.callback = cancelListener;
        dialog.showFromManager(getSupportFragmentManager(), FRAGMENT_DIALOG_REQUEST_CODE_FINGERPRINT);
        BaseLoginActivity baseLoginActivity = this;
        baseLoginActivity.getEventBus().onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.DIALOG, baseLoginActivity.getClass().getSimpleName()));
    }

    /**
     * Builds the system biometric prompt with its callbacks delivered on the main thread.
     * Confirmation is required and device credentials are not allowed, which is why the androidx
     * builder needs the negative button text. The new prompt replaces the stored one, so
     * showLoginStarted cancels only the latest.
     */
    private void showActualViewFingerprintDialog(String title, String message, String negativeButtonText, BiometricPrompt.AuthenticationCallback callback, BiometricPrompt.CryptoObject cryptoObject) {
        Executor executor = ContextCompat.getMainExecutor(getApplicationContext());

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(message)
            .setNegativeButtonText(negativeButtonText)
            .setConfirmationRequired(true)
            .setDeviceCredentialAllowed(false)
            .build();

        // Start listening for fingerprints
        biometricPrompt = new BiometricPrompt(this, executor, callback);
        BiometricPrompt prompt = biometricPrompt;
        if (prompt != null) {
            prompt.authenticate(promptInfo, cryptoObject);
        }
    }

    /**
     * Looks up the fingerprint error alert by request code and dismisses it if present; this does
     * not cancel the BiometricPrompt itself.
     */
    private void dismissFingerprintPrompt() {
        DialogFragment existing = SGMaterialAlertDialogFragment.findByRequestCode(getSupportFragmentManager(), FRAGMENT_DIALOG_REQUEST_CODE_FINGERPRINT);
        if (existing != null) {
            existing.dismiss();
        }
    }

    /**
     * Slides the PIN panel out to the bottom; HideOnEndListener receives the panel for the end of
     * the animation.
     */
    private void showFingerprintTitle() {
        // Hide pin panel
        View dralaToPin = binding.pinField;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_slide_out_to_bottom);
        animation.setAnimationListener(new HideOnEndListener(dralaToPin));
        dralaToPin.startAnimation(animation);
    }

    /**
     * Same as showFingerprintTitle, but for the password panel.
     */
    private void showFingerprintHint() {
        // Hide password panel
        View dralaToPassword = binding.passwordField;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_slide_out_to_bottom);
        animation.setAnimationListener(new HideOnEndListener(dralaToPassword));
        dralaToPassword.startAnimation(animation);
    }

    /**
     * Slides the PIN panel back in, in the same way showActualViewPasswordLogon does for the
     * password panel.
     */
    private void showFingerprintLogon() {
        View dralaToPin = binding.pinField;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_slide_in_from_bottom);
        animation.setAnimationListener(new LoginFadeInListener(this, dralaToPin));
        dralaToPin.startAnimation(animation);
    }

    /**
     * Moves the outgoing panel to the incoming panel's top over the duration from
     * R.integer.DralaTo_AnimationDuration. It then runs a CrossfadeRunnable built from the
     * incoming panel, that duration, the outgoing panel and a PanelSwitchRunnable. The outgoing
     * panel's layout top, which the y animation does not change, is passed on with the login flag
     * and the error message. Example: with the PIN panel at top 400 and the password panel at 120,
     * the PIN panel animates to y 120 before the crossfade runs.
     */
    private void swapPanels(View outPanel, final View inPanel, final boolean passwordLogin, final String errorMessage) {

        final float outTop = outPanel.getTop();
        final float inTop = inPanel.getTop();
        PanelSwitchRunnable inPanelAction = new PanelSwitchRunnable(this, outPanel, outTop, passwordLogin, errorMessage);

        long duration = getResources().getInteger(R.integer.DralaTo_AnimationDuration);
        Runnable runnable = new CrossfadeRunnable(inPanel, duration, outPanel, inPanelAction);

        // Animate the views
        outPanel.animate().y(inTop).setDuration(duration).withEndAction(runnable);

    }

    /**
     * Eases the whole container in from the bottom and, at the same time, slides the given panel
     * in with a ViewFadeInListener that gets this activity and the panel.
     */
    private void showPanel(View view) {

        // Show panel
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_ease_in_from_bottom);
        binding.container.startAnimation(fadeInAnimation);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.everyday_login_slide_in_from_bottom);
        animation.setAnimationListener(new ViewFadeInListener(this, view));
        view.startAnimation(animation);

    }

    /**
     * Handles the positive button of the app version dialog by opening the store link through the
     * view logic's target.
     */
    private class StoreListener extends SGMaterialAlertDialogFragment.DialogCallback {

        @Override
        public void onPositive() {
            DralaToViewLogic logic = getViewLogic();
            String url = logic.appVersionWarning;
            // Fall back to the default store link when none is known
            if (url == null || url.isEmpty()) {
                url = logic.context.getString(R.string.DralaTo_AppstoreUrl);
            }
            // showAlert builds a VIEW intent from the URI string and starts it. Example:
            // appVersionWarning null or empty opens the DralaTo_AppstoreUrl resource; any other
            // value is parsed as given.
            logic.target.showAlert("android.intent.action.VIEW", url);
        }
    }

    /**
     * Attached to the fingerprint error alert; pressing its negative button records a
     * BiometricLogon Cancel analytics event.
     */
    private class CancelListener extends SGMaterialAlertDialogFragment.DialogCallback {

        @Override
        public void onNegative() {
            // Only respond to cancel actions
            getViewLogic().analytics.trackEvent("BiometricLogon", "Cancel");
        }
    }

    /**
     * Passed to viewLogic.setTarget in onCreate; as a field initializer it is set while the object
     * is constructed, so it is non-null by then. Each method forwards to this activity, except the
     * three that start ContactUsActivity, an external VIEW intent or AuthenticationRequestActivity
     * directly.
     */
    public final DralaToViewLogic.DralaToView viewDelegate = new DralaToViewLogic.DralaToView() {

        @Override
        public void showErrorCode(int index) {
            DralaToActivity.this.showActualViewError(index);
        }

        @Override
        public void showErrorMessage(String errorMessage) {
            DralaToActivity.this.showActualViewErrorMessage(errorMessage);
        }

        @Override
        public void showAppVersionWarning(String errorMessage, boolean isCloseEnabled) {
            DralaToActivity.this.showActualViewAppVersionWarning(errorMessage, isCloseEnabled);
        }

        @Override
        public void showPinLogon() {
            DralaToActivity.this.showActualViewPinLogon();
        }

        @Override
        public void showLoginStarted() {
            // Cancels the running biometric prompt, if there is one.
            DralaToActivity.this.showLoginStarted();
        }

        @Override
        public void showLogonPrompt() {
            DralaToActivity.this.showActualViewLogonPrompt();
        }

        @Override
        public void hideLoading() {
            DralaToActivity.this.hideActualViewLoading();
        }

        @Override
        public void showPasswordPrompt(String errorMessage) {
            DralaToActivity.this.showActualViewPasswordPrompt(errorMessage);
        }

        @Override
        public void showPasswordLogon() {
            DralaToActivity.this.showActualViewPasswordLogon();
        }

        @Override
        public void showPinPrompt(String errorMessage) {
            DralaToActivity.this.showActualViewPinPrompt(errorMessage);
        }

        @Override
        public void showFingerprintError(String title, String message, String negativeButtonText) {
            DralaToActivity.this.showActualViewFingerprintError(title, message, negativeButtonText);
        }

        @Override
        public void showFingerprintDialog(String title, String message, String negativeButtonText, BiometricPrompt.AuthenticationCallback authenticationCallback, BiometricPrompt.CryptoObject cryptoObject) {
            DralaToActivity.this.showActualViewFingerprintDialog(title, message, negativeButtonText, authenticationCallback, cryptoObject);
        }

        @Override
        public void dismissFingerprintPrompt() {
            DralaToActivity.this.dismissFingerprintPrompt();
        }

        @Override
        public void showFingerprintTitle() {
            DralaToActivity.this.showFingerprintTitle();
        }

        @Override
        public void showFingerprintHint() {
            DralaToActivity.this.showFingerprintHint();
        }

        @Override
        public void showFingerprintLogon() {
            DralaToActivity.this.showFingerprintLogon();
        }

        @Override
        public void showLogonReset() {
            // Starts ContactUsActivity with the same two wrapper flags that clearFingerprintState
            // sets.
            Intent intent = new Intent(DralaToActivity.this, ContactUsActivity.class);
            Bundle contactUsWrapper;
            if (intent.hasExtra("BundleWrapperBundle")) {
                contactUsWrapper = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                contactUsWrapper = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            }
            contactUsWrapper.putBoolean("BNZFBW_UCI", true);
            contactUsWrapper.putBoolean("BNZFBW_SSA", true);
            startActivity(intent);
        }

        @Override
        public void showAlert(String intentAction, String uriString) {
            DralaToActivity dralaToActivity = DralaToActivity.this;
            Intent intent = new Intent(intentAction);
            // Uri.parse needs a non-null string; StoreListener provides one by falling back to the
            // resource URL.
            intent.setData(Uri.parse(uriString));
            dralaToActivity.startActivity(intent);
        }

        @Override
        public void navigateToPinScreen(Class<? extends Activity> activityClass, Integer id, String name) {
            DralaToActivity.this.navigateToPinScreen(activityClass, id, name);
        }

        @Override
        public void navigateToPasswordScreen(Class<? extends Activity> activityClass, Integer id, String name) {
            DralaToActivity.this.navigateToPasswordScreen(activityClass, id, name);
        }

        @Override
        public void logoutForTimeout() {
            DralaToActivity.this.showLogoutForTimeout();
        }

        @Override
        public void showMultiChannelAuth(AuthRequestDto authRequest) {
            Intent intent = new Intent(DralaToActivity.this, AuthenticationRequestActivity.class);
            // CLEAR_TOP clears any activities above an existing AuthenticationRequestActivity in
            // the task, so a second copy is not stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle multiChannelAuthWrapper = intent.hasExtra("BundleWrapperBundle")
                ? intent.getBundleExtra("BundleWrapperBundle")
                : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            // putSerializable takes a Serializable, so the request is stored as one inside the
            // wrapper bundle.
            multiChannelAuthWrapper.putSerializable("MCABW_AR", authRequest);
            startActivity(intent);
        }

        @Override
        public void clearFingerprintState() {
            DralaToActivity.this.clearFingerprintState();
        }

        @Override
        public void resetLogonFields() {
            // Reached from onCreate when the PIN panel was chosen after a prior prompt.
            DralaToActivity.this.resetActualViewLogonFields();
        }
    };
}
