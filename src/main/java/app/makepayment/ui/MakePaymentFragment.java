/*
 * Hosts the make-a-payment form. The constructor builds a MakePaymentPresenter from AppComponent
 * providers, onCreateView binds it to the layout, and onViewCreated points presenter.target at the
 * inner listener. onViewCreated also builds each form model with callbacks from the listeners
 * package, reads preselection arguments and starts loading accounts and payees. The presenter
 * reaches the screen only through listener, which turns its calls into activity, action-bar,
 * dialog and focus changes. Picker results return through onActivityResult by request code, and
 * onDestroy disconnects the presenter and drops it.
 */
package app.makepayment.ui;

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
import androidx.databinding.DataBindingUtil;

import app.databinding.StatementDetailsBinding5;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.DalnoToCreator;
import app.di2.AppComponent;
import app.itempicker.provider.ItemPickerListProvider;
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
import app.payment.PaymentPresenter;
import app.payment.picker.warning.AccountWarningProvider;
import app.payments.makepayment.BusinessMakePaymentProvider;
import app.payments.provider.PaymentFrequenciesProvider;
import app.payments.model3.KeyValuePair;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedCallback;
import app.scheduler.impl.HandlerScheduler;
import app.style.UiUtils;
import app.ui.UiHelper;
import app.ui.dialog.AnimationListenerAdapter;
import app.ui.dialog.CardNumberTextWatcher;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.DigitLengthFilter;
import app.ui.fenleto.header.ObjectPickerFragment;
import app.util.IntentBundleHelper;
import ui.bnz.datepicker.DatePickerFragment;
import ui.clipboard.ClipboardDataProviderImpl;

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

public class MakePaymentFragment extends ObjectPickerFragment {

