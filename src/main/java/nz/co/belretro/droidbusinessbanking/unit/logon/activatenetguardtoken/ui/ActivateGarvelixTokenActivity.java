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
import core.shared.banking.business.modules.logon.netguard.logic.CodeInputListener;
import core.shared.banking.business.modules.logon.netguard.logic.TokenStatusCallback;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

/**
 * Login screen for entering a token code. Whether it asks to confirm or to activate depends on the
 * device status held in the logon session data.
 */
public final class ActivateGarvelixTokenActivity extends VariantSpecificLoginActivity {

    public static final int defaultCode = 0;
    public ActivateGarvelixTokenViewLogic viewLogic;
    public GarvelixTokenBindingBase binding;
    public final ActivateGarvelixTokenViewLogic.View delegate;

    /**
     * Collaborators are taken from the app component at construction, so viewLogic and delegate
     * already exist when onCreate wires them together.
     */
    public ActivateGarvelixTokenActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

        fragmentCallbacks = appComponent.sessionStoreProvider.get();
        presenter = appComponent.cardApiProvider.get();
        backDisabled = appComponent.getAccountSummary();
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

        // The view logic calls back into this screen only through the proxy over this delegate,
        // which is set in onCreate.
        delegate = new ActivateGarvelixTokenViewLogic.View() {
            @Override
            public void showError(String text) {
                // The action bar title shows the error text. onCreate also uses this to set the
                // screen title.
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

                // Focus and cursor are placed before the keyboard opens, so typing continues after
                // any restored code.
                binding.form.requestFocus();
                binding.form.moveCursorToEnd();
                UiHelper.showKeyboard(ActivateGarvelixTokenActivity.this);
            }

            @Override
            public void hideLoading() {
                UiHelper.hideKeyboard(ActivateGarvelixTokenActivity.this);
            }

            @Override
            public void navigateTo(Class<? extends Activity> clazz) {
                Intent intent = new Intent(ActivateGarvelixTokenActivity.this, clazz);
                startActivity(intent);
            }

            @Override
            public void navigateToFatalError(Class<? extends Activity> clazz, String errorString) {
                Intent intent = new Intent(ActivateGarvelixTokenActivity.this, clazz);
                // Reuse the wrapped extras bundle, or attach a new one to the intent
                Bundle bundle;
                // Extras are nested in a bundle under "BundleWrapperBundle" rather than put on the
                // intent directly.
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", bundle);
                }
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
        // Up and back both go through goBack, so the view logic decides where navigation leads.
        // Returning true marks the up event as handled.
        viewLogic.goBack();

        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity by itself. Closing happens
        // only through the delegate's close().
        viewLogic.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
        }

        binding = (GarvelixTokenBindingBase) DataBindingUtil.inflate(getLayoutInflater(), R.layout.activate_garvelix_token_activity, null, false);
        setContentView(binding.getRoot());
        binding.setViewLogic(viewLogic);
        // The proxy must be in place before lifecycle events reach the view logic, since viewLogic
        // is added as an observer at the end of onCreate.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        boolean screenViewLogged;
        // "bsvl" records whether the screen view was already tracked. A fresh start tracks it
        // once, and recreation from saved state does not track it again.
        if (savedInstanceState != null) {
            screenViewLogged = savedInstanceState.getBoolean("bsvl");
        } else {
            screenViewLogged = false;
        }
        viewLogic.screenViewLogged = screenViewLogged;
        if (!screenViewLogged) {
            viewLogic.analytics.trackScreen(viewLogic.getScreenName());
            viewLogic.screenViewLogged = true;
        }
        viewLogic.model.initialised.set(true);
        // An ACTIVE device gets confirm mode and any other status gets activate mode. Exactly one
        // of the two flags is set.
        if (viewLogic.logonSessionData.getDeviceStatus() == ILogonSessionData.DeviceStatus.ACTIVE) {
            String title = viewLogic.context.getString(R.string.Confirm_your_GarveLix);
            delegate.showError(title);
            viewLogic.model.confirmMode.set(true);
        } else {
            String title = viewLogic.context.getString(R.string.Activate_your_GarveLix);
            delegate.showError(title);
            viewLogic.model.activateMode.set(true);
        }
        // Only the typed code and its error text are restored. Label, filters, input type and
        // listener are set again on every create.
        if (savedInstanceState != null) {
            viewLogic.model.codeInput.text.set(savedInstanceState.getString("bnc"));
            viewLogic.model.codeInput.errorText.set(savedInstanceState.getString("bet"));
        }
        viewLogic.model.codeInput.label.set(viewLogic.context.getString(R.string.GarvelixCode));
        // Input is filtered to the digits-only character set, with 6 as the limit argument.
        viewLogic.model.codeInput.filters.set(UiUtils.createInputFilters(viewLogic.context.getString(R.string.DigitsOnlyCharacterSet), 6));
        viewLogic.model.codeInput.inputType.set(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // IME_FLAG_NO_EXTRACT_UI stops the full-screen extract editor. The Done action is handled
        // by CodeInputListener.
        viewLogic.model.codeInput.imeOptions.set(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        viewLogic.model.codeInput.actionListener.set(new CodeInputListener(viewLogic));
        // With neither token source available, token status is observed. The subscription is added
        // to viewLogic.disposables.
        if (!viewLogic.primaryTokenSource.isAvailable() && !viewLogic.secondaryTokenSource.isAvailable()) {
            viewLogic.model.tokenAvailable.set(false);
            viewLogic.tokenStatusObserver.observe(new TokenStatusCallback(viewLogic), viewLogic.disposables);
        } else {
            viewLogic.model.tokenAvailable.set(true);
        }
        if (viewLogic.errorState.hasError()) {
            // showErrorResource does nothing on this screen, so a pending error code shows nothing
            // here.
            delegate.showErrorResource(viewLogic.errorCode);
        }
        // Added last, so lifecycle callbacks reach a fully set-up view logic. It is removed again
        // in onDestroy.
        getLifecycle().addObserver(viewLogic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(viewLogic);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate: "bet" for error text, "bnc" for the code and
        // "bsvl" for the tracked flag.
        outState.putString("bet", viewLogic.model.codeInput.errorText.get());
        outState.putString("bnc", viewLogic.model.codeInput.text.get());
        outState.putBoolean("bsvl", viewLogic.screenViewLogged);
        super.onSaveInstanceState(outState);
    }
}
