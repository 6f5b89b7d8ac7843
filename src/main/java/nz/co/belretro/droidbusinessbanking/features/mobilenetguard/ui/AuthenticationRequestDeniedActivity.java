/*
 * Shows the screen for a denied authentication request. The constructor builds the view logic from
 * stores taken from the app component. onCreate sets up the action bar, gives the view logic its
 * target, binds the layout, and then uses the view logic's target to underline the two contact
 * texts and set the loading flag from a stored preference. ViewCallbacks carries out the view
 * logic's requests: dialling, finishing, underlining text, dialogs and fatal errors.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.AuthRequestDeniedBinding;
import app.style.UiUtils;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestDeniedViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;

public final class AuthenticationRequestDeniedActivity extends BNZActionBarActivity {
    public final ViewCallbacks callbacks;
    public AuthRequestDeniedBinding binding;
    public AuthenticationRequestDeniedViewLogic viewLogic;

    public AuthenticationRequestDeniedActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        this.presenter = appComponent.getSecureStorage();
        this.viewLogic = new AuthenticationRequestDeniedViewLogic(appComponent.contextProvider.get(), appComponent.passwordStoreProvider.get(), appComponent.sessionDataStoreProvider.get(), appComponent.cardApiProvider.get(), appComponent.pushTokenDataStoreProvider.get(), appComponent.logonSessionDataStoreProvider.get(), appComponent.getAccountSummary());
        this.callbacks = new ViewCallbacks();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An empty title leaves the action bar with only the close icon set below.
        setActionBarTitle("");
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null when the activity has no action bar, so the icon is
        // only set when one exists.
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_sgblue);
        }
        // Setting the target before the layout is bound is fine because nothing calls it until the
        // showDetail and showHeading calls further down.
        this.viewLogic.setTarget(this.callbacks);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.authentication_request_denied_activity);
        AuthRequestDeniedBinding authRequestDeniedBinding = (AuthRequestDeniedBinding) contentView;
        // The binding must be stored before the target calls below, since showDetail and
        // showHeading read binding.messageText and binding.titleText.
        this.binding = authRequestDeniedBinding;
        authRequestDeniedBinding.setViewLogic(this.viewLogic);
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(this.viewLogic);
        AuthenticationRequestDeniedViewLogic authenticationRequestDeniedViewLogic = this.viewLogic;
        // These calls go through the view logic's target instead of the callbacks field, so they
        // reach the activity through whatever setTarget installed.
        AuthenticationRequestDeniedViewLogic.View delegate = authenticationRequestDeniedViewLogic.target;
        String contactText = authenticationRequestDeniedViewLogic.context.getString(R.string.auth_request_denied_sub_header_contact);
        // The contact text is underlined in the message view; the overseas contact text below goes
        // to the title view.
        delegate.showDetail(contactText);
        AuthenticationRequestDeniedViewLogic.View overseasDelegate = authenticationRequestDeniedViewLogic.target;
        String overseasContactText = authenticationRequestDeniedViewLogic.context.getString(R.string.auth_request_denied_sub_header_contact_overseas);
        overseasDelegate.showHeading(overseasContactText);
        // Full mode is the inverse of the authenticator-only preference. When the key is absent it
        // reads as false, so full mode is enabled. The layout hides the change-password button
        // while state.loading is set, so the flag holds the authenticator-only value itself.
        authenticationRequestDeniedViewLogic.state.loading.set(authenticationRequestDeniedViewLogic.sharedPreferences.getBoolean(CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE, false));
    }

    public final class ViewCallbacks implements AuthenticationRequestDeniedViewLogic.View {
        ViewCallbacks() {
        }

        @Override
        public void showDescription(String phoneNumber) {
            // Uri.parse adds no scheme, so phoneNumber must already be a full URI such as one
            // starting with tel:; ACTION_DIAL only opens the dialer and does not place the call.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(phoneNumber));
            AuthenticationRequestDeniedActivity.this.startActivity(intent);
        }

        @Override
        public void finish() {
            AuthenticationRequestDeniedActivity.this.finish();
        }

        @Override
        public void showDetail(String linkText) {
            // Needs the binding set in onCreate; if it were called earlier, binding would still be
            // null.
            UiUtils.underlineText(AuthenticationRequestDeniedActivity.this.binding.messageText, linkText);
        }

        @Override
        public void showHeading(String linkText) {
            UiUtils.underlineText(AuthenticationRequestDeniedActivity.this.binding.titleText, linkText);
        }

        @Override
        public void showDialog(String errorMessage, String okButtonText, boolean cancelable) {
            // Same simple dialog as elsewhere: no title, one button, request code 0.
            SGMaterialAlertDialogFragment.newInstanceSimple((String) null, errorMessage, okButtonText, (String) null, (String) null, cancelable).showFromActivity(AuthenticationRequestDeniedActivity.this, 0);
        }

        @Override
        public void showError(int errorCode, String errorMessage) {
            BNZApplication.instance.showFatalError(errorCode, errorMessage, AuthenticationRequestDeniedActivity.this);
        }
    }
}
