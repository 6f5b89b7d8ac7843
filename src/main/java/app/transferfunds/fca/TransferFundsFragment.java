/*
 * Hosts the funds transfer form. The constructor builds a TransferFundsPresenter from the
 * AppComponent providers. onViewCreated installs a WeakProxies-wrapped callbacks object as the
 * presenter's target, then reads the arguments and loads the accounts. It then configures the
 * amount, date, frequency, toggle and button fields, validates, and applies any prefilled amount
 * and transfer details. Picker results come back through onActivityResult, are matched by request
 * code and fed to the presenter, and the transfer is revalidated each time. onResume and onPause
 * register and unregister the presenter with its session handler, and onDestroy disconnects it.
 */
package app.transferfunds.fca;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.util.Date;

import androidx.databinding.DataBindingUtil;

import analytics.tracking.LogSink;
import app.di2.AppComponent;
import app.itempicker.provider.ItemPickerListProvider;
import app.network.api.contract.ApiService;
import app.databinding.StatementDetailsBinding2;
import app.payment.picker.warning.AccountWarningProvider;
import app.payments.model3.KeyValuePair;
import app.payments.provider.PaymentFrequenciesProvider;
import app.payments.transferfunds.BusinessTransferFundsProvider;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedCallback;
import app.state.AppState;
import app.style.UiUtils;
import app.transfer.form.AmountFocusListener;
import app.transfer.form.AmountFormatter;
import app.transfer.form.AmountTextWatcher;
import app.transfer.form.AmountTextWatcher2;
import app.transfer.form.DateClickListener;
import app.transfer.form.FrequencyClickListener;
import app.transfer.form.FromAmountFilterListener;
import app.transfer.form.MultiButtonListener;
import app.transfer.form.NumericFilterListener;
import app.transfer.form.TextChangedListener;
import app.transfer.form.ToAmountFilterListener;
import app.transfer.form.ToggleClickListener;
import app.transfer.form.TransferFocusListener;
import app.transfer.form.TransferFundsPresenter;
import fx.transfer.presenter.FcaTransferFundsPresenter;
import fx.transfer.presenter.IndicativeRatePresenter;
import app.ui.UiHelper;
import ui.bnz.datepicker.DatePickerFragment;
import app.ui.dialog.AnimationListenerAdapter;
import app.ui.dialog.MaxLengthFilter;
import app.ui.fenleto.header.ObjectPickerFragment;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PaymentFrequencyPickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.FCAConfirmationDialogFragment;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * This fragment represents the view for the transfer funds feature.
 */

@SuppressWarnings("AnonymousInnerClassMayBeStatic")
public class TransferFundsFragment extends ObjectPickerFragment {

