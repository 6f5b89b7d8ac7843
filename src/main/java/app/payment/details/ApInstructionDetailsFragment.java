/*
 * Shows one automatic payment instruction and, when the payment is flagged, lets the user edit its
 * amount, frequency, next date, final date or number of payments, and suspension. The constructor
 * builds a PaymentDetailsPresenter next to the base class's view logic, and bindLayout links the
 * two and points the presenter at presenterListener2 through a WeakProxies proxy. showPayment
 * fills the form cells and, for flagged payments, attaches listeners to them. Picker results come
 * back through onActivityResult, are written onto presenter.payment and announced with a
 * PaymentEditedEvent before the fields are refreshed. The lifecycle methods add and remove the
 * presenter as an event listener and disconnect it on destroy.
 */
package app.payment.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ap.model.PaymentDtoMapper;
import app.di2.AppComponent;
import app.di.factory2.Module;
import app.network.api.contract.ApiService;
import app.network.api.contract.AuthRequests;
import app.databinding.FormCellsBinding;
import app.payment.authorisation.api.PaymentTextProvider;
import app.payment.authorisation.impl.AutomaticPaymentAuthorisationPresenter;
import app.payment.details.view.AmountChangedCallback;
import app.payment.details.view.AmountFocusListener;
import app.payment.details.view.FinalDateClickListener;
import app.payment.details.view.FrequencyClickListener;
import app.payment.details.view.NextDateClickListener;
import app.payment.details.view.PaymentDetailsPresenter;
import app.payment.details.view.PaymentDetailsViewLogic;
import app.payment.details.view.SuspendClickListener;
import app.payments.model.AutomaticPayment;
import app.payments.model.KeyValue;
import app.payments.events.handler.EventHandler;
import app.payments.ui.contract.PaymentListView;
import app.state.AppState;
import app.style.UiUtils;
import app.ui.UiHelper;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.DigitLengthFilter;
import app.core.DateUtil;
import analytics.tracking.LogSink;
import app.util.IntentBundleHelper;
import app.proxy.WeakProxies;
import ui.bnz.datepicker.DatePickerFragment;
import ui.dialog.pdf.PdfProgressDialog;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentIndicator;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PaymentFrequencyPickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.logic.providers.PaymentInstructionScheduleRequestProvider;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

import org.joda.time.LocalDate;

/**
 * Payment details fragment for automatic payment instructions.
 */
public class ApInstructionDetailsFragment extends PaymentDetailsBaseFragment {

    /**
     * Form layout inflated into the base layout's status container in bindLayout; it is null until
     * then, and clearErrors moves focus to its divider.
     */
    public FormCellsBinding binding2;

    public ApInstructionDetailsFragment() {
        super();
        // Builds the presenter's dependencies from the app component.
        AppComponent appComponent = UiUtils.getAppComponent();
        // Assigns viewModel again after the base constructor already did, taking it from the same
        // getPaymentDetailsViewLogic() call.
        viewModel = appComponent.getPaymentDetailsViewLogic();

        LogSink analytics = appComponent.getPasswordStore.get();
        EventHandler eventBus = appComponent.sessionStoreProvider.get();
        PaymentListView paymentRepository = appComponent.getAccountCache();
        PaymentTextProvider paymentFormatter = appComponent.getPaymentTextProvider();
        AppState router = appComponent.getBiometric.get();
        Context context = appComponent.contextProvider.get();

        Module appModule = appComponent.appModule;
        Context context2 = appComponent.contextProvider.get();
        ApiService sharedPreferences = appComponent.getSharedPreferences.get();
        Objects.requireNonNull(appModule);
        // The schedule request provider is built here from a context and the ApiService instance
        // rather than fetched ready-made from the component.
        PaymentInstructionScheduleRequestProvider scheduleRequestProvider = new PaymentInstructionScheduleRequestProvider(context2, sharedPreferences);

        Module appModule2 = appComponent.appModule;
        AuthRequests requestProvider = appComponent.restRequestsProvider.get();
        Module appModule22 = appComponent.appModule;
        Context context22 = appComponent.contextProvider.get();
        PaymentDtoMapper mapper = new PaymentDtoMapper(context22);
        Objects.requireNonNull(appModule22);
        // The authorisation presenter gets the requests object and a PaymentDtoMapper built on a
        // context from the same provider.
        AutomaticPaymentAuthorisationPresenter authorisationPresenter = new AutomaticPaymentAuthorisationPresenter(requestProvider, mapper);
        Objects.requireNonNull(appModule2);
        // Everything is wired at construction, so presenter exists before onCreateView runs; its
        // view target is only set later, in bindLayout.
        presenter = new PaymentDetailsPresenter(analytics, eventBus, paymentRepository, paymentFormatter, router, context, scheduleRequestProvider, authorisationPresenter);
    }

