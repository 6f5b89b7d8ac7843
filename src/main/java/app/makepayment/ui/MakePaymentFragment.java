package app.makepayment.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.data.lookup.LookupRequest;
import app.databinding.StatementDetailsBinding;
import app.di2.AppComponent;
import app.makepayment.listeners.AccountChangedCallback;
import app.makepayment.listeners.AccountFocusListener;
import app.makepayment.listeners.AmountChangedCallback;
import app.makepayment.listeners.AmountFocusListener;
import app.makepayment.listeners.FrequencyClickListener;
import app.makepayment.listeners.MakePaymentPresenter;
import app.makepayment.listeners.MultiButtonCallback;
import app.makepayment.listeners.PayeeNameChangedCallback;
import app.makepayment.listeners.PayerChangedCallback;
import app.makepayment.listeners.PaymentSubmitListener;
import app.makepayment.listeners.ToggleClickListener;
import app.payments.model3.KeyValuePair;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.UiHelper;
import app.ui.dialog.AnimationListenerAdapter;
import app.ui.dialog.CardNumberTextWatcher;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.DigitLengthFilter;
import app.ui.fenleto.header.ObjectPickerFragment;
import app.util.IntentBundleHelper;
import ui.bnz.datepicker.DatePickerFragment;

import java.math.BigDecimal;
import java.util.Date;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PayeePickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PaymentFrequencyPickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Hosts the make-a-payment form. The presenter does the logic, and this fragment wires the form
 * models, picker results and lifecycle into it.
 */
public class MakePaymentFragment extends ObjectPickerFragment {

