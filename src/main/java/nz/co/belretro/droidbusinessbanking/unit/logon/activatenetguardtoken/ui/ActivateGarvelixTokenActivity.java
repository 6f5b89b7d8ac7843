/*
 * Runs the screen where the user types a six-digit token code, in one of two modes chosen by the
 * device status. The constructor takes its dependencies from the app component, builds
 * ActivateGarvelixTokenViewLogic and defines an anonymous View delegate. onCreate hands that
 * delegate to the view logic through a weak proxy, binds the layout, tracks the screen view once
 * per saved state, sets the title and mode, restores typed text and configures the input field.
 * Only after that does it register the view logic as a lifecycle observer. onSaveInstanceState
 * writes the three keys that onCreate reads back.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.databinding.GarvelixTokenBindingBase;
import app.proxy.WeakProxies;
import app.ui.UiHelper;
import app.logon.garvelix.GarvelixTokenTextWatcher;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

public final class ActivateGarvelixTokenActivity extends VariantSpecificLoginActivity {

    public static final int defaultCode = 0;
    /**
     * Built once in the constructor and shared with the binding, the lifecycle and both back
     * paths, which all go through goBack.
     */
    public ActivateGarvelixTokenViewLogic viewLogic;
    /**
     * Null until onCreate inflates the layout, so delegate methods that read it, such as
     * showLoading, must not run before then.
     */
    public GarvelixTokenBindingBase binding;
    /**
     * The view logic receives a proxy made by WeakProxies.create from this object in onCreate, not
     * the object itself; this field is the activity's own reference to it.
     */
    public final ActivateGarvelixTokenViewLogic.View delegate;

    public ActivateGarvelixTokenActivity() {
        // Dependencies are resolved in the constructor, before onCreate, so the view logic already
        // exists when any lifecycle callback runs.
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

        // These three fields are not declared in this class, so they come from
        // VariantSpecificLoginActivity; they are set before the view logic is built.
        eventBus = appComponent.sessionStoreProvider.get();
        interactionTimeout = appComponent.cardApiProvider.get();
        navigationHelper = appComponent.getAccountSummary();
        // Fourteen arguments are passed by position, so reordering them changes which dependency
        // each constructor parameter receives.
        viewLogic = new ActivateGarvelixTokenViewLogic(
                appComponent.contextProvider.get(),
                appComponent.getFeatureStore.get(),
                appComponent.getPinHelper.get(),
                appComponent.getSecurity.get(),
                appComponent.currencyProvider.get(),
                appComponent.logonSessionDataStore.get(),
                appComponent.featureToggleProvider.get(),
                appComponent.loginFormStore.get(),
                appComponent.getPasswordStore.get(),
                appComponent.sessionStoreProvider.get(),
                appComponent.cardApiProvider.get(),
                appComponent.getPushToken.get(),
                appComponent.getBiometric.get(),
                appComponent.apiClientProvider.get()
        );

        delegate = new ActivateGarvelixTokenViewLogic.View() {
            @Override
            public void showError(String text) {
                // onCreate uses showError to set the screen title: the text goes into the action
                // bar title, and nothing happens when there is no action bar.
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setTitle(text);
                }
            }

            @Override
            public void showErrorResource(int resource) {
                // Nothing to do on this screen.
            }

            @Override
            public void showLoading() {

                // showLoading focuses the form, moves the cursor to the end of any restored text
                // and raises the keyboard. For example, with 4 digits already typed the selection
                // is placed at index 4.
                binding.form.requestFocus();
                binding.form.binding.inputField.setSelection(binding.form.binding.inputField.length());
                UiHelper.showKeyboard(ActivateGarvelixTokenActivity.this);
            }

            @Override
            public void hideLoading() {
                UiHelper.hideKeyboard(ActivateGarvelixTokenActivity.this);
            }

            @Override
            public void navigateTo(Class<? extends Activity> clazz) {
                // A plain explicit intent with no extras; this activity is not finished, so it
                // stays on the back stack.
                Intent intent = new Intent(ActivateGarvelixTokenActivity.this, clazz);
                startActivity(intent);
            }

            @Override
            public void navigateToFatalError(Class<? extends Activity> clazz, String errorString) {
                Intent intent = new Intent(ActivateGarvelixTokenActivity.this, clazz);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
                // The error text goes inside the wrapped bundle under key HAEM rather than as a
                // top-level extra, so a reader must look inside BundleWrapperBundle to find it.
                bundle.putString("HAEM", errorString);
                startActivity(intent);
            }

            @Override
            public void navigateToFailure(Class<? extends Activity> clazz, int i) {
                Intent intent = new Intent(ActivateGarvelixTokenActivity.this, clazz);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
                // Same layout as navigateToFatalError, but it carries an int under HAEC instead of
                // a string.
                bundle.putInt("HAEC", i);
                startActivity(intent);
            }

            @Override
            public void close() {
                finish();
            }

        };
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework that up navigation was handled; where the user ends
        // up is left to goBack.
        viewLogic.goBack();

        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key acts only through goBack.
        viewLogic.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables the up arrow and clears the title before content is set; the real title is set
        // later from the device status.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
        }

        // Inflated with a null parent and attached by setContentView, so binding is assigned
        // before the delegate is handed to the view logic.
        binding = (GarvelixTokenBindingBase) DataBindingUtil.inflate(getLayoutInflater(), R.layout.activate_garvelix_token_activity, null, false);
        setContentView(binding.getRoot());
        binding.setViewLogic(viewLogic);
        // Installed before the observer is added at the end of onCreate, so the view logic's
        // lifecycle callbacks find a target.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        boolean screenViewLogged;
        // The bsvl flag makes sure the screen view is tracked only once. A first creation has no
        // saved state, so it tracks the view and sets the flag to true. A recreated activity reads
        // true back and skips tracking.
        if (savedInstanceState != null) {
            screenViewLogged = savedInstanceState.getBoolean("bsvl");
        } else {
            screenViewLogged = false;
        }
        viewLogic.screenViewLogged = screenViewLogged;
        if (!screenViewLogged) {
            viewLogic.analyticsProvider.trackScreen(viewLogic.analyticsScreen());
            viewLogic.screenViewLogged = true;
        }
        // Runs on every onCreate, including after recreation, so the form is enabled again each
        // time.
        viewLogic.formState.enabled.set(true);
        // An ACTIVE device gets confirm mode (the layout's primary container) and any other status
        // gets activate mode (its secondary container). Exactly one of the two flags is set.
        if (viewLogic.logonSessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.ACTIVE) {
            String title = viewLogic.context.getString(R.string.Confirm_your_GarveLix);
            delegate.showError(title);
            viewLogic.formState.showDetails.set(true);
        } else {
            String title = viewLogic.context.getString(R.string.Activate_your_GarveLix);
            delegate.showError(title);
            viewLogic.formState.showRetry.set(true);
        }
        // Restores text and displayText from the bnc and bet keys written by onSaveInstanceState;
        // a missing key yields null.
        if (savedInstanceState != null) {
            viewLogic.formState.formModel.text.set(savedInstanceState.getString("bnc"));
            viewLogic.formState.formModel.displayText.set(savedInstanceState.getString("bet"));
        }
        viewLogic.formState.formModel.hint.set(viewLogic.context.getString(R.string.GarvelixCode));
        // The filters are built from the DigitsOnlyCharacterSet string resource and the length 6,
        // which matches the six digits the watcher waits for.
        viewLogic.formState.formModel.inputFilters.set(UiUtils.createInputFilters(viewLogic.context.getString(R.string.DigitsOnlyCharacterSet), 6));
        viewLogic.formState.formModel.inputType.set(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // IME_FLAG_NO_EXTRACT_UI stops the full-screen extract editor. The code is submitted by
        // GarvelixTokenTextWatcher once six digits are typed.
        viewLogic.formState.formModel.imeAction.set(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        // The watcher is given the view logic itself, which is how typed digits reach it.
        viewLogic.formState.formModel.textWatcher.set(new GarvelixTokenTextWatcher(viewLogic));
        // Added last, after all form state is set, and removed in onDestroy.
        getLifecycle().addObserver(viewLogic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(viewLogic);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // bet holds displayText, bnc holds text and bsvl holds the screen-view flag, matching the
        // keys onCreate reads.
        outState.putString("bet", viewLogic.formState.formModel.displayText.get());
        outState.putString("bnc", viewLogic.formState.formModel.text.get());
        outState.putBoolean("bsvl", viewLogic.screenViewLogged);
        super.onSaveInstanceState(outState);
    }
}
