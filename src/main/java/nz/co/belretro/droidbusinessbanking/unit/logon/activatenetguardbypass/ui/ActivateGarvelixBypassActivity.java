/*
 * Hosts the bypass step. The constructor builds the view logic from the application component's
 * providers. onCreate inflates and binds the layout, points the view logic's target at this
 * activity's navigator and registers the view logic as a lifecycle observer, and onDestroy removes
 * it. Each navigation the view logic asks for becomes an explicit Intent to the resolved activity
 * class, with any error code or message placed in a wrapper bundle. close finishes this activity.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di2.AppComponent;
import app.databinding.ActivateGarvelixBypassBinding;
import app.style.UiUtils;
import app.proxy.WeakProxies;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.logic.ActivateGarvelixBypassViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

/**
 * Hosts the Garvelix bypass step and routes all navigation requested by the view logic.
 */
public final class ActivateGarvelixBypassActivity extends VariantSpecificLoginActivity {

    public ActivateGarvelixBypassViewLogic viewLogic;

    public ActivateGarvelixBypassBinding binding;

    public ActivateGarvelixBypassActivity() {
        super();


        {
            // The component is looked up in the constructor, so the view logic exists before
            // onCreate binds it to the layout.
            final AppComponent component = (AppComponent)UiUtils.getAppComponent();

            // These three fields are inherited. They are assigned here from the same component
            // that supplies the view logic.
            eventBus = component.sessionStoreProvider.get();
            interactionTimeout = component.cardApiProvider.get();
            navigationHelper = component.getAccountSummary();

            // The providers are passed by position and must match the order of the view logic
            // constructor's parameters.
            viewLogic = new ActivateGarvelixBypassViewLogic(
                    component.contextProvider.get(),
                    component.getFeatureStore.get(),
                    component.getSessionStoreHelperProvider.get(),
                    component.getSecurity.get(),
                    component.logonSessionDataStore.get(),
                    component.loginFormStore.get(),
                    component.getPasswordStore.get(),
                    component.sessionStoreProvider.get(),
                    component.cardApiProvider.get(),
                    component.getPushToken.get());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        {
            super.onCreate(savedInstanceState);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        {
            // Inflated with no parent and not attached; setContentView below attaches the root.
            final ViewDataBinding dataBinding =
                    DataBindingUtil.inflate(getLayoutInflater(), R.layout.activate_garvelix_bypass_activity, null, false);
            binding = (ActivateGarvelixBypassBinding)dataBinding;
        }

        {
            setContentView(binding.getRoot());
            binding.setViewLogic(viewLogic);
            // The status panel's text while the device registers
            viewLogic.viewState.title.set(getString(R.string.PleaseWaitEllipsis));
        }

        {
            // The target is set before the observer is added, so uiResumed and the callbacks
            // always have a navigator to call.
            viewLogic.target = WeakProxies.create(navigator, viewLogic.targetClass);
            // This navigator's ignore does nothing, so this call has no effect here.
            if (viewLogic.sharedConfigurationProvider.getTimeoutSeconds() > 0) {
                navigator.ignore(viewLogic.timeoutSeconds);
            }
            // Registering in onCreate means the view logic's resume and pause handlers run on
            // every resume and pause of this activity.
            getLifecycle().addObserver(viewLogic);
        }
    }

    @Override
    public void onDestroy() {
        {
            super.onDestroy();

            // Removing the observer here means no further lifecycle calls reach the view logic
            // after destruction.
            getLifecycle().removeObserver(viewLogic);
        }
    }

    @Override
    public void onBackPressed() {
        {
            // Back does not call the superclass. It goes to the screen resolved with the BACK
            // input and then finishes this one.
            viewLogic.target.navigateTo(
                    viewLogic.logonStateMapper.resolve(ActivateGarvelixBypassViewLogic.class, LogonInput.BACK));
            viewLogic.target.close();
        }
    }

    public final ActivateGarvelixBypassViewLogic.Navigator navigator = new ActivateGarvelixBypassViewLogic.Navigator() {

        @Override
        public void close() {
            ActivateGarvelixBypassActivity.this.finish();
        }


        @Override
        public void ignore(final int i) {
            // left blank
        }

        @Override
        public void navigateTo(Class<? extends Activity> clazz) {
            Intent intent = new Intent(ActivateGarvelixBypassActivity.this, clazz);
            startActivity(intent);
        }

        @Override
        public void navigateWithCode(Class<? extends Activity> clazz, int errorCode) {
            Intent intent = new Intent(ActivateGarvelixBypassActivity.this, clazz);
            // A freshly built Intent has no extras, so the helper branch is the one taken here.
            // The code is stored under "HAEC" in the wrapper bundle.
            Bundle extras = intent.hasExtra("BundleWrapperBundle")
                    ? intent.getBundleExtra("BundleWrapperBundle")
                    : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            extras.putInt("HAEC", errorCode);
            startActivity(intent);
        }

        @Override
        public void navigateWithError(Class<? extends Activity> clazz, String errorMessage) {
            Intent intent = new Intent(ActivateGarvelixBypassActivity.this, clazz);
            Bundle extras = intent.hasExtra("BundleWrapperBundle")
                    ? intent.getBundleExtra("BundleWrapperBundle")
                    : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            // Same bundle handling as navigateWithCode, but the message text is stored under
            // "HAEM".
            extras.putString("HAEM", errorMessage);
            startActivity(intent);
        }
    };
}
