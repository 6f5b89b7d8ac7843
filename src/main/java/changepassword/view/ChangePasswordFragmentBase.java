/*
 * Hosts the change-password form. It inflates the layout, binds the widgets, attaches the three
 * watchers and the submit listener, and implements ChangePasswordView by acting on those widgets
 * and the hosting activity. In onViewCreated it wraps its view implementation with WeakProxies,
 * stores the wrapper as the presenter's target, and uses it to set the title, the input filters
 * and the initial submit state. A subclass must assign presenter before onViewCreated runs,
 * because that setup and every listener dereference it. Widget fields are nulled in onDestroyView,
 * and the presenter is disconnected in onDestroy.
 */
package changepassword.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.UiHelper;
import changepassword.presenter.ChangePasswordPresenterBase;
import changepassword.presenter.ChangePasswordPresenterBase.ChangePasswordView;
import ui.bnz.fragment.ReportingFragment;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Base view for change password
 */
public abstract class ChangePasswordFragmentBase extends ReportingFragment {
    public static final int NO_RESULT = Activity.RESULT_CANCELED;

    public TextView currentPasswordLabel;
    public EditText currentPasswordEdit;
    public TextView newPasswordLabel;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public TextView rulesLabel;
    public Button submitButton;
    /**
     * Assigned by the concrete subclass's constructor; each listener reads it through the fragment
     * when an event fires.
     */
    public ChangePasswordPresenterBase presenter;
    /**
     * Starts null and is set only by showProgress, so hideProgress depends on showProgress having
     * run first.
     */
    public ProgressDialog progressDialog;