    /**
     * Implements the presenter's view interface by mapping each request onto fragment or host
     * calls. It reaches binding, getActivity and host() through the outer instance. onViewCreated
     * wraps it with WeakProxies.create before assigning it to viewModel.target.
     */
    public final TransferFundsPresenter.TransferFundsView callbacks = new TransferFundsPresenter.TransferFundsView() {

        @Override
        public void showAmountError(@NonNull final String errorMessage) {
            // The error text is passed to host().trackScreen as is; nothing is written to the
            // amount field here.
            host().trackScreen(errorMessage);
        }

        @Override
        public void showStatusMessage(@NonNull final StatusMessageView.StatusType statusType, @NonNull final String message) {
            // Puts the status type name under "SMBWSMT" and the message under "SMBWMESS" in a new
            // Bundle, then hands that bundle to host().restoreState.
            Bundle bundle = new Bundle();
            Bundle target;
            if (bundle.containsKey("BundleWrapperBundle")) {
                target = bundle.getBundle("BundleWrapperBundle");
            } else {
                target = bundle;
            }
            target.putString("SMBWSMT", statusType.name());
            target.putString("SMBWMESS", message);
            host().restoreState(bundle);
        }

        @Override
        public void showLoading() {
            showExpandedHeader();
        }

        @Override
        public void finish() {
            // getActivity() returns null once the fragment is detached, so finishing is skipped
            // then instead of throwing.
            final Activity host = getActivity();
            if (host != null) {
                host.finish();
            }
        }

        @Override
        public void startActivityForResult(@NonNull final Intent intent, final int resultCode) {
            TransferFundsFragment.this.startActivityForResult(intent, resultCode);
        }

        @Override
        public void startActivity(@NonNull final Intent intent) {
            // The intent is not launched: its extras become the arguments of a new
            // FCAConfirmationDialogFragment, which is shown on the activity's support fragment
            // manager.
            FragmentActivity activity = getActivity();
            Bundle bundle = intent.getExtras();
            FCAConfirmationDialogFragment dialog = new FCAConfirmationDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), "BNZFCDF");
        }

        @Override
        public void dismissLoading() {
            UiHelper.showKeyboard(getContext());
        }

        @Override
        public void hideStatementDetails() {
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void resetView() {
            // onViewCreated calls this for non-scheduled transfers to move focus to the firstForm
            // view.
            binding.firstForm.requestFocus();
        }

        @Override
        public void showFailureMessage(@NonNull final StatusMessageView.StatusType statusType, @NonNull final String message) {
            // Failure messages go straight to the host's status message view, while
            // showStatusMessage above goes through restoreState.
            host().showStatusMessage(statusType, message);
        }

        @Override
        public void showInfoMessage(@NonNull final String message) {
            // Info messages become the action bar title; onViewCreated uses this to title the
            // screen with the TransferFunds string.
            host().setActionBarTitle(message);
        }

        @Override
        public void showDatePickerRange(@NonNull final Date min, @NonNull final Date max, @NonNull final Date selectedDate) {
            DatePickerFragment.showPicker(getActivity(), selectedDate, min, max);
        }

        @Override
        public void clearForm() {
            // Moves focus to the divider view, away from the input fields.
            binding.divider.requestFocus();
        }

        @Override
        public void showServerError(final int errorCode, @NonNull final String message) {
            // Server errors are shown with their code through showMessage; fatal errors below
            // appear only as a toast.
            showMessage(errorCode, message);
        }

        @Override
        public void showFatalErrorMessage(@NonNull final String message) {
            showToast(message);
        }

        @Override
        public void showDialog(@NonNull final BNZMaterialAlertDialogFragment dialog) {
            // Uses getFragmentManager(), whereas startActivity above shows its dialog on the
            // activity's support fragment manager.
            dialog.show(getFragmentManager(), "MaterialDialog");
        }

        @Override
        public void setToAccountDetails(@Nullable final BNZImageView.ImageType imageType, @Nullable final String fragmentArgsAccountName, @Nullable final String fragmentArgsAccountNumber, @Nullable final String accountBalance) {
            // Both account detail callbacks pass all four nullable values straight to the
            // fragment's updateToAccount or updateFromAccount.
            updateToAccount(imageType, fragmentArgsAccountName, fragmentArgsAccountNumber, accountBalance);
        }

        @Override
        public void showNextScreen() {
            // finishLoading runs only when the statusPanel completion animation ends, so the
            // presenter's next step waits for the animation.
            binding.statusPanel.playCompletionAnimation(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    viewModel.finishLoading();
                }
            });
        }

        @Override
        public void showAlert(@NonNull final String title, @NonNull final String message, @NonNull final String buttonTitle, final int requestId) {
            final BNZMaterialAlertDialogFragment alert = BNZMaterialAlertDialogFragment.newSimpleInstance(title, message, buttonTitle, null, null, true);
            alert.showFromActivity(getActivity(), requestId);
        }

        @Override
        public void hideLoading() {
            UiUtils.scrollToFirstVisibleChild(binding.scrollView);
        }

        @Override
        public void setFromAccountDetails(@Nullable final BNZImageView.ImageType imageType, @Nullable final String fragmentArgsAccountName, @Nullable final String fragmentArgsAccountNumber, @Nullable final String accountBalance) {
            updateFromAccount(imageType, fragmentArgsAccountName, fragmentArgsAccountNumber, accountBalance);
        }

        @Override
        public void clearAccountDetails() {
            restoreActionBar();
        }

        @Override
        public void openAccountDetails(@NonNull final Intent intent) {
            // Unlike startActivity above, this launches the intent as an activity.
            TransferFundsFragment.this.startActivity(intent);
        }

        @Override
        public void hideErrorMessage() {
            refreshActionBar();
        }

        @Override
        public void enableFields() {
            hideExpandedHeader();
        }

        @Override
        public void dismissKeyboard() {
            // Starts a delayed transition on the root view so the next layout changes inside it
            // animate.
            TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot());
        }

        @Override
        public void showSuccess() {
            // Once the completion animation ends, the activity result is set to RESULT_OK and the
            // activity finishes; this is skipped if the fragment has lost its activity by then.
            binding.statusPanel.playCompletionAnimation(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void showCancelled() {
            showActionBar();
        }
    };

    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Assigned in onCreateView and null before it, so callbacks that touch binding need the view
     * to exist.
     */
    public StatementDetailsBinding2 binding;

    /**
     * Created in the constructor, so it exists before any lifecycle method. The same instance
     * survives view recreation until onDestroy disconnects it.
     */
    public TransferFundsPresenter viewModel;

    /**
     * The single context, accountStore, api and analyticsTracker instances fetched here are shared
     * by all the nested providers and presenters. They therefore work against the same state.
     */
    public TransferFundsFragment() {
        final AppComponent component = (AppComponent) UiUtils.getAppComponent();
        final Context context = component.contextProvider.get();
        final AppState accountStore = component.appStateProvider.get();
        final ApiService api = component.apiServiceProvider.get();
        final LogSink analyticsTracker = component.logSinkProvider.get();
        this.viewModel = new TransferFundsPresenter(context, accountStore, component.eventHandlerProvider.get(), analyticsTracker,
                component.getAnalyticsConfig(),
                new BusinessTransferFundsProvider(context, component.sessionStateProvider.get(), component.eventBusProvider.get(), analyticsTracker,
                        new fx.transfer.presenter.TransferFundsPresenter(context, api, accountStore)),
                new PaymentFrequenciesProvider(context, accountStore, api),
                new ItemPickerListProvider(context, accountStore, component.getAnalyticsConfig(), new AccountWarningProvider(context), component.getImageProvider()),
                component.delayedCallbackProvider.get(), new IndicativeRatePresenter(context, api),
                new FcaTransferFundsPresenter(context, api, accountStore, analyticsTracker), component.getPinSetup(), component.whatsNewProvider.get());
    }

    @Override
    public void onFromAccountClicked() {
        // isRateRefreshing blocks re-entry: a second tap before onResume resets it posts nothing.
        // Otherwise the keyboard is hidden through hideStatementDetails, and the from-account
        // picker callback is posted after the feature flag's dismiss delay.
        if (!viewModel.isRateRefreshing) {
            viewModel.isRateRefreshing = true;
            final DelayedCallback request = viewModel.fromAccountPickerListener;
            viewModel.target.hideStatementDetails();
            viewModel.statementDetailsRepository.postDelayed(request, viewModel.featureFlags.getDismissDelay());
        }
    }

    @Override
    public void onToAccountClicked() {
        // Uses the same guard and delayed posting as onFromAccountClicked, but with the to-account
        // picker callback.
        if (!viewModel.isRateRefreshing) {
            viewModel.isRateRefreshing = true;
            final DelayedCallback request = viewModel.toAccountPickerListener;
            viewModel.target.hideStatementDetails();
            viewModel.statementDetailsRepository.postDelayed(request, viewModel.featureFlags.getDismissDelay());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only successful results that carry data are handled; cancelled results leave the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 124) {
                // The result may be nested under "BundleWrapperBundle"; when it is absent,
                // IntentBundleHelper.getOrCreateBundle supplies the bundle for that key.
                final Bundle bundle = data.hasExtra("BundleWrapperBundle")
                        ? data.getBundleExtra("BundleWrapperBundle")
                        : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                // Request code 124 returns a PaymentFrequencyPickerModel under "SGCPBWSI", the
                // same key that the account results below use.
                final PaymentFrequencyPickerModel picked = (PaymentFrequencyPickerModel) bundle.getParcelable("SGCPBWSI");
                String code = "";
                String label;
                if (picked != null) {
                    label = picked.title.get();
                    code = picked.frequencyName;
                } else {
                    label = "";
                }
                // A pick is applied only when both frequencyName and title are non-blank. A null
                // pick or blank values fall back to the default paymentFrequency key and value
                // that onViewCreated stored.
                if (!StringUtil.isBlank(code) && !StringUtil.isBlank(label)) {
                    viewModel.paymentFrequencyId = code;
                    viewModel.formState.frequencyField.input.set(label);
                    viewModel.analyticsTracker.logWarning("Transfer", "Frequency");
                } else {
                    final KeyValuePair defaultFrequency = viewModel.paymentFrequency;
                    viewModel.paymentFrequencyId = defaultFrequency.key;
                    viewModel.formState.frequencyField.input.set(defaultFrequency.value);
                }
                // Every branch revalidates the transfer after changing the form, so validation
                // sees the new selection.
                viewModel.validateTransfer();
            } else if (requestCode == 701) {
                final Bundle bundle = data.hasExtra("BundleWrapperBundle")
                        ? data.getBundleExtra("BundleWrapperBundle")
                        : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                // Code 701 sets the from account and 702 the to account from the
                // AccountPickerModel in the bundle; if that entry is missing, null is passed to
                // the setter.
                viewModel.setFromAccount((AccountPickerModel) bundle.getParcelable("SGCPBWSI"));
                viewModel.validateTransfer();
            } else if (requestCode == 702) {
                final Bundle bundle = data.hasExtra("BundleWrapperBundle")
                        ? data.getBundleExtra("BundleWrapperBundle")
                        : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                viewModel.setToAccount((AccountPickerModel) bundle.getParcelable("SGCPBWSI"));
                viewModel.validateTransfer();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment framework
        // adds the returned root view itself.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.transfer_funds_fragment, container, false);

        binding.setStatementDetailsViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disconnected only when the fragment itself is destroyed; view teardown
        // alone keeps it connected.
        viewModel.disconnect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // In standalone mode, which onViewCreated sets when a from or to account filter argument
        // exists, clearAccountDetails restores the action bar as the view goes away.
        if (viewModel.isStandalone) {
            viewModel.target.clearAccountDetails();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps the presenter registered with the session handler
        // only while the fragment is resumed.
        viewModel.sessionHandler.unregister(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the account store reports isChecked, the selection is cleared and the screen finishes
        // without registering. Otherwise the presenter registers, and isRateRefreshing is reset so
        // the account pickers can be opened again.
        if (viewModel.accountStore.isChecked()) {
            viewModel.accountStore.clearSelection();
            viewModel.target.finish();
        } else {
            viewModel.sessionHandler.register(viewModel);
            viewModel.isRateRefreshing = false;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // From here on, every presenter call to the view goes through this WeakProxies wrapper
        // built for viewModel.targetClass, not through callbacks directly.
        final TransferFundsPresenter.TransferFundsView proxiedView =
                (TransferFundsPresenter.TransferFundsView) WeakProxies.create(callbacks, viewModel.targetClass);
        viewModel.target = proxiedView;
        // isToAccountLocked stays true during setup and is cleared near the end, after the first
        // validation; on the fatal-error return below it stays true.
        viewModel.isToAccountLocked = true;
        proxiedView.showInfoMessage(viewModel.context.getString(R.string.TransferFunds));
        // Filters, pickers and the standalone flag are reset each time the view is created, so
        // values from earlier arguments do not carry over.
        viewModel.fromAccountFilter = null;
        viewModel.fromAccountPicker = null;
        viewModel.toAccountFilter = null;
        viewModel.toAccountPicker = null;
        viewModel.isStandalone = false;
        if (arguments != null) {
            Bundle wrapped;
            // The arguments may be nested under "BundleWrapperBundle"; if so, the keys are read
            // from the inner bundle.
            if (arguments.containsKey("BundleWrapperBundle")) {
                wrapped = arguments.getBundle("BundleWrapperBundle");
            } else {
                wrapped = arguments;
            }
            viewModel.isScheduled = wrapped.getBoolean("TFBWTBDND", false);
            viewModel.fromAccountFilter = wrapped.getString("TFBWSAH");
            final String toAccountKey = viewModel.toAccountFilter = wrapped.getString("TFBWTAH");
            // The screen is standalone when either account filter was supplied; a bundle with only
            // "TFBWSAH" still counts.
            viewModel.isStandalone = viewModel.fromAccountFilter != null || toAccountKey != null;
        }
        if (viewModel.isStandalone) {
            viewModel.target.showCancelled();
        } else {
            viewModel.target.clearAccountDetails();
        }
        viewModel.analyticsTracker.trackScreen("FundsTransfer");
        // The debug flag selects showLoading, which expands the header, or enableFields, which
        // collapses it.
        if (viewModel.featureFlags.isDebugMode()) {
            viewModel.target.showLoading();
        } else {
            viewModel.target.enableFields();
        }
        // onActivityResult's frequency fallback relies on this default. Without it, a fatal error
        // is shown and the rest of setup, including account loading and field wiring, is skipped.
        viewModel.paymentFrequency = viewModel.accountStore.getSelectedItem();
        if (viewModel.paymentFrequency == null) {
            UiUtils.logFormattedMessage(viewModel.analyticsTracker, "TransferFundsViewLogic",
                    "Default frequency item can't be fetched from session provider at this state.");
            viewModel.showFatalError(viewModel.context.getString(R.string.TransferFunds_PaymentFrequenciesErrorMessage));
            return;
        }

        // Accounts are loaded and the form initialised before the individual fields are configured
        // below.
        viewModel.loadFromAccounts();
        viewModel.loadToAccounts();
        viewModel.initializeForm();

        viewModel.formState.amountField.text.set(viewModel.context.getString(R.string.Amount));
        viewModel.formState.amountField.hint.set(viewModel.context.getString(R.string.TransferFunds_AmountHint));
        // Each amount field gets a MaxLengthFilter built with 12 and the same input type, but its
        // own watcher and listeners.
        viewModel.formState.amountField.inputFilters.set(new InputFilter[]{new MaxLengthFilter(12)});
        viewModel.formState.amountField.inputType.set(8194);
        viewModel.formState.amountField.setFormatter(new AmountFormatter(viewModel));
        viewModel.formState.amountField.textWatcher.set(new TextChangedListener(viewModel));
        viewModel.formState.amountField.stateProvider = new ToAmountFilterListener(viewModel);

        // The from field pairs AmountTextWatcher2, which converts only while AmountFocusListener
        // reports focus, with NumericFilterListener, which strips non-numeric characters.
        viewModel.formState.fromAmountField.inputFilters.set(new InputFilter[]{new MaxLengthFilter(12)});
        viewModel.formState.fromAmountField.inputType.set(8194);
        viewModel.formState.fromAmountField.textWatcher.set(new AmountTextWatcher2(viewModel));
        viewModel.formState.fromAmountField.focusListener = new AmountFocusListener(viewModel);
        viewModel.formState.fromAmountField.stateProvider = new NumericFilterListener(viewModel);

        viewModel.formState.toAmountField.inputFilters.set(new InputFilter[]{new MaxLengthFilter(12)});
        viewModel.formState.toAmountField.inputType.set(8194);
        // The to field gets its own watcher, TransferFocusListener for focus, and
        // FromAmountFilterListener as its state provider.
        viewModel.formState.toAmountField.textWatcher.set(new AmountTextWatcher(viewModel));
        viewModel.formState.toAmountField.focusListener = new TransferFocusListener(viewModel);
        viewModel.formState.toAmountField.stateProvider = new FromAmountFilterListener(viewModel);

        viewModel.formState.indicativeRateField.text.set(viewModel.context.getString(R.string.TransferFunds_IndicativeRate));
        // The indicative rate field is disabled, so it is display-only.
        viewModel.formState.indicativeRateField.enabled.set(false);

        viewModel.formState.paymentDateField.text.set(viewModel.context.getString(R.string.Date));
        // Re-applies the presenter's current paymentDate so the date field shows it.
        viewModel.setPaymentDate(viewModel.paymentDate);
        viewModel.formState.paymentDateField.clickListener.set(new DateClickListener(viewModel));

        viewModel.formState.frequencyField.text.set(viewModel.context.getString(R.string.TransferFunds_Frequency));
        viewModel.formState.frequencyField.clickListener.set(new FrequencyClickListener(viewModel));

        viewModel.formState.recurringToggle.visible.set(true);
        viewModel.formState.recurringToggle.toggleOn.set(false);
        viewModel.formState.recurringToggle.title.set(viewModel.context.getString(R.string.KiwiSaver_Confirmation));
        viewModel.formState.recurringToggle.enabled.set(true);
        // The recurring toggle starts visible, enabled and off; ToggleClickListener handles taps.
        viewModel.formState.recurringToggle.clickListener.set(new ToggleClickListener(viewModel));

        // The secondary button's default flag comes from
        // transferService.isValid(needsQuotedRate()). Both buttons are disabled here, before the
        // first validateTransfer call below.
        viewModel.formState.confirmButtons.buttonState.isSecondaryDefault.set(viewModel.transferService.isValid(viewModel.needsQuotedRate()));
        viewModel.formState.statementDetails.listener = viewModel.statementDetailsListener;
        viewModel.formState.confirmButtons.secondaryText.set(viewModel.context.getString(R.string.Save));
        viewModel.setButtonsEnabled(false);
        viewModel.formState.confirmButtons.clickHandler = new MultiButtonListener(viewModel);

        // The amount fields are updated and the transfer validated only after every listener is
        // attached, so the first validation sees the fully wired form.
        viewModel.updateAmountFields();
        viewModel.validateTransfer();
        viewModel.isToAccountLocked = false;

        // Non-scheduled transfers move focus to the first form and, when transferService has an
        // intent, post statementRequestListener after the dismiss delay. Scheduled transfers post
        // pickerDismissListener instead.
        if (!viewModel.isScheduled) {
            viewModel.target.resetView();
            if (viewModel.transferService.getIntent() != null) {
                viewModel.statementDetailsRepository.postDelayed(viewModel.statementRequestListener, viewModel.featureFlags.getDismissDelay());
            }
        } else {
            viewModel.statementDetailsRepository.postDelayed(viewModel.pickerDismissListener, viewModel.featureFlags.getDismissDelay());
        }

        // The arguments variable still points at the outer bundle, so the wrapper is unwrapped
        // again before the prefill values are read.
        if (arguments != null) {
            if (arguments.containsKey("BundleWrapperBundle")) {
                arguments = arguments.getBundle("BundleWrapperBundle");
            }
            final String amount = arguments.getString("TFBWA");
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(amount)) {
                // A prefilled amount is shown as its absolute plain value, so "-1.5E+2" becomes
                // "150"; an absent or empty amount sets empty input. A non-numeric string makes
                // new BigDecimal throw NumberFormatException.
                viewModel.formState.amountField.input.set(new BigDecimal(amount).abs().toPlainString());
            } else {
                viewModel.formState.amountField.input.set("");
            }
            // Missing transfer detail strings default to "", so the setters receive empty text
            // instead of null before bindStatement runs.
            viewModel.transferDetails.setCode(org.apache.commons.lang3.StringUtils.defaultString(arguments.getString("TFBTP"), ""));
            viewModel.transferDetails.setName(org.apache.commons.lang3.StringUtils.defaultString(arguments.getString("TFBTC"), ""));
            viewModel.transferDetails.setNumber(org.apache.commons.lang3.StringUtils.defaultString(arguments.getString("TFBTR"), ""));
            viewModel.formState.statementDetails.bindStatement(viewModel.transferDetails);
        }
    }
}
