/*
 * Shows an authentication error whose title and message come from the starting intent. The
 * constructor builds the view logic from stores taken from the app component. onCreate binds the
 * layout, registers the view logic for lifecycle events, sets its target, records the
 * "AuthenticatorError" screen, and copies the title and message from the extras into the view
 * logic's state. ViewCallbacks lets the view logic only close the screen.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.AuthRequestErrorBinding;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestErrorViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;

public final class AuthenticationRequestErrorActivity extends BNZActionBarActivity {
    public final ViewCallbacks callbacks;
    public AuthenticationRequestErrorViewLogic viewLogic;

    public AuthenticationRequestErrorActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        this.presenter = appComponent.getSecureStorage();
        this.viewLogic = new AuthenticationRequestErrorViewLogic(appComponent.passwordStoreProvider.get(), appComponent.sessionDataStoreProvider.get(), appComponent.cardApiProvider.get(), appComponent.pushTokenDataStoreProvider.get());
        this.callbacks = new ViewCallbacks();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AuthRequestErrorBinding binding = (AuthRequestErrorBinding) DataBindingUtil.setContentView(this, R.layout.authentication_request_error_activity);
        binding.setViewLogic(this.viewLogic);
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(this.viewLogic);
        AuthenticationRequestErrorViewLogic authenticationRequestErrorViewLogic = this.viewLogic;
        AuthenticationRequestErrorViewLogic.View delegate = this.callbacks;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The target field is assigned here directly, not through a setter, to a WeakProxies
        // wrapper around the callbacks built for the view logic's targetClass.
        authenticationRequestErrorViewLogic.target = WeakProxies.create(delegate, authenticationRequestErrorViewLogic.targetClass);
        authenticationRequestErrorViewLogic.analytics.trackScreen("AuthenticatorError");
        // With no extras at all, title and message keep whatever the state already holds.
        if (extras != null) {
            // The values may be nested inside a wrapper bundle
            if (extras.containsKey("BundleWrapperBundle")) {
                extras = extras.getBundle("BundleWrapperBundle");
            }
            // getString returns null for a missing key, so an absent message or title sets null in
            // the state.
            authenticationRequestErrorViewLogic.state.message.set(extras.getString("AREBW_M"));
            authenticationRequestErrorViewLogic.state.title.set(extras.getString("AREBW_T"));
        }
    }

    public final class ViewCallbacks implements AuthenticationRequestErrorViewLogic.View {
        ViewCallbacks() {
        }

        @Override
        public void finish() {
            // This is the only action the view logic can ask of this screen.
            AuthenticationRequestErrorActivity.this.finish();
        }
    }
}
