/*
 * Hosts the bypass-error logon screen and wires it to BypassErrorViewLogic. The constructor pulls
 * every dependency from the app component and builds an anonymous ViewCallbacks that turns logic
 * requests into activity actions. onCreate binds the layout, points the logic's target at a proxy
 * of those callbacks, fills the message and registers the logic as a lifecycle observer. Back
 * press and the up arrow both route to goBack, and a saved boolean keeps the screen-view log from
 * repeating after recreation.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.databinding.BypassErrorBinding;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.logic.BypassErrorViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;

public final class BypassErrorActivity extends VariantSpecificLoginActivity {

    public static final int deviceId = 0;
    public BypassErrorViewLogic viewLogic;
    public final BypassErrorViewLogic.ViewCallbacks delegate;

    public BypassErrorActivity() {
        // Dependencies are taken in the constructor, before onCreate, so the inherited eventBus is
        // already set when BaseLoginActivity's setContentView and onUserInteraction use it.
        AppComponent sdkComponent = (AppComponent) UiUtils.getAppComponent();

        eventBus = sdkComponent.eventBusFactory.get();
        interactionTimeout = sdkComponent.customizableFeatureFactory.get();
        navigationHelper = sdkComponent.preferenceStore();

        viewLogic = new BypassErrorViewLogic(sdkComponent.getCustomisationsFactory.get(), sdkComponent.contextProvider.get(), sdkComponent.eventBusFactory.get()
                , sdkComponent.customizableFeatureFactory.get(), sdkComponent.sharedPreferenceStoreFactory.get(), sdkComponent.secureStorageFactory.get());

        delegate = new BypassErrorViewLogic.ViewCallbacks() {
            @Override
            public void navigateTo(Class<? extends Activity> clazz) {
                startActivity(new Intent(BypassErrorActivity.this, clazz));
            }

            @Override public void dialNumber(String  phoneNumber) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                i.setData(Uri.parse(phoneNumber));
                startActivity(i);
            }

            @Override
            public void finish() {
                BypassErrorActivity.this.finish();
            }

            @Override
            public void onEventId(int currentTimoutId) {
                // This screen does not react to the timeout id
            }
        };
    }

    @Override public void onBackPressed() {
        viewLogic.goBack();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle("");

        BypassErrorBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.bypass_error_activity, null, false);
        setContentView(binding.getRoot());
        binding.setLogic(viewLogic);

        // The target is set after binding and before the lifecycle observer is added, so goBack
        // and onEvent have somewhere to send calls once the screen resumes.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        boolean shown = false;
        // On first launch there is no bundle, so shown stays false and the view is logged; after
        // recreation the saved true suppresses a second log.
        if (savedInstanceState != null) {
            shown = savedInstanceState.getBoolean("bsvl");
        }
        viewLogic.shown = shown;
        // Log the screen only the first time it is shown
        if (!shown) {
            viewLogic.analytics.logScreen("LoginGarveLixBypassExpired");
            viewLogic.shown = true;
        }
        viewLogic.state.message.set(viewLogic.context.getString(R.string.BypassError_ErrorMessage));
        // A timeout of zero or less skips the callback; with a positive value the callback still
        // does nothing on this screen.
        if (viewLogic.sharedConfiguration.getTimeoutSeconds() > 0) {
            delegate.onEventId(viewLogic.expectedEventId);
        }

        // Added last, so ON_RESUME later calls uiResumed with the target already set, registering
        // the listener and the timeout.
        getLifecycle().addObserver(viewLogic);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key onCreate reads back.
        outState.putBoolean("bsvl", viewLogic.shown);
        super.onSaveInstanceState(outState);
    }

    @Override public boolean onSupportNavigateUp() {
        viewLogic.goBack();
        return true;
    }
}
