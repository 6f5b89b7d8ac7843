/*
 * Runs the authentication mode screen and connects it to AuthenticationModeViewLogic. The
 * constructor builds the view logic and two anonymous callbacks. One is a Delegate that turns
 * view-logic requests into navigation and bottom-sheet control. The other is a listener for the
 * mode setup sheet that stores the shown-panel flag. onCreate binds the layout, creates the sheet,
 * installs the delegate through a weak proxy and tracks the screen once per saved state, after
 * which the view logic observes the lifecycle until onDestroy.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.databinding.AuthenticationModeBinding;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.modesetup.logic.ModeSetupViewLogic;
import app.modesetup.view.ModeSetupSheet;
import app.payment.actionsheet.BaseBottomSheetFragment;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.contactus.ui.ContactUsActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationCheckActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestActivity;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.logic.AuthenticationModeViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;

public final class AuthenticationModeActivity extends VariantSpecificLoginActivity {

    /**
     * Created in onCreate; showBottomSheet and dismissBottomSheet use it, and the view logic calls
     * them from ON_RESUME and ON_PAUSE, which come after onCreate.
     */
    public ModeSetupSheet bottomSheetDialog;
    public AuthenticationModeViewLogic viewLogic;
    public AuthenticationModeBinding binding;
    /**
     * Attached to the sheet's own view logic each time showBottomSheet runs.
     */
    public final ModeSetupViewLogic.ModeSetupViewListener bottomSheetDelegate;
    public final AuthenticationModeViewLogic.Delegate delegate;

    public AuthenticationModeActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        eventBus = appComponent.sessionStoreProvider.get();
        interactionTimeout = appComponent.cardApiProvider.get();
        navigationHelper = appComponent.getAccountSummary();

        // Passed in the order the constructor takes them: preference store, event bus, analytics.
        viewLogic = new AuthenticationModeViewLogic(
                appComponent.getAccountSummary(),
                appComponent.sessionProvider.get(),
                appComponent.getPasswordStore.get()
        );

        // Both choosing a mode and dismissing the sheet set the flag that uiResumed checks, so the
        // panel stops appearing after either, and both close the sheet.
        bottomSheetDelegate = new ModeSetupViewLogic.ModeSetupViewListener() {
            @Override
            public void onModeSelected() {
                viewLogic.sharedPreferences.putBooleanByKey(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, true);
                // Goes through the view logic's target, so this reaches the delegate's
                // dismissBottomSheet, which dismisses bottomSheetDialog.
                viewLogic.target.dismissBottomSheet();
            }

            @Override
            public void onDismissed() {
                viewLogic.sharedPreferences.putBooleanByKey(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, true);
                viewLogic.target.dismissBottomSheet();
            }
        };

        delegate = new AuthenticationModeViewLogic.Delegate() {
            @Override
            public void openAuthenticationCheck() {
                // Opens the check screen with two boolean flags set to true inside the wrapped
                // bundle; openContactUs and openModeInfo pass the same two flags.
                Intent intent = new Intent(AuthenticationModeActivity.this, AuthenticationCheckActivity.class);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
                bundle.putBoolean("BNZFBW_UCI", true);
                bundle.putBoolean("BNZFBW_SSA", true);
                startActivity(intent);
            }

            @Override
            public void openContactUs() {
                Intent intent = new Intent(AuthenticationModeActivity.this, ContactUsActivity.class);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
                bundle.putBoolean("BNZFBW_UCI", true);
                bundle.putBoolean("BNZFBW_SSA", true);
                startActivity(intent);
            }

            @Override
            public void finishAll() {
                // finishAffinity closes this activity and those below it with the same affinity,
                // so leaving this screen does not return to the previous one.
                finishAffinity();
            }

            @Override
            public void openAuthenticationRequest(AuthRequestDto dto) {
                Intent intent = new Intent(AuthenticationModeActivity.this, AuthenticationRequestActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the request screen is already in the task, the
                // activities above it are finished, so repeated requests do not pile up on the
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
                // The request travels inside the wrapped bundle as a Serializable under key
                // MCABW_AR.
                bundle.putSerializable("MCABW_AR", dto);
                startActivity(intent);
            }

            @Override
            public void showBottomSheet() {
                ModeSetupSheet dialog = bottomSheetDialog;
                // The sheet's view logic gets a fresh proxy for bottomSheetDelegate before each
                // show, so its mode-selected and dismissed callbacks reach this activity.
                ServiceProxy bottomSheetViewLogic = dialog.bottomSheetViewLogic;
                bottomSheetViewLogic.target = WeakProxies.create(bottomSheetDelegate, bottomSheetViewLogic.targetClass);
                // Shown through the support fragment manager with
                // BaseBottomSheetFragment.CLASS_NAME as its tag.
                bottomSheetDialog.show(getSupportFragmentManager(), BaseBottomSheetFragment.CLASS_NAME);
            }

            @Override
            public void dismissBottomSheet() {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void openModeInfo() {
                Intent intent = new Intent(AuthenticationModeActivity.this, AuthenticationModeInfoActivity.class);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
                bundle.putBoolean("BNZFBW_UCI", true);
                bundle.putBoolean("BNZFBW_SSA", true);
                startActivity(intent);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Goes through the view logic's proxy to finishAll instead of calling super.onBackPressed.
        viewLogic.target.finishAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as false on a first creation and is restored from bsvl after recreation, so
        // AuthenticatorOnlyMode is tracked only once.
        boolean authenticatorModeShown = false;
        binding = (AuthenticationModeBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.authentication_mode_activity, null, false);
        setContentView(binding.getRoot());
        binding.setLogic(viewLogic);
        // A new sheet instance is made on every onCreate, before any resume can ask for it to be
        // shown.
        bottomSheetDialog = new ModeSetupSheet();
        // Installed before the observer is added below, so the ON_RESUME handler that may show the
        // sheet finds a target.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        if (savedInstanceState != null) {
            authenticatorModeShown = savedInstanceState.getBoolean("bsvl");
        }
        viewLogic.authenticatorModeShown = authenticatorModeShown;
        if (!authenticatorModeShown) {
            viewLogic.analytics.trackScreen("AuthenticatorOnlyMode");
            viewLogic.authenticatorModeShown = true;
        }
        // From here on the view logic's ON_RESUME and ON_PAUSE handlers run; the observer is
        // removed in onDestroy.
        getLifecycle().addObserver(viewLogic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(viewLogic);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same bsvl key that onCreate reads back.
        outState.putBoolean("bsvl", viewLogic.authenticatorModeShown);
        super.onSaveInstanceState(outState);
    }

}
