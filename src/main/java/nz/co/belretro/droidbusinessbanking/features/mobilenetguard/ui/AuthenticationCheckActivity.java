/*
 * Runs the authentication check screen and routes its outcome. The constructor gets dependencies
 * from the app component and builds the view logic. onCreate binds the layout to the view logic,
 * hands it the ViewCallbacks target, registers it for lifecycle events, then starts the timeout
 * and the multi-channel request. The view logic then drives the screen only through ViewCallbacks,
 * which turn its requests into dialogs, navigation, finishing or a fatal error.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.AuthenticationCheckBinding;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.style.UiUtils;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationCheckViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;

public final class AuthenticationCheckActivity extends BNZActionBarActivity {
    /**
     * The only object handed to the view logic as its target; it is built in the constructor so it
     * exists before onCreate passes it on.
     */
    public final ViewCallbacks callbacks;
    public AuthenticationCheckViewLogic viewLogic;

    public AuthenticationCheckActivity() {
        // The constructor runs before onCreate, so every dependency is resolved when the activity
        // is created; the cast assumes the returned component is an AppComponent.
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        this.presenter = appComponent.getSecureStorage();
        this.viewLogic = new AuthenticationCheckViewLogic(appComponent.contextProvider.get(), appComponent.passwordStoreProvider.get(), appComponent.getDeviceIdProvider(), appComponent.sessionDataStoreProvider.get(), appComponent.cardApiProvider.get());
        this.callbacks = new ViewCallbacks();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AuthenticationCheckBinding binding = (AuthenticationCheckBinding) DataBindingUtil.setContentView(this, R.layout.authentication_check_activity);
        binding.setViewLogic(this.viewLogic);
        // The target must be set before the timeout and request start below, otherwise their
        // results would have no view to reach.
        this.viewLogic.setTarget(this.callbacks);
        Lifecycle lifecycle = getLifecycle();
        // As an observer, the view logic follows this activity's lifecycle events from here on.
        lifecycle.addObserver(this.viewLogic);
        AuthenticationCheckViewLogic authenticationCheckViewLogic = this.viewLogic;
        // The 2-second timeout starts before the request; the view logic falls back to the mobile
        // authenticator if it fires first.
        authenticationCheckViewLogic.interactionTimeout.addTimeout(2);
        // The callback is set before the request so the reply is not missed.
        authenticationCheckViewLogic.multiChannelRequests.setCallback(authenticationCheckViewLogic.authenticationCallback);
        authenticationCheckViewLogic.multiChannelRequests.onLoaded();
    }

    public final class ViewCallbacks implements AuthenticationCheckViewLogic.View {
        ViewCallbacks() {
        }

        @Override
        public void showDialog(String errorMessage, String okButtonText, boolean cancelable) {
            // A simple dialog with no title and only the one button text, shown with request code
            // 0.
            SGMaterialAlertDialogFragment.newInstanceSimple((String) null, errorMessage, okButtonText, (String) null, (String) null, cancelable).showFromActivity(AuthenticationCheckActivity.this, 0);
        }

        @Override
        public void finish() {
            AuthenticationCheckActivity.this.finish();
        }

        @Override
        public void openActivity(Class<? extends Activity> clazz) {
            AuthenticationCheckActivity.this.startActivity(new Intent(AuthenticationCheckActivity.this, clazz));
        }

        @Override
        public void openActivityWithResult(Class<? extends Activity> clazz, AuthRequestDto authRequestDto) {
            Intent intent = new Intent(AuthenticationCheckActivity.this, clazz);
            intent.addFlags(67108864);
            // Reuse the wrapper bundle if the intent already carries one
            Bundle bundle = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                    : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            // The request object travels inside the wrapper bundle under "MCABW_AR", so the opened
            // activity must look inside that bundle to find it.
            bundle.putSerializable("MCABW_AR", authRequestDto);
            AuthenticationCheckActivity.this.startActivity(intent);
        }

        @Override
        public void showError(int errorCode, String errorMessage) {
            // Errors go to the application-wide handler, with this activity as the screen to
            // report them from.
            BNZApplication.instance.showFatalError(errorCode, errorMessage, AuthenticationCheckActivity.this);
        }
    }
}