    @Override
    public void bindLayout(@NonNull LayoutInflater inflater,
                           @NonNull FrameLayout container,
                           @Nullable Bundle savedInstanceState) {
        // Attaches to the container passed by the base fragment's onCreateView, so this runs
        // before onViewCreated sets the view logic's own target.
        binding2 = FormCellsBinding.inflate(inflater, container, true);
        binding2.setFormCellsModel(presenter);
        // Links the two presenters: the base view logic holds this one as authoriser, while each
        // keeps its own target and event-bus registration.
        viewModel.authoriser = presenter;
        // The presenter reaches this fragment only through the proxy that WeakProxies builds
        // around presenterListener2 for targetClass.
        presenter.target = WeakProxies.newProxy(presenterListener2, presenter.targetClass);
    }

    @Override
    public void showPayment(@NonNull BasePayment payment) {
        // Stored first, since every cell below reads the payment back from presenter.payment.
        presenter.payment = payment;
        // The EditablePaymentViewed action is tracked only for a flagged payment while the
        // repository reports that it is not retryable.
        if (!presenter.paymentRepository.isRetryable() && payment.flagged) {
            presenter.logger.trackAction("PaymentDetailsAPInstruction", "EditablePaymentViewed");
        }
        // Keeps the starting frequency so onFrequencyChanged can put this same KeyValue back when
        // the user picks its key again.
        presenter.originalFrequency = payment.extraData;
        presenter.cells.summaryCell.hint.set(presenter.context.getString(R.string.Amount));
        presenter.cells.nextDateCell.hint.set(presenter.context.getString(R.string.PaymentDetails_NextPayment));
        presenter.cells.frequencyCell.hint.set(presenter.context.getString(R.string.Frequency));
        presenter.cells.endDateCell.hint.set(presenter.context.getString(R.string.PaymentDetails_FirstPayment));
        presenter.cells.finalDateCell.hint.set(presenter.context.getString(R.string.PaymentDetails_FinalPayment));
        presenter.cells.notesCell.hint.set(presenter.context.getString(R.string.PaymentDetails_LastModified));
        presenter.cells.suspendCell.hint.set(presenter.context.getString(R.string.PaymentDetails_SuspendPayment));
        presenter.cells.suspendCell.input.set(presenter.context.getString(R.string.PaymentDetailsAPInstruction_DoNotSuspend));
        // The first-payment and last-modified cells are display-only whatever the flagged state.
        presenter.cells.endDateCell.enabled.set(false);
        presenter.cells.notesCell.enabled.set(false);
        Money amount = presenter.payment.amount;
        AutomaticPayment automaticPayment = null;
        // With prefix, suffix, thousands separator and negative sign hidden, the text fits the
        // digits-and-point whitelist installed below for editable payments; a null amount leaves
        // the cell empty.
        String amountText = amount != null
                ? amount.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide,
                Money.NegativeAmountSymbol.Hide) : null;
        presenter.cells.summaryCell.input.set(amountText);
        presenter.cells.referenceCell.enabled.set(false);
        BasePayment currentPayment = presenter.payment;
        // Only an AutomaticPayment carries the first/last payment indicator; any other BasePayment
        // leaves automaticPayment null and takes the else branch.
        if (currentPayment instanceof AutomaticPayment) {
            automaticPayment = (AutomaticPayment) currentPayment;
        }
        // enabledFlag is true only when an indicator is present; LAST picks the last-payment
        // amount label and any other indicator value picks the first-payment label.
        if (automaticPayment != null && automaticPayment.firstOrLastPaymentIndicator != null) {
            presenter.cells.enabledFlag.set(true);
            if (automaticPayment.firstOrLastPaymentIndicator == PaymentIndicator.LAST) {
                presenter.cells.referenceCell.hint.set(presenter.context.getString(R.string.PaymentDetails_LastPayment_Amount));
            } else {
                presenter.cells.referenceCell.hint.set(presenter.context.getString(R.string.PaymentDetails_FirstPayment_Amount));
            }
            // The first or last payment amount is formatted with the same hidden parts as the main
            // amount.
            String indicatorAmountText = automaticPayment.firstOrLastPaymentAmount.formatWithoutCode(Money.CurrencyPrefix.Hide,
                    Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide, Money.NegativeAmountSymbol.Hide);
            presenter.cells.referenceCell.input.set(indicatorAmountText);
        } else {
            presenter.cells.enabledFlag.set(false);
        }
        presenter.cells.nextDateCell.input.set(DateUtil.formatDate(presenter.payment.paymentDate));
        // The frequency cell shows the label half of the KeyValue, the same part
        // onFrequencyChanged writes back after a new pick.
        presenter.cells.frequencyCell.input.set(presenter.payment.extraData.value);
        presenter.cells.endDateCell.input.set(DateUtil.formatDate(presenter.payment.createdDate));
        // Runs after the date cells are set; onFinalDateChanged calls it again after each new
        // final date.
        presenter.refreshFinalPaymentLabel();
        // The notes cell shows approvedDate under the last-modified hint and is hidden whenever
        // that date formats to null or an empty string.
        String lastModifiedText = DateUtil.formatDate(presenter.payment.approvedDate);
        if (lastModifiedText != null && !lastModifiedText.isEmpty()) {
            presenter.cells.notesCell.visible.set(true);
            presenter.cells.notesCell.input.set(lastModifiedText);
        } else {
            presenter.cells.notesCell.visible.set(false);
        }
        // flagged decides editability: a flagged payment gets amount handling, input filters and
        // click listeners, while any other keeps the amount, first payment, final date, frequency
        // and next date cells disabled.
        if (presenter.payment.flagged) {
            presenter.cells.suspendEnabled.set(true);
            // Each change to the amount text is passed to the presenter through this property
            // callback.
            presenter.cells.summaryCell.input.addOnPropertyChangedCallback(new AmountChangedCallback(presenter));
            SGBaseCellFormModel amountCell = presenter.cells.summaryCell;
            amountCell.focusListener = new AmountFocusListener(presenter);
            // The whitelist lets through only digits and a point, and DigitLengthFilter limits
            // input using 9 and the default currency's decimal digit count.
            amountCell.inputFilters.set(new InputFilter[]{new CharacterWhitelistFilter("1234567890."),
                    new DigitLengthFilter(9, Currency.defaultCurrency.decimalDigits)});
            // Numeric keyboard with a decimal point
            presenter.cells.summaryCell.inputType.set(8194);
            // Each click listener gets the presenter; activities it starts through
            // presenterListener2's startActivityForResult report back to onActivityResult.
            presenter.cells.frequencyCell.clickListener.set(new FrequencyClickListener(presenter));
            presenter.cells.nextDateCell.clickListener.set(new NextDateClickListener(presenter));
            presenter.cells.finalDateCell.clickListener.set(new FinalDateClickListener(presenter));
            presenter.cells.suspendCell.clickListener.set(new SuspendClickListener(presenter));
            // refreshPaymentFields runs here only for editable payments, once every listener is in
            // place.
            presenter.refreshPaymentFields();
        } else {
            // Non-flagged payments get none of the listeners set in the other branch, so their
            // cells cannot start any edit.
            presenter.cells.summaryCell.enabled.set(false);
            presenter.cells.endDateCell.enabled.set(false);
            presenter.cells.finalDateCell.enabled.set(false);
            presenter.cells.frequencyCell.enabled.set(false);
            presenter.cells.nextDateCell.enabled.set(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result checks, so busy is false after any returned activity, even a
        // cancelled one or one with no data.
        presenter.busy = false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Request codes other than these three are ignored once busy has been cleared.
        switch (requestCode) {
            case 9988: // frequency picker
                onFrequencyChanged(data);
                break;
            case 8811: // final payment date picker
                onFinalDateChanged(data);
                break;
            case 9977: // number of payments picker
                onFinalNumberOfPaymentsChanged(data);
                break;
        }
    }

    /**
     * Stores the picked number of payments on the payment and refreshes the fields.
     *
     * @param data result that wraps the picked {@link SGCellPickerModel}.
     */
    private void onFinalNumberOfPaymentsChanged(@NonNull Intent data) {
        // The picker result may be nested under the BundleWrapperBundle key; otherwise
        // IntentBundleHelper supplies a bundle for that key from the intent.
        Bundle bundle = data.hasExtra("BundleWrapperBundle")
                ? data.getBundleExtra("BundleWrapperBundle")
                : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
        // The picked model's value is cast to Integer and unboxed into itemCount.
        int value = (Integer) ((SGCellPickerModel) bundle.getParcelable("SGCPBWSI")).value;

        presenter.payment.itemCount = value;
        // Each handler posts PaymentEditedEvent before calling refreshPaymentFields, so the edit
        // is announced before the fields are redrawn.
        presenter.eventBus.onEventCompleted(new PaymentDetailsViewLogic.PaymentEditedEvent());
        presenter.refreshPaymentFields();
    }

    /**
     * Stores the picked final date on the payment and refreshes the fields.
     *
     * @param data result that wraps the picked {@link SGCellPickerModel}.
     */
    private void onFinalDateChanged(@NonNull Intent data) {
        Bundle bundle = data.hasExtra("BundleWrapperBundle")
                ? data.getBundleExtra("BundleWrapperBundle")
                : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
        SGCellPickerModel value = bundle.getParcelable("SGCPBWSI");
        BasePayment payment = presenter.payment;
        Serializable localDate = value.value;
        // Joda's LocalDate.toDate() gives the start of that day in the default time zone; a null
        // picked value clears modifiedDate.
        payment.modifiedDate = localDate != null ? ((LocalDate) localDate).toDate() : null;
        presenter.eventBus.onEventCompleted(new PaymentDetailsViewLogic.PaymentEditedEvent());

        // The final payment label is refreshed before the other fields, the same order showPayment
        // uses.
        presenter.refreshFinalPaymentLabel();
        presenter.refreshPaymentFields();
    }

    /**
     * Stores the picked frequency on the payment, reusing the original frequency when it was picked again.
     *
     * @param data result that wraps the picked {@link PaymentFrequencyPickerModel}.
     */
    private void onFrequencyChanged(@NonNull Intent data) {
        Bundle bundle = data.hasExtra("BundleWrapperBundle")
                ? data.getBundleExtra("BundleWrapperBundle")
                : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
        PaymentFrequencyPickerModel model = (PaymentFrequencyPickerModel) bundle.getParcelable("SGCPBWSI");
        String frequencyCode = model.frequencyName;
        String frequencyLabel = model.title.get();
        // Comparing on the key means picking the starting frequency again restores the original
        // KeyValue object, label included, instead of building a new one from the picker title.
        if (presenter.originalFrequency.key.equals(frequencyCode)) {
            presenter.payment.extraData = presenter.originalFrequency;
        } else {
            presenter.payment.extraData = new KeyValue(frequencyCode, frequencyLabel);
        }
        // The cell shows the label of whichever KeyValue was just chosen.
        presenter.cells.frequencyCell.input.set(presenter.payment.extraData.value);
        presenter.eventBus.onEventCompleted(new PaymentDetailsViewLogic.PaymentEditedEvent());
        presenter.refreshPaymentFields();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already disconnected the base view logic and dismissed the progress
        // dialog; the presenter is then disconnected and presenter is null from here on.
        presenter.disconnect();
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter leaves the event bus while paused, alongside the base view logic that
        // super.onPause unregisters.
        presenter.eventBus.removeListener(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the repository reports a checked state the selection is cleared and resetState
        // finishes the activity; otherwise errors are cleared and the presenter rejoins the event
        // bus.
        if (presenter.paymentRepository.isChecked()) {
            presenter.paymentRepository.clearSelection();
            presenter.target.resetState();
        } else {
            presenter.target.clearErrors();
            presenter.eventBus.addListener(presenter);
        }
    }

    /**
     * Created in the constructor, used by every method above and set to null in onDestroy.
     */
    public PaymentDetailsPresenter presenter;

    public static final int DEFAULT_CODE2 = 0;

    /**
     * The presenter's view callbacks, reached through the proxy set in bindLayout; most act on the
     * host activity returned by getActivity().
     */
    public final PaymentDetailsPresenter.PaymentDetailsView presenterListener2 = new PaymentDetailsPresenter.PaymentDetailsView() {

        @Override
        public void showError(@NonNull String message) {
            ApInstructionDetailsFragment.this.showToast(message);
        }

        @Override
        public void resetState() {
            // resetState closes the whole screen, and does nothing when the fragment has no
            // activity.
            Activity thisActivity = getActivity();
            if (thisActivity != null) {
                thisActivity.finish();
            }
        }

        @Override
        public void showProgress(@NonNull String message) {
            PdfProgressDialog.showWithMessage(getActivity(), message);
        }

        @Override
        public void hideProgress() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void dismissDialog() {
            UiHelper.hideKeyboard(getActivity());
        }

        // Messages appear in a dialog with the authorisation confirmation title and Close as the
        // button text, shown under the tag MaterialDialog.
        @Override
        public void showMessage(@NonNull String message) {
            String title = getString(R.string.authorisePayment_authorisationDialog_confirmationTitle);
            String closeButtonText = getString(R.string.Close);
            BNZMaterialAlertDialogFragment.newSimpleInstance(title, message, closeButtonText, null, null,
                    true).show(getActivity().getSupportFragmentManager(), "MaterialDialog");
        }

        // The title is used only as the fragment tag; the picker itself gets the current, minimum
        // and maximum dates.
        @Override
        public void showDatePicker(@NonNull Date minimumDate, @NonNull Date maximumDate,
                                   @NonNull Date currentDate, @NonNull String title) {
            FragmentActivity activity = getActivity();
            DatePickerFragment.newInstance(currentDate, minimumDate, maximumDate, false)
                    .show(activity.getSupportFragmentManager(), title);
        }

        @Override
        public void clearErrors() {
            // Errors are cleared by moving focus onto the divider, away from the input cells.
            binding2.divider.requestFocus();
        }

        @Override
        public void startActivityForResult(@NonNull Intent intent, int requestCode) {
            // Going through the fragment makes the result arrive at this fragment's
            // onActivityResult, where the request codes are handled.
            ApInstructionDetailsFragment.this.startActivityForResult(intent, requestCode);
        }
    };
}