    /**
     * The presenter never calls this object directly; it reaches it only through the weak proxy
     * built in onViewCreated.
     */
    public final ChangePasswordView view = new ChangePasswordView() {

        @Override
        public void showMessage(@NonNull String message) {
            ChangePasswordFragmentBase.this.dispatchMessage(message);
        }

        @Override
        public void finishWithStatus(int result, @NonNull String status, @NonNull StatusMessageView.StatusType statusType) {
            Intent intent = new Intent();
            Bundle bundle;
            if (intent.hasExtra("BundleWrapperBundle")) {
                bundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            }
            // Stores the status text and the StatusType as its enum name string in the bundle kept
            // in the result intent.
            bundle.putString("SMBWMESS", status);
            bundle.putString("SMBWSMT", statusType.name());
            // The result is set before finish so that the calling activity receives it.
            getActivity().setResult(result, intent);
            getActivity().finish();
        }

        @Override
        public void showErrorDialog(@NonNull String message) {
            // Shown on the activity's support fragment manager under the tag MaterialDialog, with
            // the session_alerttitle title and a Close button.
            BNZMaterialAlertDialogFragment.newSimpleInstance(getString(R.string.session_alerttitle), message, getString(R.string.Close), null, null, true)
                    .show(getActivity().getSupportFragmentManager(), "MaterialDialog");
        }

        @Override
        public void showServerError(int errorCode, @NonNull String errorMessage) {
            // Delegates to the application singleton and gives it the current activity on which to
            // show the error.
            BNZApplication.instance.showFatalError(errorCode, errorMessage, getActivity());
        }

        @Override
        public void setCurrentPasswordFilters(@NonNull InputFilter[] filters) {
            // onViewCreated passes the same passwordRules filters to all three fields.
            currentPasswordEdit.setFilters(filters);
        }

        @Override
        public void setNewPasswordFilters(@NonNull InputFilter[] filters) {
            newPasswordEdit.setFilters(filters);
        }

        @Override
        public void setConfirmPasswordFilters(@NonNull InputFilter[] filters) {
            confirmPasswordEdit.setFilters(filters);
        }

        @Override
        public void setCurrentPasswordText(@NonNull String text) {
            // Like the other two setters, setText fires this field's watcher, which keeps
            // presenter.form in step with what is shown.
            currentPasswordEdit.setText(text);
        }

        @Override
        public void setNewPasswordText(@NonNull String text) {
            newPasswordEdit.setText(text);
        }

        @Override
        public void setConfirmPasswordText(@NonNull String text) {
            confirmPasswordEdit.setText(text);
        }

        @Override
        public void showProgress(@NonNull String message) {
            // Indeterminate and not cancelable, with an empty title, so the user cannot dismiss it
            // while the request is pending.
            progressDialog = ProgressDialog.show(getActivity(), "", message, true, false);

            UiUtils.applyDialogFont(progressDialog);
        }

        @Override
        public void hideProgress() {
            // Throws NullPointerException if no dialog was shown before this call.
            progressDialog.dismiss();
        }

        @Override
        public void enableSubmit() {
            submitButton.setEnabled(true);
        }

        @Override
        public void disableSubmit() {
            submitButton.setEnabled(false);
        }

        @Override
        public void focusCurrentPassword() {
            currentPasswordEdit.requestFocus();
        }

        @Override
        public void focusNewPassword() {
            newPasswordEdit.requestFocus();
        }

        @Override
        public void hideKeyboard() {
            UiHelper.hideKeyboard(getActivity());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.change_password_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disconnected at fragment destruction rather than view destruction; the
        // null check covers a presenter that was never assigned.
        if (presenter != null) {
            presenter.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the widget references when the view hierarchy goes away. Any view call after this
        // point would reach null fields.
        currentPasswordLabel = null;
        currentPasswordEdit = null;
        newPasswordLabel = null;
        newPasswordEdit = null;
        confirmPasswordEdit = null;
        submitButton = null;
        rulesLabel = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentPasswordLabel = view.findViewById(R.id.ChangePasswordFragment_CurrentPasswordLabel);
        currentPasswordEdit = view.findViewById(R.id.ChangePasswordFragment_CurrentPasswordEditText);

        newPasswordLabel = view.findViewById(R.id.ChangePassword_NewPasswordLabel);
        newPasswordEdit = view.findViewById(R.id.ChangePassword_NewPasswordEditText);
        confirmPasswordEdit = view.findViewById(R.id.ChangePassword_NewPasswordReenterEditText);
        submitButton = view.findViewById(R.id.ChangePassword_ChangePasswordButton);
        rulesLabel = view.findViewById(R.id.ChangePassword_PasswordRulesLabel);

        // Each listener holds the fragment and reads its presenter at event time, not at attach
        // time.
        submitButton.setOnClickListener(new SubmitClickListener(this));
        currentPasswordEdit.addTextChangedListener(new CurrentPasswordWatcher(this));
        newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));

        // Labels and the button use the bold font; the edit boxes and the rules label use the
        // regular font.
        IntentBundleHelper.applyFont(view,R.font.serranopro_bold,currentPasswordLabel);
        currentPasswordEdit.setTypeface(ResourcesCompat.getFont(view.getContext(),R.font.serranopro_regular));
        IntentBundleHelper.applyFont(view,R.font.serranopro_bold,newPasswordLabel);
        newPasswordEdit.setTypeface(ResourcesCompat.getFont(view.getContext(),R.font.serranopro_regular));
        confirmPasswordEdit.setTypeface(ResourcesCompat.getFont(view.getContext(),R.font.serranopro_regular));
        submitButton.setTypeface(ResourcesCompat.getFont(view.getContext(),R.font.serranopro_bold));
        IntentBundleHelper.applyFont(view,R.font.serranopro_regular,rulesLabel);

        // MVP setup
        getArguments();
        // From here on, every presenter-side call to the screen goes through this weak proxy,
        // which is typed by the presenter's targetClass.
        presenter.target = WeakProxies.create(this.view, presenter.targetClass);
        presenter.target.showMessage(presenter.context.getString(R.string.ChangePasswordFragment_Title));
        // getInputFilters is called once for each of the three fields, and each field gets filters
        // from the same rules.
        presenter.target.setCurrentPasswordFilters(presenter.passwordRules.getInputFilters());
        presenter.target.setNewPasswordFilters(presenter.passwordRules.getInputFilters());
        presenter.target.setConfirmPasswordFilters(presenter.passwordRules.getInputFilters());
        // Logs the screen name each time the view is created, so recreating the view logs it
        // again.
        presenter.sessionManager.log("ChangePassword");
        // Submit starts enabled and is disabled only while a change request is pending.
        presenter.target.enableSubmit();
    }
}
