/*
 * Builds the first-logon view logic in the constructor from the app component. onCreate then sets
 * up the three form cells on its form state, inflates the layout bound to it, and hands it the
 * delegate before adding it as a lifecycle observer. The view logic drives navigation, dialogs and
 * focus changes through the delegate, while progress and errors reach the layout through the form
 * state. Back presses go to the view logic instead of closing the screen.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.databinding.FirstLoginBinding;
import firstlogin.slowlogon.FirstLoginPasswordListener;
import firstlogin.slowlogon.FirstLoginShowHidePasswordListener;
import app.di2.AppComponent;
import app.style.UiUtils;
import firstlogin.slowlogon.FirstLoginPasswordListener;
import firstlogin.slowlogon.FirstLoginShowHidePasswordListener;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;

/**
 * First logon screen of an unregistered device; the logon state mapper opens it for
 * FIRST_TIME_LOGIN. The user enters access number, user id and password, and FirstLoginViewLogic
 * runs the slow logon.
 */
public final class FirstLoginActivity extends VariantSpecificLoginActivity {

    /**
     * The delegate is created with the activity, but showKeyboard and focusNextField read binding,
     * which exists only after onCreate has run.
     */
    public final FirstLoginViewLogic.FirstLoginView delegate = new FirstLoginViewLogic.FirstLoginView() {
        @Override
        public void navigateTo(Class<? extends Activity> activity) {
            // Starts the target activity with no extras.
            startActivity(new Intent(FirstLoginActivity.this, activity));
        }

        @Override
        public void navigateToResult(Class<? extends Activity> activity, int resultCode) {
            // The result code travels inside a nested bundle under BundleWrapperBundle, the same
            // layout ManageDevicesActivity uses for its error extras.
            Intent intent = new Intent(FirstLoginActivity.this, activity);
            Bundle bundle = new Bundle();
            intent.putExtra("BundleWrapperBundle", bundle);
            // The logon error screen reads the code under "HAEC".
            bundle.putInt("HAEC", resultCode);
            startActivity(intent);
        }

        @Override
        public void finishScreen() {
            finish();
        }

        @Override
        public void showErrorDialog(int errorTypeCode, String errorMessage, int dialogCode) {
            // The dialog shows only errorMessage, with no title, under the caller's dialogCode.
            FirstLoginActivity.this.showMessage(null, errorMessage, dialogCode);
        }

        @Override
        public void showMessage(String title, String message) {
            // All plain messages share dialog code 1001.
            FirstLoginActivity.this.showMessage(title, message, 1001);
        }

        @Override
        public void showKeyboard() {
            binding.firstCellForm.requestFocus();
        }

        @Override
        public void focusNextField() {
            binding.secondCellForm.requestFocus();
        }

        @Override
        public void resetErrors() {
            // Only the error flag is cleared; the field contents stay as they are.
            viewLogic.formState.showError.set(false);
        }

        // Progress and field errors follow formState through the binding.
        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showFieldError() {
        }
    };

    public FirstLoginViewLogic viewLogic;
    public FirstLoginBinding binding;

    /**
     * The constructor runs before onCreate, so the app component must already exist when the
     * system constructs the activity. The base class's eventBus, interactionTimeout and
     * navigationHelper are filled in here.
     */
    public FirstLoginActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        eventBus = appComponent.sessionStoreProvider.get();
        interactionTimeout = appComponent.cardApiProvider.get();
        navigationHelper = appComponent.getAccountSummary();
        // viewLogic exists before onCreate, so onCreate can configure its form state straight
        // away.
        viewLogic = new FirstLoginViewLogic(appComponent.contextProvider.get(), appComponent.getFeatureStore.get(),
                appComponent.appStateProvider.get(), appComponent.logonSessionDataStore.get(),
                appComponent.slowLogonProvider.get(), appComponent.delayedCallbackProvider.get(),
                appComponent.solleRaErrorProvider.get(), appComponent.getPasswordStore.get(),
                appComponent.sessionStoreProvider.get(), appComponent.cardApiProvider.get(),
                appComponent.sharedConfigurationProvider.get(), appComponent.getAccountSummary());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // This screen shows no action bar; with a theme that has none, the call returns null
            // and there is nothing to hide.
            actionBar.hide();
        }
        // the form: access number, password (masked, with its show/hide toggle; done logs on) and the optional user ID
        FirstLoginViewLogic.FormState form = viewLogic.formState;
        // Hints, input types, listeners and the formatter are set on the cells before inflating,
        // so the first bind already shows them.
        form.primaryCell.hint.set(getString(R.string.UserDetails_AccessNumber));
        form.primaryCell.inputType.set(2);
        form.tertiaryCell.hint.set(getString(R.string.Current_password));
        form.tertiaryCell.inputType.set(524417);
        form.tertiaryCell.enabledOverride.set(true);
        form.tertiaryCell.pairPredicate = new FirstLoginPasswordListener(viewLogic);
        form.tertiaryCell.changeListener = new FirstLoginShowHidePasswordListener(viewLogic);
        // the password is checked as the logon is sent: 6 to 8 letters and numbers, at least one of each
        form.tertiaryCell.formatOnChange.set(false);
        // The formatter returns null for an accepted password and the error text otherwise. For
        // example, "abc12" fails on its length of 5 before the pattern is tried, and null fails
        // too. A value of 6 to 8 characters passes only if MIXED_CHARS_PATTERN matches it.
        form.tertiaryCell.setFormatter(password -> password != null && password.length() >= 6 && password.length() <= 8
                && FirstLoginViewLogic.MIXED_CHARS_PATTERN.matches(password) ? null : getString(R.string.FirstLogin_6To8Alphanumeric));
        form.secondaryCell.hint.set(getString(R.string.UserDetails_UserID));
        form.secondaryCell.inputType.set(524289);
        // The layout is inflated with no parent and then set as the content view, so its own root
        // becomes the screen.
        binding = (FirstLoginBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.first_login_activity, null, false);
        setContentView(binding.getRoot());
        // Typing in any field starts the inactivity timeout; a full access number moves on to the
        // next field, and the password's done key logs on.
        viewLogic.formState.primaryCell.textWatcher.set(viewLogic.lengthCheckWatcher);
        viewLogic.formState.secondaryCell.textWatcher.set(viewLogic.usernameWatcher);
        viewLogic.formState.tertiaryCell.textWatcher.set(viewLogic.usernameWatcher);
        // setViewLogic comes before setTarget and addObserver, so by the time the view logic can
        // call the delegate, the binding the delegate touches is in place.
        binding.setViewLogic(viewLogic);
        viewLogic.setTarget(delegate);
        getLifecycle().addObserver(viewLogic);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; the view logic decides whether to leave, for
        // example through finishScreen.
        viewLogic.handleBack();
    }

    public final void showMessage(String title, String message, int dialogCode) {
        // Shows a dialog with the given title, message and a Close label, identified to the
        // activity by dialogCode.
        BNZMaterialAlertDialogFragment.newImageInstanceSimple(title, message, getString(R.string.Close), null, null, false, 0)
                .showFromActivity(this, dialogCode);
    }
}