    public StatementDetailsBinding5 binding;
    public ViewGroup container;
    /**
     * The presenter's view callbacks. Those that use getActivity check it for null first, because
     * a callback can arrive after the fragment has been detached.
     */
    public final MakePaymentPresenter.MakePaymentView listener = new MakePaymentPresenter.MakePaymentView() {
        @Override
        public void closeScreen() {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void setTitle(@NonNull final String messageId) {
            host().setActionBarTitle(messageId);
        }

        public void showKeyboard() {
            UiHelper.showKeyboard(getContext());
        }

        @Override
        public void clearFormErrors() {
            // Clearing form errors only hides the keyboard. The listeners call it before opening
            // pickers, the date picker and the confirm dialog.
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void showNotice(@NonNull final StatusMessageView.StatusType type, @NonNull final String message) {
            host().showStatusMessage(type, message);

        }

        @Override
        public void showDatePicker() {
            // Only focus moves here; setDateRange opens the picker. Moving focus to the divider
            // takes it away from any input, so that input's focus listener fires. For example,
            // AmountFocusListener formats the amount.
            binding.divider.requestFocus();
        }

        @Override
        public void showErrorMessage(final int actionId, @NonNull final String messageId) {
            MakePaymentFragment.this.showMessage(actionId, messageId);
        }

        @Override
        public void showTermsDialog() {
            TransitionManager.beginDelayedTransition(container);
        }

        @Override
        public void showSuccess() {
            // The activity result and finish wait until the completion animation ends. If the
            // fragment is detached by then, nothing is finished.
            binding.statusPanel.playCompletionAnimation(new AnimationListenerAdapter() {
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
            showActionBar();
        }

        @Override
        public void showFatalError(@NonNull final String message) {
            // Returns early when detached, because the dialog is shown through the activity's
            // support fragment manager.
            if (getActivity() == null) {
                return;
            }
            BNZMaterialAlertDialogFragment.newSimpleInstance(getString(R.string.MakeAPayment),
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
        public void setFromAccountDetails(@Nullable BNZImageView.ImageType imageType, @Nullable String imageUrl, @Nullable String defaultText, @Nullable String name) {
            updateFromAccount(imageType, imageUrl, defaultText, name);
        }

        @Override
        public void showPaymentSaved() {
            binding.statusPanel.playCompletionAnimation(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onDestroy sets viewModel to null, so an animation that ends after that must
                    // skip hideLoading.
                    if (viewModel != null) {
                        viewModel.hideLoading();
                    }
                }
            });
        }

        @Override
        public void startActivityForResult(@NonNull final Intent intent, final int requestCode) {
            MakePaymentFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void refreshView() {
            UiUtils.scrollToFirstVisibleChild(binding.scrollView);
        }

        @Override
        public void setPayeeDetails(@Nullable BNZImageView.ImageType imageType, @Nullable String imageUrl, @Nullable String defaultText, @Nullable String name) {
            updateToAccount(imageType, imageUrl, defaultText, name);
        }

        @Override
        public void lockNavigation() {
            restoreActionBar();
        }

        @Override
        public void showSnackbar(@NonNull final String message, final int requestCode) {
            BNZMaterialAlertDialogFragment.newHtmlInstance(getString(R.string.MakeAPayment),
                    message,
                    getString(R.string.Close),
                    null,
                    null, true, false)
                    .showFromActivity(getActivity(), requestCode);
        }

        @Override
        public void resetView() {
            refreshActionBar();
        }

        public void focusPayeeName() {
            binding.sixthForm.requestFocus();
        }

        @Override
        public void showEditableState() {
            setAccountClickListener(toClickListener);
        }

        @Override
        public void setDateRange(@NonNull final Date selectedDate, @NonNull final Date minDate, @NonNull final Date maxDate) {
            DatePickerFragment.showPicker(getActivity(), selectedDate, minDate, maxDate);
        }

        @Override
        public void showToast(@NonNull final String message) {
            MakePaymentFragment.this.showToast(message);
        }

        @Override
        public void showAccountError(@NonNull final String message) {
            host().showStatusMessage(StatusMessageView.StatusType.INFORMATION, message);
        }

        @Override
        public void showStatusDialog(@NonNull final StatusMessageView.StatusType type, @NonNull final String message) {
            Bundle bundle = new Bundle();
            // The bundle was just created, so the containsKey test is false and both strings go
            // directly into it before host().restoreState receives it.
            Bundle bundleWrapper = bundle.containsKey("BundleWrapperBundle")?bundle.getBundle("BundleWrapperBundle"):bundle;
            bundleWrapper.putString("SMBWSMT", type.name());
            bundleWrapper.putString("SMBWMESS", message);
            host().restoreState(bundle);
        }

        @Override
        public void showReadOnlyState() {
            // A null listener leaves the account header without a click handler. onViewCreated
            // picks this read-only case when the user is neither authenticated nor offline.
            setAccountClickListener(null);
        }

        public void collapseAppBar() {
            appBarLayout.setExpanded(false);
        }

        public void focusAmount() {
            binding.secondaryForm.requestFocus();
        }

        public void expandAppBar() {
            appBarLayout.setExpanded(true);
        }

        @Override
        public void hideDialog() {
            // the confirmation dialog closes itself
        }

        @Override
        public void hideSpinner() {
            // the status panel follows the presenter's loading state
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void openAccountPicker() {
            // the account may be paid from: the header picker stays as it is
        }

        @Override
        public void showNoPayeeMessage() {
            host().showStatusMessage(StatusMessageView.StatusType.INFORMATION, getString(R.string.MakeAPayment_NoPayees));
        }

        // the presenter never calls these
        @Override
        public void showPayeeName(@NonNull final String text) {
        }

        @Override
        public void showPayeePicker() {
        }

        @Override
        public void showDalnoToConfirm() {
        }

        @Override
        public void disableSubmit() {
        }

        @Override
        public void clearPayeeSelection() {
        }
    };
    public MakePaymentPresenter viewModel;

    /**
     * The presenter is built here, before any lifecycle call, so viewModel is non-null from
     * onCreateView until onDestroy clears it. Every collaborator gets the same context from the
     * component, and several share its token store, navigation store and API service.
     */
    public MakePaymentFragment() {
        AppComponent component = UiUtils.getAppComponent();
        Context context = component.contextProvider.get();
        viewModel = new MakePaymentPresenter(context,
                component.passwordStoreProvider.get(),
                component.getNavigationStore(),
                new BusinessMakePaymentProvider(context, component.sessionStateProvider.get(), component.eventBusProvider.get(), component.getTokenStore()),
                new BillPayeesRequestProvider(context, component.apiServiceProvider.get(), component.getTokenStore()),
                new PaymentPresenter(context, component.getNavigationStore(), component.apiServiceProvider.get(), component.getTokenStore()),
                component.eventHandlerProvider.get(),
                component.getAnalyticsConfig(),
                new PaymentFrequenciesProvider(context, component.getNavigationStore(), component.apiServiceProvider.get()),
                new ItemPickerListProvider(context, component.getNavigationStore(), component.getAnalyticsConfig(), new AccountWarningProvider(context), component.getImageProvider()),
                component.accountFieldContract(),
                new HandlerScheduler(),
                new ClipboardDataProviderImpl(context, component.getTokenStore()),
                new DalnoToCreator(component.apiServiceProvider.get(), component.getNavigationStore(), component.getAnalyticsConfig()),
                component.getImageProvider());
    }

    @Override
    public void onFromAccountClicked() {
        // The from-account picker opens only when an account is selected and the guard is clear.
        // It also needs more than one account, or an account whose pickerType is not 0. For
        // example, one account with pickerType 0 does nothing, while two accounts open the picker.
        if (viewModel.currentFromAccount != null
                && (viewModel.fromAccounts.size() != 1 || viewModel.currentFromAccount.pickerType != 0)
                && !viewModel.statementInitialised) {
            // The guard is set before the request is queued, so a second tap is ignored until
            // onResume clears it.
            viewModel.statementInitialised = true;
            DelayedCallback request = viewModel.fromAccountPickerListener;
            viewModel.target.clearFormErrors();
            viewModel.unusedModule.postDelayed(request, 0);
        }
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {
        // Cancelled results and results with no intent are ignored. Request code 125 carries the
        // from account, 126 the payee and 127 the frequency.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 125: {
                    // The result may be wrapped in a nested bundle under the wrapper key.
                    // Otherwise IntentBundleHelper supplies the bundle to read from, so all three
                    // cases read the same keys.
                    Bundle bundleExtra = data.hasExtra("BundleWrapperBundle")
                            ? data.getBundleExtra("BundleWrapperBundle")
                            : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
                    viewModel.setFromAccount((AccountPickerModel) bundleExtra.getParcelable("SGCPBWSI"));
                    // Each case ends with updateSubmitEnabled, because a new selection can change
                    // whether the form is complete.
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
                    // The second event is logged only inside the first. A result marked selected
                    // but not triggered logs nothing, while triggered and selected logs both.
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
                    // code starts as an empty string, so a null frequency gives both an empty
                    // title and an empty code and takes the default branch below.
                    String code = "";
                    String title;
                    if (frequency != null) {
                        title = frequency.title.get();
                        code = frequency.frequencyName;
                    } else {
                        title = "";
                    }
                    // Both the title and the code must be non-empty to be used. For example, a
                    // frequency with a title but an empty frequencyName still falls back to the
                    // default.
                    if (!StringUtil.isEmpty(code) && !StringUtil.isEmpty(title)) {
                        viewModel.frequencyModel.input.set(title);
                        viewModel.recurrenceFrequency = code;
                        viewModel.analytics.trackEvent("Payment", "Frequency");
                    } else {
                        // The fallback takes the provider's selected item: its key becomes the
                        // recurrence code and its value the shown text. With no selected item, the
                        // error is logged and a fatal error dialog is shown instead.
                        KeyValuePair defaultFrequency = viewModel.paymentDataProvider.getSelectedItem();
                        if (defaultFrequency == null) {
                            UiUtils.logFormattedMessage(viewModel.analytics, "MakeAPaymentViewLogic",
                                    viewModel.context.getString(R.string.DEFAULT_FREQUENCY_ERROR));
                            viewModel.target.showFatalError(
                                    viewModel.context.getString(R.string.MakeAPayment_PaymentFrequenciesErrorMessage));
                        } else {
                            viewModel.recurrenceFrequency = defaultFrequency.key;
                            viewModel.frequencyModel.input.set(defaultFrequency.value);
                        }
                    }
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
        // The container is kept for showTermsDialog's delayed transition and is cleared in
        // onDestroyView.
        this.container = container;
        binding = DataBindingUtil.inflate(inflater, R.layout.make_a_payment_fragment, container, false);
        // The binding gets the presenter here, but the form models it shows are only created later
        // in onViewCreated.
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnect runs before the reference is dropped. Any callback that arrives later, such
        // as showPaymentSaved's animation end, must then check viewModel for null.
        viewModel.disconnect();
        viewModel = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the lockNavigation done in onViewCreated when an account or payee was
        // preselected. viewModel is still set here because onDestroyView comes before onDestroy.
        if (viewModel.hasPreselection) {
            viewModel.target.unlockNavigation();
        }
        this.container = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with register in onResume, so the presenter gets loading updates only while
        // the fragment is resumed.
        viewModel.loadingHelper.unregister(viewModel);
        viewModel.paymentPresenterHelper.onComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the provider reports the checked state, its invalidated flag is cleared and the
        // screen closes. In that case the presenter is not registered and the picker guard is not
        // reset.
        if (viewModel.paymentDataProvider.isChecked()) {
            viewModel.paymentDataProvider.clearInvalidated();
            viewModel.target.closeScreen();
        } else {
            // Clearing the guard here lets each picker open again after the user returns from one.
            viewModel.statementInitialised = false;
            viewModel.loadingHelper.register(viewModel);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MakePaymentPresenter presenter = viewModel;
        Bundle arguments = getArguments();
        // In the checked state nothing is wired, not even target. onResume then closes the screen.
        if (presenter.paymentDataProvider.isChecked()) {
            return;
        }
        presenter.imageProvider.setImageDensity(R.dimen.SG_Cell_ImageCornerRadius);
        // target must be set before anything below calls presenter.target, including setTitle and
        // lockNavigation, and before any listener runs.
        presenter.target = WeakProxies.create(listener, presenter.targetClass);
        // A new Date is made from the time value, so later changes to paymentDate leave the
        // provider's Date unchanged.
        presenter.paymentDate = new Date(presenter.paymentDataProvider.getLastUpdated().getTime());

        presenter.descriptionModel = new SGCellFormModel();
        presenter.descriptionModel.hint.set(presenter.context.getString(R.string.PayeeName));
        presenter.descriptionModel.text.set(presenter.context.getString(R.string.Name));
        // The payee-name and payer fields get identical filters, both built from the same
        // character set and length 20.
        presenter.descriptionModel.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbCharacterSet(presenter.context), 20));
        presenter.descriptionModel.inputType.set(524289);
        presenter.descriptionModel.input.addOnPropertyChangedCallback(new PayeeNameChangedCallback(presenter));
        presenter.descriptionModel.imeAction.set(5);

        presenter.referenceModel = new SGCellFormModel();
        presenter.referenceModel.hint.set(presenter.context.getString(R.string.MakeAPayment_AccountTextHint));
        presenter.referenceModel.text.set(presenter.context.getString(R.string.Account));
        presenter.referenceModel.inputType.set(524291);
        CardNumberTextWatcher watcher = presenter.paymentRules.getAuthTypeInfo();
        presenter.referenceModel.textWatcher.set(watcher);
        // The same watcher object is set on the field and bound to the account info loader, so
        // both see the same text changes.
        presenter.accountInfoLoader.bindWatcher(presenter.referenceListener, watcher);
        presenter.referenceModel.input.addOnPropertyChangedCallback(new AccountChangedCallback(presenter));
        presenter.referenceModel.focusListener = new AccountFocusListener(presenter);

        presenter.amountModel = new SGCellFormModel();
        presenter.amountModel.hint.set(presenter.context.getString(R.string.MakeAPayment_AmountTextHint));
        presenter.amountModel.text.set(presenter.context.getString(R.string.Amount));
        // Amount input is limited by a whitelist of digits and '.', and by a length filter built
        // from 9 and the default currency's decimal digits.
        presenter.amountModel.inputFilters.set(new InputFilter[]{new CharacterWhitelistFilter("1234567890."),
                new DigitLengthFilter(9, Currency.defaultCurrency.decimalDigits)});
        presenter.amountModel.inputType.set(8194);
        presenter.amountModel.input.addOnPropertyChangedCallback(new AmountChangedCallback(presenter));
        presenter.amountModel.focusListener = new AmountFocusListener(presenter);

        presenter.dateModel = new SGCellFormModel();
        presenter.dateModel.hint.set(presenter.context.getString(R.string.MakeAPayment_DateTextHint));
        presenter.dateModel.text.set(presenter.context.getString(R.string.Date));
        // setPaymentDate is called only after dateModel exists, since it fills that model from the
        // copied date.
        presenter.setPaymentDate(presenter.paymentDate);
        presenter.dateModel.clickListener.set(new PaymentSubmitListener(presenter));

        presenter.frequencyModel = new SGCellFormModel();
        presenter.frequencyModel.hint.set(presenter.context.getString(R.string.MakeAPayment_FrequencyTextHint));
        presenter.frequencyModel.text.set(presenter.context.getString(R.string.MakeAPayment_Frequency));
        presenter.frequencyModel.input.set("");
        presenter.frequencyModel.clickListener.set(new FrequencyClickListener(presenter));
        // The dalnoTo row is shown only when paymentRules reports a valid response.
        presenter.formState.dalnoToVisible.set(presenter.paymentRules.isResponseValid());

        presenter.codeModel = new SGCellFormModel();
        presenter.codeModel.hint.set(presenter.context.getString(R.string.Payer));
        presenter.codeModel.text.set(presenter.context.getString(R.string.Payer));
        presenter.codeModel.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbCharacterSet(presenter.context), 20));
        presenter.codeModel.inputType.set(524289);
        presenter.codeModel.input.addOnPropertyChangedCallback(new PayerChangedCallback(presenter));

        MakePaymentPresenter.ViewState formState = presenter.formState;
        formState.statementDetails.listener = presenter.statementListener;
        formState.submitButton.primaryText.set(presenter.context.getString(R.string.Save));
        // The primary button starts enabled with its secondary hidden. Its actions go to
        // MultiButtonCallback.
        presenter.formState.submitButton.isPrimaryEnabled.set(true);
        presenter.formState.submitButton.isSecondaryVisible.set(false);
        presenter.formState.submitButton.clickHandler = new MultiButtonCallback(presenter);
        presenter.target.setTitle(presenter.context.getString(R.string.MakeAPayment));

        // Preselection state is reset before the arguments are read, so values from an earlier
        // view of this fragment cannot carry over when there are no arguments.
        presenter.fromAccountId = null;
        presenter.selectedFromAccount = null;
        presenter.preselectedPayeeId = null;
        presenter.defaultPayee = null;
        presenter.hasPreselection = false;
        if (arguments != null) {
            Bundle bundleWrapper;
            if (arguments.containsKey("BundleWrapperBundle")) {
                bundleWrapper = arguments.getBundle("BundleWrapperBundle");
            } else {
                bundleWrapper = arguments;
            }
            // The arguments may be wrapped under the wrapper key, in the same way as picker
            // results.
            presenter.payeePreselected = bundleWrapper.getBoolean("MAPBWTBDND", false);
            presenter.fromAccountId = bundleWrapper.getString("MAPBWSAH");
            String payeeId = presenter.preselectedPayeeId = bundleWrapper.getString("MAPBWTPI");
            // Either id alone counts as a preselection. For example, a from-account id with no
            // payee id still locks navigation.
            presenter.hasPreselection = presenter.fromAccountId != null || payeeId != null;
        }
        if (presenter.hasPreselection) {
            presenter.target.lockNavigation();
        } else {
            presenter.target.unlockNavigation();
        }

        // "-999" is the payee id of a one-off payment
        if (!presenter.payeePreselected) {
            presenter.analytics.trackScreen("Payment");
        } else if ("-999".equals(presenter.preselectedPayeeId)) {
            presenter.analytics.trackScreen("OneOffPayment");
        } else {
            presenter.analytics.trackScreen("BillPayment");
        }

        // Read-only applies only when both checks fail. Not authenticated but offline still gives
        // the editable state.
        if (!presenter.paymentDataProvider.isAuthenticated() && !presenter.paymentDataProvider.isOffline()) {
            presenter.target.showReadOnlyState();
        } else {
            presenter.target.showEditableState();
        }
        // the form's inputs, statement details and default frequency before the accounts and payees fill it
        presenter.resetForm();
        // Accounts and payees are loaded after resetForm, so their results fill a form that has
        // already been reset.
        presenter.loadAccounts();
        presenter.loadPayees();
        // With a preselected payee, confirmListener is queued through unusedModule with zero
        // delay. Otherwise focus moves as in showDatePicker.
        if (presenter.payeePreselected) {
            presenter.unusedModule.postDelayed(presenter.confirmListener, 0);
        } else {
            presenter.target.showDatePicker();
        }

        // One-off fields are prefilled only when the presenter treats the payee as one-off, the id
        // is the one-off id and arguments exist.
        if (presenter.isOneOffPayee() && arguments != null && "-999".equals(presenter.preselectedPayeeId)) {
            if (arguments.containsKey("BundleWrapperBundle")) {
                // arguments is reassigned to the nested bundle, so the reads below use the same
                // level as the earlier preselection reads.
                arguments = arguments.getBundle("BundleWrapperBundle");
            }
            presenter.descriptionModel.input.set(StringUtil.defaultIfBlank(arguments.getString("MAPBWOOPN"), ""));
            presenter.referenceModel.input.set(StringUtil.defaultIfBlank(arguments.getString("MAPBWOOTAN"), ""));
            String amount = arguments.getString("MAPBWOOA");
            if (!StringUtil.isEmpty(amount)) {
                // The sign is dropped and plain notation is kept. For example, "-12.50" becomes
                // "12.50" and "1E+3" becomes "1000". An empty or null amount gives an empty input
                // instead.
                presenter.amountModel.input.set(new BigDecimal(amount).abs().toPlainString());
            } else {
                presenter.amountModel.input.set("");
            }
            presenter.oneOffDetails.setName(StringUtil.defaultIfBlank(arguments.getString("MAPBWOOSDC"), ""));
            presenter.oneOffDetails.setCode(StringUtil.defaultIfBlank(arguments.getString("MAPBWOOSDP"), ""));
            presenter.oneOffDetails.setNumber(StringUtil.defaultIfBlank(arguments.getString("MAPBWOOSDR"), ""));
            // The three statement values are set first and then bound together, so the statement
            // details show the prefilled values.
            presenter.formState.statementDetails.bindStatement(presenter.oneOffDetails);
        }

        // The recurring toggle is configured only when the provider is ready, and it starts off.
        // AccountChangedCallback uses the same readiness test before it changes this toggle's
        // visibility.
        if (presenter.paymentDataProvider.isReady()) {
            presenter.formState.recurringToggle.visible.set(true);
            presenter.formState.recurringToggle.title.set(presenter.context.getString(R.string.MakeAPayment_AddToPayees));
            presenter.formState.recurringToggle.toggleOn.set(false);
            presenter.formState.recurringToggle.textSize.set(R.dimen.SG_TextSize_Small);
            presenter.formState.recurringToggle.clickListener.set(new ToggleClickListener(presenter));
        }
    }

    @Override
    public void onToAccountClicked() {
        // The payee picker opens only when a payee is selected and the guard is clear. It also
        // needs at least one payee model, or a payee whose payeeType is not 0. For example, no
        // models and payeeType 0 does nothing.
        if (viewModel.selectedPayee != null
                && (viewModel.payeeModels.size() != 0 || viewModel.selectedPayee.payeeType != 0)
                && !viewModel.statementInitialised) {
            viewModel.statementInitialised = true;
            DelayedCallback request = viewModel.payeePickerListener;
            viewModel.target.clearFormErrors();
            // The picker request is queued with zero delay after the keyboard is hidden, in the
            // same way as the from-account picker.
            viewModel.unusedModule.postDelayed(request, 0);
        }
    }
}