    public StatementDetailsBinding binding;
    public ViewGroup container;
    /**
     * The view interface handed to the presenter. The presenter only reaches it through the
     * WeakProxies wrapper set in onViewCreated.
     */
    public final MakePaymentPresenter.MakePaymentView listener = new MakePaymentPresenter.MakePaymentView() {
        @Override
        public void finish() {
            // The activity can already be gone when the presenter calls back, so every
            // getActivity() result used here is null-checked first.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void setTitle(@NonNull final String messageId) {
            host().setTitle(messageId);
        }

        @Override
        public void showKeyboard() {
            UiHelper.showKeyboard(getContext());
        }

        @Override
        public void clearFormErrors() {
            // In this screen, clearing form errors only hides the keyboard.
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void showStatus(@NonNull final StatusMessageView.StatusType type, @NonNull final String message) {
            host().showStatus(type, message);

        }

        @Override
        public void showDatePicker() {
            // Only moves focus to focusHolder. The actual picker dialog is opened by setDateRange.
            binding.focusHolder.requestFocus();
        }

        @Override
        public void showAlert(final int actionId, @NonNull final String messageId) {
            MakePaymentFragment.this.showAlert(actionId, messageId);
        }

        @Override
        public void beginTransition() {
            TransitionManager.beginDelayedTransition(container);
        }

        @Override
        public void finishWithSuccess() {
            // The screen closes with RESULT_OK only after the loading animation ends, not when the
            // call arrives.
            binding.loadingView.playAnimation(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void unlockNavigation() {
            MakePaymentFragment.this.unlockNavigation();
        }

        @Override
        public void showErrorDialog(@NonNull final String message) {
            BNZMaterialAlertDialogFragment.create(getString(R.string.MakeAPayment),
                    message,
                    getString(R.string.Close),
                    null,
                    null, true).show(getActivity().getSupportFragmentManager(), "MaterialDialog");
        }

        @Override
        public void showDialog(@NonNull final BNZMaterialAlertDialogFragment dialog) {
            dialog.show(getFragmentManager(), "MaterialDialog");
        }

        @Override
        public void showFromAccountImage(@Nullable BNZImageView.ImageType imageType, @Nullable String imageUrl, @Nullable String defaultText, @Nullable String name) {
            MakePaymentFragment.this.showFromAccountImage(imageType, imageUrl, defaultText, name);
        }

        @Override
        public void finishLoading() {
            binding.loadingView.playAnimation(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The animation can end after onDestroy has set viewModel to null, hence the
                    // check.
                    if (viewModel != null) {
                        viewModel.hideLoading();
                    }
                }
            });
        }

        @Override
        public void launchForResult(@NonNull final Intent intent, final int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void scrollToTop() {
            UiUtils.scrollToFirstVisibleChild(binding.scrollView);
        }

        @Override
        public void showPayeeImage(@Nullable BNZImageView.ImageType imageType, @Nullable String imageUrl, @Nullable String defaultText, @Nullable String name) {
            MakePaymentFragment.this.showPayeeImage(imageType, imageUrl, defaultText, name);
        }

        @Override
        public void lockNavigation() {
            MakePaymentFragment.this.lockNavigation();
        }

        @Override
        public void showErrorDialogForResult(@NonNull final String message, final int requestCode) {
            BNZMaterialAlertDialogFragment.createForResult(getString(R.string.MakeAPayment),
                    message,
                    getString(R.string.Close),
                    null,
                    null, true, false)
                    .showForResult(getActivity(), requestCode);
        }

        @Override
        public void resetNavigation() {
            MakePaymentFragment.this.resetNavigation();
        }

        @Override
        public void focusPayeeName() {
            binding.payeeNameCell.requestFocus();
        }

        @Override
        public void showEditableState() {
            MakePaymentFragment.this.showEditableState();
        }

        @Override
        public void setDateRange(@NonNull final Date selectedDate, @NonNull final Date minDate, @NonNull final Date maxDate) {
            DatePickerFragment.showPicker(getActivity(), selectedDate, minDate, maxDate);
        }

        @Override
        public void showSnackbar(@NonNull final String message) {
            MakePaymentFragment.this.showSnackbar(message);
        }

        @Override
        public void showInfoMessage(@NonNull final String message) {
            host().showInfoMessage(message);
        }

        @Override
        public void setResultStatus(@NonNull final StatusMessageView.StatusType type, @NonNull final String message) {
            Bundle bundle = new Bundle();
            Bundle bundleWrapper = bundle.containsKey("BundleWrapperBundle")?bundle.getBundle("BundleWrapperBundle"):bundle;
            bundleWrapper.putString("SMBWSMT", type.name());
            bundleWrapper.putString("SMBWMESS", message);
            host().postStatusBundle(bundle);
        }

        @Override
        public void showReadOnlyState() {
            MakePaymentFragment.this.showReadOnlyState();
        }

        @Override
        public void collapseAppBar() {
            appBarLayout.setExpanded(false);
        }

        @Override
        public void focusAmount() {
            binding.amountCell.requestFocus();
        }

        @Override
        public void expandAppBar() {
            appBarLayout.setExpanded(true);
        }
    };
    public MakePaymentPresenter viewModel;

    /**
     * The presenter is built in the constructor, so it already exists when onCreateView binds it.
     */
    public MakePaymentFragment() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        viewModel = new MakePaymentPresenter(component.contextProvider.get(),
                component.passwordStoreProvider.get(),
                component.biometricProvider.get(),
                component.getPushToken(),
                component.getTokenStore(),
                component.getLogonSessionData(),
                component.analyticsProvider.get(),
                component.getSessionStore(),
                component.getNotifications(),
                component.getAccountCache(),
                component.getAccountSync(),
                component.localeProvider.get(),
                component.getFeatureToggles(),
                component.getPayeeService(),
                component.getPaymentService());
    }

    @Override
    public void onFromAccountClicked() {
        // A from-account lookup starts only if three things hold: an account is selected, there is
        // more than the single account at index 0, and no other lookup has begun since onResume.
        if (viewModel.currentFromAccount != null
                && (viewModel.fromAccounts.size() != 1 || viewModel.currentFromAccount.index != 0)
                && !viewModel.statementInitialised) {
            // Shares the statementInitialised guard with the frequency and payee pickers. Only one
            // of them can start per resume.
            viewModel.statementInitialised = true;
            LookupRequest request = viewModel.fromAccountsRequest;
            viewModel.view.clearFormErrors();
            viewModel.lookupService.load(request, viewModel.userSession.getSessionId());
        }
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {
        // Cancelled results and results without data are ignored, leaving the current selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 125: {
                    // Picker results may come wrapped under BundleWrapperBundle or as plain
                    // extras, so every case reads through either.
                    Bundle bundleExtra = data.hasExtra("BundleWrapperBundle")
                            ? data.getBundleExtra("BundleWrapperBundle")
                            : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                    viewModel.setFromAccount((AccountPickerModel) bundleExtra.getParcelable("SGCPBWSI"));
                    viewModel.updateSubmitEnabled();
                    break;
                }
                case 126: {
                    Bundle bundleExtra;
                    if (data.hasExtra("BundleWrapperBundle")) {
                        bundleExtra = data.getBundleExtra("BundleWrapperBundle");
                    } else {
                        bundleExtra = IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                    }
                    // The "selected" search event is only logged when a search was triggered.
                    boolean searchTriggered = bundleExtra.getBoolean("SGCPBWST");
                    boolean searchSelected = bundleExtra.getBoolean("SGCPBWSIS");
                    if (searchTriggered) {
                        viewModel.analytics.trackEvent("Payment", "To_Search_Triggered");
                        if (searchSelected) {
                            viewModel.analytics.trackEvent("Payment", "To_Search_Selected");
                        }
                    }
                    viewModel.setPayee((PayeePickerModel) bundleExtra.getParcelable("SGCPBWSI"));
                    viewModel.updateSubmitEnabled();
                    break;
                }
                case 127: {
                    Bundle bundleExtra = data.hasExtra("BundleWrapperBundle")
                            ? data.getBundleExtra("BundleWrapperBundle")
                            : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                    PaymentFrequencyPickerModel frequency = (PaymentFrequencyPickerModel) bundleExtra.getParcelable("SGCPBWSI");
                    // code starts empty, so a null frequency falls through to the default branch
                    // below.
                    String code = "";
                    String title;
                    if (frequency != null) {
                        title = frequency.title.get();
                        code = frequency.code;
                    } else {
                        title = "";
                    }
                    // A picked frequency needs both a code and a title. If either is missing, the
                    // provider's default frequency is used instead.
                    if (!StringUtil.isEmpty(code) && !StringUtil.isEmpty(title)) {
                        viewModel.frequencyModel.input.set(title);
                        viewModel.frequencyCode = code;
                        viewModel.analytics.trackEvent("Payment", "Frequency");
                    } else {
                        KeyValuePair defaultFrequency = viewModel.paymentDataProvider.getDefaultFrequency();
                        // With no default, the error is logged and shown, and the previous
                        // frequency input and code are left as they were.
                        if (defaultFrequency == null) {
                            UiUtils.logError(viewModel.analytics, "MakeAPaymentViewLogic",
                                    viewModel.context.getString(R.string.DEFAULT_FREQUENCY_ERROR));
                            viewModel.view.showErrorDialog(
                                    viewModel.context.getString(R.string.MakeAPayment_PaymentFrequenciesErrorMessage));
                        } else {
                            viewModel.frequencyCode = defaultFrequency.key;
                            viewModel.frequencyModel.input.set(defaultFrequency.value);
                        }
                    }
                    // Submit state is recomputed in every branch, including the error case.
                    viewModel.updateSubmitEnabled();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Kept for beginTransition and released in onDestroyView.
        this.container = container;
        binding = DataBindingUtil.inflate(inflater, R.layout.make_a_payment_fragment, container, false);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, viewModel is null. Callbacks that can outlive the fragment, such as
        // finishLoading, check for that.
        viewModel.disconnect();
        viewModel = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the navigation lock that onViewCreated took for a preselected account or payee.
        if (viewModel.hasPreselection) {
            viewModel.view.unlockNavigation();
        }
        this.container = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter only receives bus events while resumed. The account helper is hidden so it
        // does not outlast the screen.
        viewModel.eventBus.unregister(viewModel);
        viewModel.paymentPresenterHelper.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Invalidated payment data closes the screen instead of showing a stale form. The flag is
        // cleared first, so this happens only once.
        if (viewModel.paymentDataProvider.isInvalidated()) {
            viewModel.paymentDataProvider.clearInvalidated();
            viewModel.view.finish();
        } else {
            // Re-arms the one-lookup-per-resume guard used by the pickers.
            viewModel.statementInitialised = false;
            viewModel.eventBus.register(viewModel);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MakePaymentPresenter presenter = viewModel;
        Bundle arguments = getArguments();
        // Setup is skipped when the data is invalidated, because onResume will close the screen
        // anyway.
        if (presenter.paymentDataProvider.isInvalidated()) {
            return;
        }
        presenter.imageHelper.setCornerRadius(R.dimen.SG_Cell_ImageCornerRadius);
        // This must stay ahead of every presenter.view call below, such as setTitle and the lock
        // or unlock calls, since those go through this proxy.
        presenter.view = WeakProxies.create(listener, presenter.uiHandler);
        // This copies the earliest date, so later changes to paymentDate never alter the Date held
        // by the provider.
        presenter.paymentDate = new Date(presenter.paymentDataProvider.getEarliestPaymentDate().getTime());

        presenter.payeeNameModel = new SGCellFormModel();
        presenter.payeeNameModel.hint.set(presenter.context.getString(R.string.PayeeName));
        presenter.payeeNameModel.title.set(presenter.context.getString(R.string.Name));
        // Payee name uses the shared text filters plus a 20-character maximum.
        presenter.payeeNameModel.inputFilters.set(UiUtils.withMaxLength(UiUtils.getTextInputFilters(presenter.context), 20));
        presenter.payeeNameModel.inputType.set(524289);
        presenter.payeeNameModel.input.addOnPropertyChangedCallback(new PayeeNameChangedCallback(presenter));
        presenter.payeeNameModel.imeOptions.set(5);

        presenter.referenceModel = new SGCellFormModel();
        presenter.referenceModel.hint.set(presenter.context.getString(R.string.MakeAPayment_AccountTextHint));
        presenter.referenceModel.title.set(presenter.context.getString(R.string.Account));
        presenter.referenceModel.inputType.set(524291);
        // The same watcher instance is set on the cell and bound to the account number service.
        // Both must see one object.
        CardNumberTextWatcher watcher = presenter.formatterFactory.createCardNumberTextWatcher();
        presenter.referenceModel.textWatcher.set(watcher);
        presenter.accountNumberService.bindWatcher(presenter.accountNumberCallback, watcher);
        presenter.referenceModel.input.addOnPropertyChangedCallback(new AccountChangedCallback(presenter));
        presenter.referenceModel.focusChangeListener = new AccountFocusListener(presenter);

        presenter.amountModel = new SGCellFormModel();
        presenter.amountModel.hint.set(presenter.context.getString(R.string.MakeAPayment_AmountTextHint));
        presenter.amountModel.title.set(presenter.context.getString(R.string.Amount));
        // Amount accepts only digits and '.'. Length and decimal places are further limited by
        // DigitLengthFilter, using the default currency's decimal places.
        presenter.amountModel.inputFilters.set(new InputFilter[]{new CharacterWhitelistFilter("1234567890."),
                new DigitLengthFilter(9, Currency.defaultCurrency.decimalDigits)});
        presenter.amountModel.inputType.set(8194);
        presenter.amountModel.input.addOnPropertyChangedCallback(new AmountChangedCallback(presenter));
        presenter.amountModel.focusChangeListener = new AmountFocusListener(presenter);

        presenter.dateModel = new SGCellFormModel();
        presenter.dateModel.hint.set(presenter.context.getString(R.string.MakeAPayment_DateTextHint));
        presenter.dateModel.title.set(presenter.context.getString(R.string.Date));
        presenter.setPaymentDate(presenter.paymentDate);
        presenter.dateModel.clickListener.set(new PaymentSubmitListener(presenter));

        presenter.frequencyModel = new SGCellFormModel();
        presenter.frequencyModel.hint.set(presenter.context.getString(R.string.MakeAPayment_FrequencyTextHint));
        presenter.frequencyModel.title.set(presenter.context.getString(R.string.MakeAPayment_Frequency));
        presenter.frequencyModel.input.set("");
        presenter.frequencyModel.clickListener.set(new FrequencyClickListener(presenter));
        presenter.formState.payerVisible.set(presenter.formatterFactory.isPayerEnabled());

        presenter.payerModel = new SGCellFormModel();
        presenter.payerModel.hint.set(presenter.context.getString(R.string.Payer));
        presenter.payerModel.title.set(presenter.context.getString(R.string.Payer));
        presenter.payerModel.inputFilters.set(UiUtils.withMaxLength(UiUtils.getTextInputFilters(presenter.context), 20));
        presenter.payerModel.inputType.set(524289);
        presenter.payerModel.input.addOnPropertyChangedCallback(new PayerChangedCallback(presenter));

        MakePaymentPresenter.FormState formState = presenter.formState;
        formState.statementDetails.listener = presenter.statementDetailsListener;
        formState.actionButtons.primaryText.set(presenter.context.getString(R.string.Save));
        presenter.formState.actionButtons.enabled.set(true);
        presenter.formState.actionButtons.secondaryButton.visible.set(false);
        presenter.formState.actionButtons.actions = new MultiButtonCallback(presenter);
        presenter.view.setTitle(presenter.context.getString(R.string.MakeAPayment));

        // Preselection state is reset on every view creation, so a recreated view does not keep
        // values from earlier arguments.
        presenter.sourceAccountHash = null;
        presenter.sourceAccount = null;
        presenter.payeeId = null;
        presenter.payee = null;
        presenter.hasPreselection = false;
        if (arguments != null) {
            Bundle bundleWrapper;
            // Arguments may be wrapped under BundleWrapperBundle, as with picker results.
            if (arguments.containsKey("BundleWrapperBundle")) {
                bundleWrapper = arguments.getBundle("BundleWrapperBundle");
            } else {
                bundleWrapper = arguments;
            }
            presenter.payeePreselected = bundleWrapper.getBoolean("MAPBWTBDND", false);
            presenter.sourceAccountHash = bundleWrapper.getString("MAPBWSAH");
            String payeeId = presenter.payeeId = bundleWrapper.getString("MAPBWTPI");
            // A preselection is either a source account hash or a payee id. Either one is enough.
            presenter.hasPreselection = presenter.sourceAccountHash != null || payeeId != null;
        }
        // Navigation stays locked for a preselection until onDestroyView releases it.
        if (presenter.hasPreselection) {
            presenter.view.lockNavigation();
        } else {
            presenter.view.unlockNavigation();
        }

        // "-999" is the payee id of a one-off payment
        if (!presenter.payeePreselected) {
            presenter.analytics.trackScreen("Payment");
        } else if ("-999".equals(presenter.payeeId)) {
            presenter.analytics.trackScreen("OneOffPayment");
        } else {
            presenter.analytics.trackScreen("BillPayment");
        }

        if (presenter.userSession.isRestricted()) {
            presenter.view.showReadOnlyState();
        } else {
            presenter.view.showEditableState();
        }
        presenter.initFromAccount();
        presenter.initToPayee();
        presenter.initFrequency();
        // A preselected payee is loaded through a lookup. Otherwise focus moves to focusHolder, as
        // showDatePicker does.
        if (presenter.payeePreselected) {
            presenter.lookupService.load(presenter.preselectedPayeeRequest, presenter.userSession.getSessionId());
        } else {
            presenter.view.showDatePicker();
        }

        // One-off details are prefilled only when the presenter reports a one-off payee and the
        // payee id is "-999". Missing strings become "".
        if (presenter.isOneOffPayee() && arguments != null && "-999".equals(presenter.payeeId)) {
            if (arguments.containsKey("BundleWrapperBundle")) {
                arguments = arguments.getBundle("BundleWrapperBundle");
            }
            presenter.payeeNameModel.input.set(StringUtil.valueOrDefault(arguments.getString("MAPBWOOPN"), ""));
            presenter.referenceModel.input.set(StringUtil.valueOrDefault(arguments.getString("MAPBWOOTAN"), ""));
            String amount = arguments.getString("MAPBWOOA");
            if (!StringUtil.isEmpty(amount)) {
                // The amount is stored as a positive plain string. For example, "-12.50" becomes
                // "12.50" and "1E+3" becomes "1000". A non-numeric string throws
                // NumberFormatException.
                presenter.amountModel.input.set(new BigDecimal(amount).abs().toPlainString());
            } else {
                presenter.amountModel.input.set("");
            }
            presenter.oneOffDetails.setCode(StringUtil.valueOrDefault(arguments.getString("MAPBWOOSDC"), ""));
            presenter.oneOffDetails.setParticulars(StringUtil.valueOrDefault(arguments.getString("MAPBWOOSDP"), ""));
            presenter.oneOffDetails.setReference(StringUtil.valueOrDefault(arguments.getString("MAPBWOOSDR"), ""));
            presenter.formState.statementDetails.setDetails(presenter.oneOffDetails);
        }

        // The add-to-payees toggle is set up only when payees can be added. It starts off, and
        // AccountChangedCallback may hide it again for credit card numbers.
        if (presenter.paymentDataProvider.canAddToPayees()) {
            presenter.formState.recurringToggle.visible.set(true);
            presenter.formState.recurringToggle.title.set(presenter.context.getString(R.string.MakeAPayment_AddToPayees));
            presenter.formState.recurringToggle.toggleOn.set(false);
            presenter.formState.recurringToggle.textSizeRes.set(R.dimen.SG_TextSize_Small);
            presenter.formState.recurringToggle.clickListener.set(new ToggleClickListener(presenter));
        }
    }

    @Override
    public void onShowMessageDone() {
        // After a message closes, a payee lookup reopens only if three things hold: a payee is
        // current, there is a list or a non-zero index, and no lookup has started since onResume.
        if (viewModel.currentPayee != null
                && (viewModel.payees.size() != 0 || viewModel.currentPayee.index != 0)
                && !viewModel.statementInitialised) {
            viewModel.statementInitialised = true;
            LookupRequest request = viewModel.payeesRequest;
            viewModel.view.clearFormErrors();
            viewModel.lookupService.load(request, viewModel.userSession.getSessionId());
        }
    }
}
